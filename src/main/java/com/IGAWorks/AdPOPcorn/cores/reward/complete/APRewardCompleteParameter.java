/*
 * Builds the URL that confirms a pending reward. setParameter must run first to store mc and the
 * secret key. getCompletedRewardRequestURL then signs the request fields with that key,
 * Base64-encodes the query and appends it to the fixed endpoint, keeping the last URL built in a
 * field.
 */
package com.IGAWorks.AdPOPcorn.cores.reward.complete;

import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;

public class APRewardCompleteParameter {
   public static final String ERROR = "ERROR";
   private String completedRewardItemRequestUrl = null;
   private String mc = null;
   private String secretKey = null;

   protected String GetRewardRequestBaseURL() {
      return "https://live.service.example/AdPOPcorn/2/api/Media/MediaService.svc/CompletePendingRewardItem?q=";
   }

   public String getCompletedRewardRequestURL(String usn, String gusn, String cv, String rkey) throws Exception {
      // The signature covers mc, usn, gusn, cv and rkey joined in that order with no separators; a
      // null field enters the string as "null".
      String sign = APConfigHelper.getHmacParam(this.secretKey, this.mc + usn + gusn + cv + rkey);
      String query = APBase64.encodeString(
         String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s&rkey=%s", this.mc, usn, gusn, cv, sign, rkey)
      );
      this.completedRewardItemRequestUrl = this.GetRewardRequestBaseURL() + query;
      return this.completedRewardItemRequestUrl;
   }

   public void setParameter(String mc, String secretKey) {
      this.mc = mc;
      this.secretKey = secretKey;
   }
}
