/*
 * Turns the pending-reward HTTP response into a list of reward item objects built with the SDK
 * handle from the constructor. The two-argument constructor brackets and logs the body.
 * AnalyzeHttpResponse reads the last object, stores seven top-level fields and checks Result and
 * ClientVerify. On code 1 it builds one APRewardPendingModel per RewardInfos entry. The getters
 * return the stored top-level fields and log each read, and the static clientSendCv is the shared
 * value every instance compares against.
 */
package com.IGAWorks.AdPOPcorn.cores.jsonParser;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.cores.reward.pending.APRewardPendingModel;
import com.IGAWorks.AdPOPcorn.cores.reward.pending.APRewardPendingResult;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the pending-reward response into reward items. Items are produced only when the
 * response's ClientVerify matches the value last stored in clientSendCv.
 */
public class APGetRewardPendingJsonParserModel {
    private final String AP_REWARD_JSON_TAG = "[REWARD]";
    /**
     * Result, ResultCode, ResultMsg, ClientVerify, GUSN, Signed and USN are required top-level
     * keys; the campaign, item and RTID keys are required inside each RewardInfos entry.
     */
    private final String RESULT = "Result";
    private final String RESULTCODE = "ResultCode";
    private final String MESSAGE = "ResultMsg";
    private final String CLIENTVERIFY = "ClientVerify";
    private final String GUSN = "GUSN";
    private final String REWARD_INFOS = "RewardInfos";
    private final String CAMPAIGN_KEY = "CampaignKey";
    private final String CAMPAIGN_NAME = "CampaignName";
    private final String ITEM_KEY = "ItemKey";
    private final String ITEM_NAME = "ItemName";
    private final String RTID = "RTID";
    private final String SIGNED = "Signed";
    private final String USN = "USN";

    private String mHttpResponse;
    private boolean mResult;
    private int mResultCode;
    private String mResultMsg;
    private String mClientVerify;
    private String mGUSN;
    private String mSigned;
    private String mUSN;
    /**
     * Handed to every APRewardPendingModel built, so the items refer to the SDK instance given to
     * the constructor.
     */
    private AdPOPcornSDK sdk;

    private APLogger adPOPcornLog;
    private StackTraceElement[] Trace;
    private String logMessage;

    /**
     * Static and public, so one value is shared by all instances; whatever it holds when
     * AnalyzeHttpResponse runs decides whether that response can yield items.
     */
    public static String clientSendCv = null;




    /**
     * Leaves the response, logger and sdk unset. Only the two-argument constructor prepares an
     * instance for AnalyzeHttpResponse or the getters.
     */
    public APGetRewardPendingJsonParserModel() {
    }

    public APGetRewardPendingJsonParserModel(String httpResponse,AdPOPcornSDK sdk) {
        this.sdk = sdk;
        // Brackets turn a single object into a one-element array for JSONArray; comma-separated
        // objects become a longer array of which only the last is used.
        mHttpResponse = "[" + httpResponse + "]";
        adPOPcornLog = new APLogger();

        logMessage = "HTTP Response = " + mHttpResponse;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
    }

    APRewardPendingResult param = new APRewardPendingResult();

