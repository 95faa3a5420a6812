/*
 * Parses an activation reply into a status code. The constructor wraps the raw response in
 * brackets so it reads as a JSON array, and logs it. AnalyzeActivateResponse reads Result,
 * ResultCode and ResultMsg from the last object in that array and stores them. It returns 1, 100,
 * 1000, 1100 or 4900, using 100 for any other code or for a false result. The three getters log
 * each read and return the stored fields, so they hold real values only after
 * AnalyzeActivateResponse has run.
 */
package com.IGAWorks.AdPOPcorn.cores.tracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATParserModel {
   private final String ADPOPCORN_PARSER_TAG = "ACTIVATE ADPOPCORN JSON TAG";
   private final String MESSAGE = "ResultMsg";
   private final String RESULT = "Result";
   private final String RESULTCODE = "ResultCode";
   private String activateResponse;
   private ATLogger advLog;
   private String logMessage;
   private String message;
   private boolean result;
   private int resultCode;
   /**
    * Overwritten before most log calls so that the logger's element 1 names the caller of the
    * current method.
    */
   private StackTraceElement[] Trace;

   public ATParserModel(String response) {
      // A single-object reply becomes a one-element array. A reply that is already an array
      // becomes nested, so getJSONObject below throws JSONException. An empty reply becomes "[]".
      this.activateResponse = "[" + response + "]";
      this.advLog = new ATLogger();
      this.logMessage = "Activate ADPopcorn Response = " + this.activateResponse;
      // The trace is taken in the constructor, so this log line names the code that created the
      // model.
      this.Trace = new Throwable().getStackTrace();
      this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
   }

   public int AnalyzeActivateResponse() throws JSONException {
      int code;
      try {
         JSONArray array = new JSONArray(this.activateResponse);
         // Starting with an empty object means an empty array makes getBoolean below throw
         // JSONException rather than a NullPointerException.
         JSONObject object = new JSONObject();

         // Only the last element survives the loop; earlier objects are read and discarded.
         for(int i = 0; i < array.length(); ++i) {
            object = array.getJSONObject(i);
         }

         // Each getter throws JSONException if its key is missing or cannot be converted, and any
         // later fields are then left unset.
         this.result = object.getBoolean(RESULT);
         this.resultCode = object.getInt(RESULTCODE);
         this.message = object.getString(MESSAGE);
         if(this.result) {
            this.logMessage = "Result = " + String.valueOf(this.result);
            this.Trace = new Throwable().getStackTrace();
            this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
            // Known codes are returned unchanged; for example, Result true with ResultCode 1100
            // returns 1100.
            switch(this.resultCode) {
            case 1:
               this.logMessage = "Error Code = " + String.valueOf(1);
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 1;
               break;
            case 100:
               this.logMessage = "Error Code = " + String.valueOf(100);
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 100;
               break;
            case 1000:
               this.logMessage = "Error Code = " + String.valueOf(1000);
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 1000;
               break;
            case 1100:
               this.logMessage = "Error Code = " + String.valueOf(1100);
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 1100;
               break;
            case 4900:
               this.logMessage = "Error Code = " + String.valueOf(4900);
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 4900;
               break;
            default:
               this.logMessage = "Undefined Error Code";
               this.Trace = new Throwable().getStackTrace();
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               // An unknown code such as 2000 is reported and returned as 100, while resultCode
               // still holds 2000 for GetActivateResponseResultCode.
               this.logMessage = "Error Code = " + String.valueOf(100);
               // Reuses the trace from the log call just above.
               this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
               code = 100;
               break;
            }
         } else {
            // Result is false. The server's code is ignored, and 100 is returned.
            this.logMessage = "Result" + String.valueOf(this.result);
            this.Trace = new Throwable().getStackTrace();
            this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
            this.logMessage = "Error Code = " + String.valueOf(100);
            this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
            code = 100;
         }
      } catch (JSONException e) {
         e.printStackTrace();
         this.logMessage = "JSONException";
         this.Trace = new Throwable().getStackTrace();
         this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_E);
         // The exception is rethrown after logging, so callers still see the failure; fields read
         // before it keep their new values.
         throw e;
      }

      return code;
   }

   /**
    * Returns null until AnalyzeActivateResponse has read ResultMsg.
    */
   public String GetActivateResponseMessage() {
      this.logMessage = "mResultMessage = " + this.message;
      this.Trace = new Throwable().getStackTrace();
      this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
      return this.message;
   }

   /**
    * Returns false until AnalyzeActivateResponse has read Result.
    */
   public boolean GetActivateResponseResult() {
      this.logMessage = "mResult = " + String.valueOf(this.result);
      this.Trace = new Throwable().getStackTrace();
      this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
      return this.result;
   }

   /**
    * Returns the server's raw code, which can differ from the value AnalyzeActivateResponse
    * returned; it is 0 before analysis.
    */
   public int GetActivateResponseResultCode() {
      this.logMessage = "mResultCode = " + String.valueOf(this.resultCode);
      this.Trace = new Throwable().getStackTrace();
      this.advLog.Logging(ADPOPCORN_PARSER_TAG, this.Trace, this.logMessage, ATLogger.LOG_I);
      return this.resultCode;
   }
}
