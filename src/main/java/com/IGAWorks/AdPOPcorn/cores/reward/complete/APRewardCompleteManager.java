/*
 * Handles the server's reply to a reward-completion request. callbackOnRewardCompleted passes the
 * raw response text to a private parser, which logs it and builds a JSON model. It then reads the
 * result flag, code and message from that model and writes them to the Android log. Any exception
 * from parsing or reading is caught there and logged at error level, so a malformed reply never
 * reaches the caller.
 */
package com.IGAWorks.AdPOPcorn.cores.reward.complete;

import android.content.Context;
import android.util.Log;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.cores.exception.APGetPopiconException;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetRewardCompleteJsonParserModel;

import org.json.JSONException;

public class APRewardCompleteManager {
   private final String REWARD_TAG = "[REWARD]";
   private APLogger adPOPcornLog;

   public APRewardCompleteManager(AdPOPcornSDK sdk) {
      this.adPOPcornLog = new APLogger();
   }

   /**
    * Logs the raw response at info level before analysis. AnalyzeHttpResponse may throw, and
    * callbackOnRewardCompleted catches that.
    */
   private APGetRewardCompleteJsonParserModel ParseCompletedGiveRewardItemJson(String response) throws APGetPopiconException, JSONException {
      String logMessage = "HTTP JSON Response = " + response;
      StackTraceElement[] stackTrace = new Throwable().getStackTrace();
      this.adPOPcornLog.Logging(REWARD_TAG, stackTrace, logMessage, APLogger.LOG_I);
      APGetRewardCompleteJsonParserModel model = new APGetRewardCompleteJsonParserModel(response);
      model.AnalyzeHttpResponse();
      return model;
   }

   public void callbackOnRewardCompleted(String response, Context context) {
      try {
         // This debug line is written before parsing, so it appears even when the parse below
         // fails and the error line follows it.
         Log.d(REWARD_TAG, "아이템 지급 처리 확정 완료 성공");
         APGetRewardCompleteJsonParserModel model = this.ParseCompletedGiveRewardItemJson(response);
         boolean result = model.GetCompletedRewardResponseResult();
         int resultCode = model.GetCompletedRewardResponseResultCode();
         String message = model.GetCompletedRewardMessage();
         Log.d(REWARD_TAG, "callback On Reward Completed " + result + "/" + message + "/" + resultCode);
      } catch (Exception e) {
         Log.e(REWARD_TAG, "아이템 지급 처리 확정 완료 실패");
         e.printStackTrace();
         // The logger reads element 1 of this trace, which is the frame of whoever called
         // callbackOnRewardCompleted.
         StackTraceElement[] stackTrace = new Throwable().getStackTrace();
         this.adPOPcornLog.Logging(REWARD_TAG, stackTrace, e.getMessage(), APLogger.LOG_E);
      }

   }
}