    /**
     * Returns a list only when Result is true, ClientVerify equals clientSendCv and ResultCode is
     * 1. Every other outcome returns null. An empty RewardInfos array gives an empty list that is
     * not null.
     */
    public List<IAdPOPcornRewardItem> AnalyzeHttpResponse() throws JSONException {
        // This becomes non-null only in the code 1 branch. Callers therefore cannot tell a false
        // Result from a ClientVerify mismatch or a 5000 code by the return value; the getters show
        // which.
        List<IAdPOPcornRewardItem> pendingRewardItemList = null;

        try {
            JSONArray jArry = new JSONArray(mHttpResponse);
            JSONObject jObj = new JSONObject();

            // Only the last element is kept; an empty array leaves jObj empty and the Result read
            // below throws JSONException.
            for (int i = 0; i < jArry.length(); i++) {
                jObj = jArry.getJSONObject(i);
            }

            // All seven reads happen before the check, so even a rejected response updates the
            // values the getters report; a missing key throws and leaves earlier ones updated.
            mResult = jObj.getBoolean(RESULT);
            mResultCode = jObj.getInt(RESULTCODE);
            mResultMsg = jObj.getString(MESSAGE);
            mClientVerify = jObj.getString(CLIENTVERIFY);
            mGUSN = jObj.getString(GUSN);
            mSigned = jObj.getString(SIGNED);
            mUSN = jObj.getString(USN);

            // clientSendCv is the argument to equals, so a null value there fails the check rather
            // than throwing.
            if (mResult && mClientVerify.equals(APGetRewardPendingJsonParserModel.clientSendCv)) {
                logMessage = "Result = " + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                int flag = mResultCode;
                if (flag == 1) {
                    // RewardInfos is required only on this path; if it is missing, the call throws
                    // and no list is returned.
                    JSONArray jRewardInfoArray = jObj.getJSONArray(REWARD_INFOS);
                    // Capacity matches the entry count, and items are added in array order.
                    pendingRewardItemList = new ArrayList<IAdPOPcornRewardItem>(jRewardInfoArray.length());
                    for (int i = 0; i < jRewardInfoArray.length(); i++) {
                        JSONObject jPendingRewardItem = jRewardInfoArray.getJSONObject(i);

                        // Any entry lacking one of these five keys throws, discarding the items
                        // already built, since the list is never returned.
                        String campaignKey = jPendingRewardItem.getString(CAMPAIGN_KEY);
                        String campaignName = jPendingRewardItem.getString(CAMPAIGN_NAME);
                        String itemKey = jPendingRewardItem.getString(ITEM_KEY);
                        String itemName = jPendingRewardItem.getString(ITEM_NAME);
                        String rtid = jPendingRewardItem.getString(RTID);

                        // For example, two RewardInfos entries produce a two-item list, each model
                        // holding sdk plus that entry's five strings.
                        APRewardPendingModel pendingModel = new APRewardPendingModel(sdk,
                                campaignKey, campaignName,
                                itemKey, itemName, rtid);

                        pendingRewardItemList.add(pendingModel);
                    }

                    logMessage = "Result Code = " + String.valueOf(1);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                } else if (flag == 100) {
                    // Codes 100, 1000, 1100 and 5000 are only logged; the method still returns
                    // null and the raw code stays readable through GetPendingRewardResultCode.
                    logMessage = "Error Code = " + String.valueOf(100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                } else if (flag == 1000) {
                    logMessage = "Error Code = " + String.valueOf(1000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                } else if (flag == 1100) {
                    logMessage = "Error Code = " + String.valueOf(1100);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                } else if (flag == 5000) {
                    logMessage = "Error Code = " + String.valueOf(5000);
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                } else {
                    // Any other code is logged as undefined and then as 100, though mResultCode
                    // keeps the received value.
                    logMessage = "Undefined Error Code";
                    Trace = new Throwable().getStackTrace();
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
                    logMessage = "Error Code = " + String.valueOf(100);
                    adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

                }
            } else {
                // Reached both when Result is false and when ClientVerify does not match
                // clientSendCv; the log line reports only mResult.
                logMessage = "Result" + String.valueOf(mResult);
                Trace = new Throwable().getStackTrace();
                adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
                logMessage = "Error Code = " + String.valueOf(100);
                adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
            }

        } catch (JSONException e) {
            // Printed, logged at error level and rethrown, so a parse failure never produces a
            // partial list.
            e.printStackTrace();
            logMessage = "JSONException";
            Trace = new Throwable().getStackTrace();
            adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_E);

            throw e;
        }

        return pendingRewardItemList;
    }

    /**
     * Returns the server's ClientVerify even after a mismatch, which lets a caller compare it with
     * clientSendCv.
     */
    public String GetPendingRewardClientVerify() {
        logMessage = "mClientVerify = " + mClientVerify;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mClientVerify;
    }

    /**
     * Each getter reports the value stored by the latest AnalyzeHttpResponse and logs it; before
     * any analysis the strings are null.
     */
    public String GetPendingGUSN() {
        logMessage = "mGUSN = " + mGUSN;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mGUSN;
    }

    public String GetPendingRewardSigned() {
        logMessage = "mSigned = " + mSigned;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mSigned;
    }

    public String GetPendingRewardUSN() {
        logMessage = "mUSN = " + mUSN;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mUSN;
    }

    public boolean GetPendingRewardResult() {
        logMessage = "mResult = " + String.valueOf(mResult);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResult;
    }

    /**
     * Holds the received code, including values that the analysis treats as undefined.
     */
    public int GetPendingRewardResultCode() {
        logMessage = "mResultCode = " + String.valueOf(mResultCode);
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResultCode;
    }

    public String GetPendingResponseMessage() {
        logMessage = "mMessage = " + mResultMsg;
        Trace = new Throwable().getStackTrace();
        adPOPcornLog.Logging(AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

        return mResultMsg;
    }

}
