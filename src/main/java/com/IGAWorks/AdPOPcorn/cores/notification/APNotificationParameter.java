/*
 * The mc and usn given to setMsgReceiver become a query string that is Base64-encoded and appended
 * to a base URL. Subclasses change the base URL and extend the query.
 */
package com.IGAWorks.AdPOPcorn.cores.notification;

import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;

/**
 * Builds the request URL for the notification messages waiting for a receiver (mc, usn).
 */
public class APNotificationParameter {
   public static final String ERROR = "ERROR";
   private String mc = null;
   private String usn = null;

   protected String GetRequestBaseURL() {
      return APConfiguration.Route.MessageRequestURL;
   }

   protected String GetQuery() {
      // Example: mc "m1" with usn null gives "mc=m1&usn=".
      return String.format("mc=%s&usn=%s", this.mc, this.usn == null ? "" : this.usn);
   }

   /**
    * @return the request URL, or ERROR when no mc is set
    */
   public String getRequestURL() {
      // A null or empty mc yields the ERROR marker instead of a URL, so callers must check for
      // ERROR before making a request.
      if (this.mc == null || this.mc.length() == 0) {
         return ERROR;
      }
      return this.GetRequestBaseURL() + APBase64.encodeString(this.GetQuery());
   }

   public void setMsgReceiver(String mc, String usn) {
      this.mc = mc;
      this.usn = usn;
   }
}
