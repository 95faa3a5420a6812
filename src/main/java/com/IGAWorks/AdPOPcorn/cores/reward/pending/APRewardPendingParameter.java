/*
 * Builds the signed URL that asks the server for pending reward items and stores the fields of the
 * outcome. After setParameter stores mc, usn and the secret key, getRewardRequestURL stamps the
 * current time as cv. It publishes that stamp to the parser's static clientSendCv, HMAC-signs mc,
 * usn and the stamp, and Base64-encodes the query onto the fixed endpoint. The result, code,
 * message and signed fields are only stored and returned here.
 */
package com.IGAWorks.AdPOPcorn.cores.reward.pending;

import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetRewardPendingJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;

import java.util.Date;

public class APRewardPendingParameter {
   public static final String ERROR = "ERROR";
   private String cv;
   private String gusn;
   private String mc;
   private String pendingRewardItemRequestUrl;
   private boolean result;
   private int resultCode;
   private String resultMsg;
   private String secretKey;
   private String signed;
   private String usn;

   /**
    * cv, result and resultCode are left at the Java defaults: null, false and 0.
    */
   public APRewardPendingParameter() {
      this.pendingRewardItemRequestUrl = null;
      this.mc = null;
      this.usn = null;
      this.secretKey = null;
      this.resultMsg = null;
      this.gusn = null;
      this.signed = null;
   }

   protected String GetRewardRequestBaseURL() {
      return "https://live.service.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
   }

   public String getCv() {
      return this.cv;
   }

   public String getGusn() {
      return this.gusn;
   }

   public String getMc() {
      return this.mc;
   }

   public boolean getResult() {
      return this.result;
   }

   public int getResultCode() {
      return this.resultCode;
   }

   public String getResultMsg() {
      return this.resultMsg;
   }

   public String getRewardRequestURL() throws Exception {
      String requestUrl = null;
      // Milliseconds since the epoch as a decimal string.
      String timestamp = Long.toString(new Date().getTime());
      // cv is updated even when no secret key exists and no URL is built.
      this.setCv(timestamp);
      // Without a secret key nothing is signed and the method returns null, so callers must check
      // for null.
      if (this.getSecretKey() != null) {
         // This is a static field, so it holds the stamp from the most recent call across all
         // instances; the parser model reads it from there.
         APGetRewardPendingJsonParserModel.clientSendCv = timestamp;
         // Unlike the completion request, this signature covers only mc, usn and the timestamp,
         // joined with no separators; gusn is not part of it.
         String sign = APConfigHelper.getHmacParam(this.getSecretKey(), this.getMc() + this.getUsn() + timestamp);

         // gusn is always sent as an empty string here, whatever setGusn stored. For example,
         // mc=M, usn=U and cv=123 encode as "mc=M&usn=U&gusn=&cv=123&sign=S" before Base64.
         String query = APBase64.encodeString(String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s", this.getMc(), this.getUsn(), "", timestamp, sign));
         this.pendingRewardItemRequestUrl = this.GetRewardRequestBaseURL() + query;
         requestUrl = this.pendingRewardItemRequestUrl;
      }

      return requestUrl;
   }

   public String getSecretKey() {
      return this.secretKey;
   }

   public String getSigned() {
      return this.signed;
   }

   public String getUsn() {
      return this.usn;
   }

   public void setCv(String cv) {
      this.cv = cv;
   }

   public void setGusn(String gusn) {
      this.gusn = gusn;
   }

   /**
    * Must be called before getRewardRequestURL; a null secret key makes that method return null.
    */
   public void setParameter(String mc, String usn, String secretKey) {
      this.mc = mc;
      this.usn = usn;
      this.secretKey = secretKey;
   }

   public void setResult(boolean result) {
      this.result = result;
   }

   public void setResultCode(int resultCode) {
      this.resultCode = resultCode;
   }

   public void setResultMsg(String resultMsg) {
      this.resultMsg = resultMsg;
   }

   public void setSigned(String signed) {
      this.signed = signed;
   }
}
