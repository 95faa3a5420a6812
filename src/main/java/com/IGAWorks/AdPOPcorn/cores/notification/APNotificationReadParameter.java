/*
 * Reuses the receiver query of APNotificationParameter, sends it to the read URL, and appends the
 * message id.
 */
package com.IGAWorks.AdPOPcorn.cores.notification;

import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;

/**
 * Builds the request URL that acknowledges one message as read.
 */
public class APNotificationReadParameter extends APNotificationParameter {
   private String msgId = null;

   @Override
   protected String GetRequestBaseURL() {
      return APConfiguration.Route.MessageReadURL;
   }

   @Override
   protected String GetQuery() {
      // Example: "mc=m1&usn=u1&msgid=42". An unset msgId appears as the text null.
      return super.GetQuery() + "&msgid=" + this.msgId;
   }

   public void setMsgId(String msgId) {
      this.msgId = msgId;
   }
}
