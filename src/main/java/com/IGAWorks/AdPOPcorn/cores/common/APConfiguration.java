/*
 * Holds a timeout constant and the server route prefixes. Each route ends with a query parameter
 * name followed by "=", so callers append an encoded payload directly, as AdPOPcornParameter does
 * with Base64 strings.
 */
package com.IGAWorks.AdPOPcorn.cores.common;

/*
 * @class APConfiguration
 * @brief   HTTP settings and server endpoint URLs.
 * 
 */
public class APConfiguration
{
    /**
     * Inner classes are not static, but callers read only their static final constants, so no
     * instance is ever needed.
     */
    public class Http
    {
        public static final int TimeOut = 3000;
    }

    public class Route
    {
        /**
         * Read by AdPOPcornParameter: the first for the returned URL, the second, whose payload
         * goes after its last "q=", for the stored list URL.
         */
        public static final String GetAdpopcornUrl         = "http://live.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/Getadpopcorn?querystring=";
        public static final String GetAdListURL            = "http://contents.adservice.example/adpopcorn/2/web/contents/view/Event/YOUR_EVENT_ID/env_live?encode=true&q=";

        /**
         * The message, reward and pop-code routes follow the same pattern, an encoded query
         * appended after "querystring=" or "q=".
         */
        public static final String MessageReadURL          = "http://live.adservice.example/AdPOPcorn/2/Api/Message/messageService.svc/ReadMessageEncode?querystring=";
        public static final String MessageRequestURL       = "http://live.adservice.example/AdPOPcorn/2/Api/Message/messageService.svc/GetMessageByReceiverEncode?querystring=";

        public static final String GetPendingRewardItemsURL = "http://live.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
        public static final String CompletedRewardItemURL  = "http://live.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/CompletePendingRewardItem?q=";

        public static final String PopCodeRequestURL       = "http://live.adservice.example/AdPOPcorn/2/api/PopCode/PopCodeService.svc/GetPopCodeEncode?querystring=";
    }
}
