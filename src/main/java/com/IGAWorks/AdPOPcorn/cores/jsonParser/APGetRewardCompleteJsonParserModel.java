/*
 * Parses the reward-completion HTTP response into test, result, code and message fields. The
 * constructor brackets and logs the body. AnalyzeHttpResponse reads the last object in that array,
 * stores its four fields and returns a status. The getters then report the stored fields and log
 * each read. Getters called before a successful analysis return false, 0 or null.
 */
package com.IGAWorks.AdPOPcorn.cores.jsonParser;

import com.IGAWorks.AdPOPcorn.cores.common.APLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetRewardCompleteJsonParserModel {
    private final String GIVE_REWARD_ITEM_JSON_TAG = "[REWARD]";
    /**
     * Keys of the completion response; all four must be present for AnalyzeHttpResponse to
     * succeed.
     */
    private final String ISTEST = "IsTest";
    private final String RESULT = "Result";
    private final String RESULTCODE = "ResultCode";
    private final String RESULTMESSAGE = "ResultMsg";

    private String mHttpResponse;
    private boolean mIsTest;
    private boolean mResult;
    private int mResultCode;
    private String mMessage;
    private APLogger adPOPcornLog;
    /**
     * Overwritten by every logging call in this class, together with logMessage.
     */
    private StackTraceElement[] Trace;
    private String logMessage;

    public APGetRewardCompleteJsonParserModel(String httpResponse) {
        // Makes one object parseable as a one-element JSONArray; a body holding several
        // comma-separated objects becomes a longer array.
        mHttpResponse = "[" + httpResponse + "]";
        adPOPcornLog = new APLogger();

        logMessage = "HTTP Response = " + mHttpResponse;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
    }

    /**
     * A true Result returns ResultCode when it is 1, 100, 1000, 1100 or 5000, and 100 otherwise. A
     * false Result returns 100 whatever its code; for example, Result false with ResultCode 1
     * returns 100. The initial value 1 is overwritten on every path that returns.
     */
    public int AnalyzeHttpResponse() throws JSONException {
        int resultCode = 1;

        try {
            JSONArray jArry = new JSONArray(mHttpResponse);
            JSONObject jObj = new JSONObject();

            // Only the last element survives; an empty array leaves jObj empty, so the IsTest read
            // below throws JSONException.
            for (int i = 0; i < jArry.length(); i++) {
                jObj = jArry.getJSONObject(i);
            }

            // Reads run in this order, so a missing ResultMsg throws after mIsTest, mResult and
            // mResultCode have already been replaced.
            mIsTest = jObj.getBoolean(ISTEST);
            mResult = jObj.getBoolean(RESULT);
            mResultCode = jObj.getInt(RESULTCODE);
            mMessage = jObj.getString(RESULTMESSAGE);

            if (mResult) {
                logMessage = "Result = " + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                int flag = mResultCode;
                // Code 1 reads no further keys, so the returned status depends only on the four
                // stored fields.
                if (flag == 1) {
                    logMessage = "Error Code = " + String.valueOf(1);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 1;
                } else if (flag == 100) {
                    logMessage = "Error Code = " + String.valueOf(100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 100;
                } else if (flag == 1000) {
                    logMessage = "Error Code = " + String.valueOf(1000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 1000;
                } else if (flag == 1100) {
                    logMessage = "Error Code = " + String.valueOf(1100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 1100;
                } else if (flag == 5000) {
                    logMessage = "Error Code = " + String.valueOf(5000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 5000;
                } else {
                    // The raw code stays in mResultCode; only the returned status becomes 100.
                    logMessage = "Undefined Error Code";
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
                    logMessage = "Error Code = " + String.valueOf(100);
                    adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    resultCode = 100;
                }
            } else {
                logMessage = "Result" + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
                logMessage = "Error Code = " + String.valueOf(100);
                adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                resultCode = 100;
            }

        } catch (JSONException e) {
            // Logs at error level and rethrows the same exception, leaving any fields already
            // assigned in place.
            e.printStackTrace();
            logMessage = "JSONException";
            Trace = new Throwable().getStackTrace();
            adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_E);

            throw e;
        }

        return resultCode;
    }

    /**
     * Getters return the values from the most recent AnalyzeHttpResponse and log each value as
     * they read it.
     */
    public boolean GetCompletedRewardResponseIsTest() {
        logMessage = "mIsTest = " + String.valueOf(mIsTest);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mIsTest;
    }

    public boolean GetCompletedRewardResponseResult() {
        logMessage = "mResult = " + String.valueOf(mResult);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResult;
    }

    public int GetCompletedRewardResponseResultCode() {
        logMessage = "mResultCode = " + String.valueOf(mResultCode);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResultCode;
    }

    public String GetCompletedRewardMessage() {
        logMessage = "mMessage = " + mMessage;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mMessage;
    }

}
