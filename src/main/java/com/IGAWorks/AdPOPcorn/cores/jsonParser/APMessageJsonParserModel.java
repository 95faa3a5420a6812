/*
 * The constructor logs the bracketed reply and stores it. AnalyzeHttpResponse later parses that
 * stored text, logs the status it finds and builds the message list, so each call on one instance
 * reparses the same text.
 */
package com.IGAWorks.AdPOPcorn.cores.jsonParser;

import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.cores.notification.APNotificationMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the notification message response into message models.
 */
public class APMessageJsonParserModel {
    /**
     * JSON keys of the reply; org.json matches them exactly, including case.
     */
    private final String MESSAGE_JSON_TAG = "MESSAGE_JSON_TAG";
    private final String RESULT = "Result";
    private final String RESULTCODE = "ResultCode";
    private final String RESULTMESSAGE = "ResultMsg";
    private final String MESSAGES = "Messages";
    private final String MSG_ID = "MsgId";
    private final String TITLE = "Title";
    private final String TEXT = "Text";

    private String mHttpResponse;
    private APLogger adPOPcornLog;
    /**
     * Trace and logMessage are scratch fields reused by every logging call, so each log line
     * carries the stack of the point where it was made.
     */
    private StackTraceElement[] Trace;
    private String logMessage;

    public APMessageJsonParserModel(String httpResponse) {
        // The brackets let one object, or several comma-separated ones, parse as an array.
        mHttpResponse = "[" + httpResponse + "]";
        adPOPcornLog = new APLogger();

        logMessage = "HTTP Response = " + mHttpResponse;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(MESSAGE_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
    }

    /**
     * Returns the messages when Result is true and ResultCode is 1, else null.
     */
    public List<APNotificationMessageModel> AnalyzeHttpResponse() throws JSONException {
        List<APNotificationMessageModel> messageList = null;

        try {
            JSONArray jArry = new JSONArray(mHttpResponse);
            // The empty starting object matters when the array is empty: with reply "" the text is
            // "[]", the loop never runs, and getBoolean(RESULT) throws JSONException.
            JSONObject jObj = new JSONObject();

            // Only the last object in the array is used.
            for (int i = 0; i < jArry.length(); i++) {
                jObj = jArry.getJSONObject(i);
            }

            // All three status keys are required; a missing one throws and control passes to the
            // catch block.
            boolean result = jObj.getBoolean(RESULT);
            int resultCode = jObj.getInt(RESULTCODE);
            String resultMsg = jObj.getString(RESULTMESSAGE);

            logMessage = "Result = " + result + " Code = " + resultCode + " Message = " + resultMsg;
            Trace = new Throwable().getStackTrace();
            adPOPcornLog.Logging(MESSAGE_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

            // Example: Result true with ResultCode 1 and two Messages entries yields a list of two
            // models in server order. Result true with ResultCode 0 yields null, not an empty
            // list.
            if (result && resultCode == 1) {
                JSONArray jMessageArray = jObj.getJSONArray(MESSAGES);
                messageList = new ArrayList<APNotificationMessageModel>(jMessageArray.length());
                for (int i = 0; i < jMessageArray.length(); i++) {
                    JSONObject jMessage = jMessageArray.getJSONObject(i);
                    // MsgId, Title and Text must be present in every entry, or the whole call
                    // fails.
                    messageList.add(new APNotificationMessageModel(jMessage.getString(MSG_ID),
                            jMessage.getString(TITLE), jMessage.getString(TEXT)));
                }
            }
        } catch (JSONException e) {
            // The exception is logged at level 0 and rethrown.
            logMessage = "JSONException";
            Trace = new Throwable().getStackTrace();
            adPOPcornLog.Logging(MESSAGE_JSON_TAG, Trace, logMessage, APLogger.LOG_E);

            throw e;
        }

        return messageList;
    }
}
