/*
 * Turns one popicon HTTP response body into typed fields and a status code. The constructor wraps
 * the body in brackets and logs it. AnalyzeHttpResponse must run next: it parses the last object
 * of that array into the fields and maps ResultCode to a returned status. The Get methods then
 * return those fields and log each read. Before a successful analysis the getters return false, 0
 * or null.
 */
package com.IGAWorks.AdPOPcorn.cores.jsonParser;

import android.util.Log;

import com.IGAWorks.AdPOPcorn.cores.common.APLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetPopiconJsonParserModel {

    private final String ADPOPCORNJSON_TAG = "ADPOPCORNJSON_TAG";
    /**
     * JSON key names read by AnalyzeHttpResponse; ImageURL is looked up inside the PopiconImage
     * object, not at the top level.
     */
    private final String RESULT = "Result";
    private final String MESSAGE = "Message";
    private final String RESULTCODE = "ResultCode";
    private final String DISPLAY = "Display";
    private final String REDIRECTURL = "RedirectURL";
    private final String POPICON_IMAGE = "PopiconImage";
    private final String POPICON_IMAGE_URL = "ImageURL";

    private String mHttpResponse;
    private APLogger adPOPcornLog;
    private boolean mResult;
    private String mMessage;
    private int mResultCode;
    private boolean mDisplay;
    private String mRedirectUrl;
    /**
     * Set only when Result is true and ResultCode is 1; any other outcome leaves the value from an
     * earlier analysis, or null.
     */
    private String mPopiconImageUrl;
    /**
     * Scratch state shared by every method: each log call overwrites logMessage and stores a fresh
     * stack trace here before passing both to APLogger.
     */
    private StackTraceElement[] Trace;
    private String logMessage;

    public APGetPopiconJsonParserModel(String httpRespone) {
        // Wrapping lets JSONArray parse a single object as a one-element array; a body of
        // comma-separated objects yields several elements, and an empty body yields an empty
        // array.
        mHttpResponse = "[" + httpRespone + "]";
        adPOPcornLog = new APLogger();

        logMessage = "HTTP Response = " + mHttpResponse;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);
    }

    /**
     * Returns 1, 100, 1000, 1100 or 5000. A true Result passes those five ResultCode values
     * through unchanged and turns any other code into 100, while a false Result always gives 100.
     * For example, Result true with ResultCode 7 returns 100, while GetHttpResponseResultCode
     * still reports 7.
     */
    public int AnalyzeHttpResponse() throws JSONException {
        int errorCode = 1;
        try {
            JSONArray jArry = new JSONArray(mHttpResponse);
            JSONObject jObj = new JSONObject();

            // Keeps only the last element. With an empty array jObj stays an empty object, so the
            // first getBoolean below throws JSONException; an element that is not an object throws
            // here.
            for (int i = 0; i < jArry.length(); i++) {
                jObj = jArry.getJSONObject(i);
            }

            // All five keys are required; a missing key or a wrong type throws, and fields
            // assigned before the failure keep their new values.
            mResult = jObj.getBoolean(RESULT);
            mResultCode = jObj.getInt(RESULTCODE);

            mDisplay = jObj.getBoolean(DISPLAY);
            mRedirectUrl = jObj.getString(REDIRECTURL);

            mMessage = jObj.getString(MESSAGE);

            // Logged for every parsed response, before Result is checked.
            Log.d("[ADPOPCORN]", "REDIRECT URL :" + mRedirectUrl);

            if (mResult) {
                logMessage = "Result = " + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                int flag = mResultCode;
                if (flag == 1) {
                    // Success also requires PopiconImage.ImageURL; without it the whole call
                    // throws instead of returning 1.
                    mPopiconImageUrl = jObj.getJSONObject(POPICON_IMAGE).getString(POPICON_IMAGE_URL);

                    logMessage = "Error Code = " + String.valueOf(1);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 1;
                } else if (flag == 100) {
                    logMessage = "Error Code = " + String.valueOf(100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 100;
                } else if (flag == 1000) {
                    logMessage = "Error Code = " + String.valueOf(1000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 1000;
                } else if (flag == 1100) {
                    logMessage = "Error Code = " + String.valueOf(1100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 1100;
                } else if (flag == 5000) {
                    logMessage = "Error Code = " + String.valueOf(5000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 5000;
                } else {
                    // Unknown codes are logged as such and then reported as 100, reusing the trace
                    // captured just above.
                    logMessage = "Undefined Error Code";
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);
                    logMessage = "Error Code = " + String.valueOf(100);
                    adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                    errorCode = 100;
                }
            } else {
                logMessage = "Result" + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);
                logMessage = "Error Code = " + String.valueOf(100);
                adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

                errorCode = 100;
            }

        } catch (JSONException e) {
            // The exception is printed, logged at error level and rethrown, so callers must still
            // handle it and no status code is returned.
            e.printStackTrace();
            logMessage = "JSONException";
            Trace = new Throwable().getStackTrace();
            adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_E);

            throw e;
        }

        return errorCode;
    }

    /**
     * Each getter logs the value it returns and has no other side effect.
     */
    public boolean GetHttpResponseResult() {
        logMessage = "mResult = " + String.valueOf(mResult);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResult;
    }

    public String GetMessage() {
        logMessage = "mMessage = " + mMessage;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mMessage;
    }

    public int GetHttpResponseResultCode() {
        logMessage = "mResultCode = " + String.valueOf(mResultCode);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResultCode;
    }

    public boolean GetHttpResponseDisplayEnable() {
        logMessage = "mDisplay = " + String.valueOf(mDisplay);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mDisplay;
    }

    public String GetHttpResponseRedirectUrl() {
        logMessage = "mRedirectUrl = " + mRedirectUrl;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mRedirectUrl;
    }

    public String GetPopiconImageUrl() {
        logMessage = "mPopiconImageUrl = " + mPopiconImageUrl;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(ADPOPCORNJSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mPopiconImageUrl;
    }

}//Class=APGetPopiconJsonParserModel
