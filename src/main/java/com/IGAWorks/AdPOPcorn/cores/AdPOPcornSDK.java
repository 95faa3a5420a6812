/*
 * Fetches a promotional icon, reward data and notification messages from the ad server and shows
 * the icon in a clickable ImageView. Each request runs on a daemon HttpThread that reads the
 * response body and posts it to threadHandler with a message code. The handler then dispatches, on
 * the thread that built this object, to a parse-and-callback method that updates the view or
 * forwards the result to registered listeners. Several pieces of state tie the calls together: two
 * static flags shared by every instance, the redirect URL saved from the last icon reply, and
 * rewardPendingResult, which a pending-reward reply fills and didGiveRewardItem later reads. The
 * Handler fields are created during construction and bind to that thread's Looper, so the object
 * must be built on a thread that has one, normally the UI thread.
 */
package com.IGAWorks.AdPOPcorn.cores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.IGAWorks.AdPOPcorn.cores.common.APCampaignSequence;
import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.cores.exception.APGetPopiconException;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetPopiconJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetRewardCompleteJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetRewardPendingJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APMessageJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.notification.APNotificationManager;
import com.IGAWorks.AdPOPcorn.cores.notification.APNotificationMessageModel;
import com.IGAWorks.AdPOPcorn.cores.notification.APNotificationParameter;
import com.IGAWorks.AdPOPcorn.cores.notification.APNotificationReadParameter;
import com.IGAWorks.AdPOPcorn.cores.popcode.PopCodeSDK;
import com.IGAWorks.AdPOPcorn.cores.popicon.APGetPopiconResult;
import com.IGAWorks.AdPOPcorn.cores.popicon.APLayoutInfo;
import com.IGAWorks.AdPOPcorn.cores.reward.complete.APRewardCompleteParameter;
import com.IGAWorks.AdPOPcorn.cores.reward.pending.APRewardPendingParameter;
import com.IGAWorks.AdPOPcorn.cores.reward.pending.APRewardPendingResult;
import com.IGAWorks.AdPOPcorn.cores.tracer.AdPOPcornTracer;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;
import com.IGAWorks.AdPOPcorn.interfaces.IRequestGetPopiconResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * AdPOPcorn Main SDK Core
 * @brief
 * AdPOPcorn Core in package com.IGAWorks.AdPOPcorn.cores
 * Popicon Request, Parsing, Handling class
 */
public class AdPOPcornSDK implements IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener, IAdPOPcornSDK {

	/**
	 * Transaction id of the reward-complete reply being handled; threadHandler copies it from the
	 * message bundle just before callbackOnRewardCompleted reads it. Being static, it is shared by
	 * all instances.
	 */
	private static String rtid;
	public static final String ADPOPCORN_EVENT = "com.IGAWorks.AdPOPcorn";
	
	// Thread message.
	final static int GET_MESSAGE_DES = 1;	
	/**
	 * Message.what codes that HttpThread posts and threadHandler switches on. GET_ERROR_DES marks
	 * a failed request and carries the original code in arg1. No case handles READ_MESSAGE_DES, so
	 * a read-acknowledgement reply is received but not processed.
	 */
	final static int GET_ERROR_DES = 2;	
	final static int GET_POPICON_DES = 3;
	final static int READ_MESSAGE_DES = 4;	
	final static int GET_REWARD_PENDING_DES = 5;	
	final static int GET_REWARD_COMPLETE_DES = 6; 

	// Class member variable
	private static boolean isPopiconHide = false;
	/**
	 * Set true by showPopicon and false by endAdpopcorn; getPopicon re-requests after a click only
	 * while it is true. Static, so it is shared across instances.
	 */
	private static boolean isActiveAdPOPcorn = false;

	/**
	 * Raw arguments of the last setPopiconPosition call, kept so getPopicon can reapply the same
	 * position after a click, recomputing percentages against the current display.
	 */
	private boolean lastIsRelative = false;
	private float lastX = 0;
	private float lastY = 0;
	private final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	private final String MESSAGE_JSON_TAG = "MESSAGE_JSON_TAG";

	/**
	 * Set by setActivity and read by tracerConnect, so setActivity must run before connect for the
	 * tracer to receive it.
	 */
	private String activity = "";
	/**
	 * Null until an icon reply arrives with display enabled; showADPage refuses to open while it
	 * is null. A later reply with display disabled does not clear it, so the previous URL stays.
	 */
	private String redirecturlParameter = null;

	/**
	 * Optional; when set, it is reset and restarted each time a bitmap is applied and on onResume.
	 */
	private Animation customAnimation = null;
	/**
	 * All three listeners are optional; every forwarding method checks for null before calling
	 * them.
	 */
	private IAdPOPcornEventListener apEventCallback = null;
	private IAdPOPcornRewardItemCallbackListener rewardItemCallbackListener = null;
	private IPopCodeResponseListener popcodeResponseListener = null;
	private APLogger adPOPcornLog = new APLogger();
	private Context context;
	private APLayoutInfo layoutInfo = new APLayoutInfo();

	/**
	 * The constructor casts the interface argument to this class, so passing any other
	 * IAdPOPcornParameter implementation throws ClassCastException.
	 */
	private AdPOPcornParameter parameter;
	private APNotificationParameter adPOPcornMessageParameter = new APNotificationParameter();

	private ImageView popiconImageView;
	private APRewardPendingParameter rewardPendingParameter = new APRewardPendingParameter();
	private APRewardCompleteParameter rewardCompleteParameter = new APRewardCompleteParameter();
	/**
	 * Overwritten on every pending-reward reply; didGiveRewardItem takes usn, gusn and cv from it,
	 * so a completion request uses the values from the latest pending reply.
	 */
	private APRewardPendingResult rewardPendingResult = new APRewardPendingResult();

	private APNotificationManager notificationManager;

	
	/**
	 * A new tracer is built on every connect call.
	 */
	private AdPOPcornTracer tracer;
	/**
	 * Self-reference handed to the pending-reward parser.
	 */
	private AdPOPcornSDK sdk;
	

	/**
	 * Constructor for the AdPOPcornSDK.
	 * 
	 * @param context Android application context for retrieve telephony. networking config
	 * @param parameter AdPOPcornParameter set at your application. 
	 */
	public AdPOPcornSDK(Context context, IAdPOPcornParameter parameter) {

		// Set context
		this.context = context;
		// Set parameter
		this.parameter = (AdPOPcornParameter) parameter;
		this.parameter.setPUID(APConfigHelper.getAESPuid(this.context));
		this.parameter.setNetworkInfo(APConfigHelper.getNetworkInfo(this.context));

		// The view starts invisible and only becomes visible after an icon reply with display
		// enabled.
		popiconImageView = new ImageView(this.context);
		popiconImageView.setClickable(true);
		popiconImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		popiconImageView.setOnClickListener(adPOPcornImageOnClickListener);
		popiconImageView.setVisibility(View.INVISIBLE);

		// A missing user id falls back to the device PUID. This must happen before the three
		// request builders below are seeded with getUsn.
		if(this.parameter.getUsn() == null)
		{
			this.parameter.setUsn(this.parameter.getPUID());
		}
		
		adPOPcornMessageParameter.setMsgReceiver(this.parameter.getMc(), this.parameter.getUsn());
		rewardPendingParameter.setParameter(this.parameter.getMc(), this.parameter.getUsn(), this.parameter.getSecretKey());
		rewardCompleteParameter.setParameter(this.parameter.getMc(),this.parameter.getSecretKey());
		// The notification manager receives this object, which implements the event and reward
		// listener interfaces.
		notificationManager = new APNotificationManager(this);
		
		Log.d("[ADPOPCORN]","isPassOnResume :");
		sdk = this;
	}

	private APGetRewardCompleteJsonParserModel ParseCompletedGiveRewardItemJson(
			String httpResponseJson) throws APGetPopiconException,
			JSONException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP JSON Response = ");
		sb.append(httpResponseJson);

		// A fresh Throwable's stack trace captures the current call site, so APLogger can tag
		// where the log entry came from.
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		adPOPcornLog.Logging("[REWARD]", stacks, sb.toString(), APLogger.LOG_I);

		// AnalyzeHttpResponse may throw; exceptions propagate to the catch in
		// callbackOnRewardCompleted.
		APGetRewardCompleteJsonParserModel adPOPcornPopiconResponse = new APGetRewardCompleteJsonParserModel(httpResponseJson);
		adPOPcornPopiconResponse.AnalyzeHttpResponse();

		return adPOPcornPopiconResponse;
	}

	/**
	 * Analyze Http JSON response for AdPOPcorn Popicon
	 * 
	 * @param httpResponseJson Response form Popicon HTTP contain JSON String
	 * @return Popicon analyzed JSON object
	 */
	private APGetPopiconJsonParserModel ParseGetpopiconJson(
			String httpResponseJson) throws APGetPopiconException,
			JSONException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP JSON Response = ");
		sb.append(httpResponseJson);

		StackTraceElement[] stacks = new Throwable().getStackTrace();
		adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks, sb.toString(),
				APLogger.LOG_I);

		// Parsing exceptions propagate to callbackShowPopicon, which logs them and skips the
		// listener callback.
		APGetPopiconJsonParserModel adPOPcornPopiconResponse = new APGetPopiconJsonParserModel(
				httpResponseJson);
		adPOPcornPopiconResponse.AnalyzeHttpResponse();

		return adPOPcornPopiconResponse;
	}

	/**
	 * Analyze Notification Message HTTP JSON response.
	 * 
	 * @param httpResponseJson Response form Notification Message contain JSON String
	 * @return Notification Message JSON parser model List. (REF, APNotificationMessageModel)
	 * @throws JSONException JSON error while parse
	 */
	private List<APNotificationMessageModel> ParseMessageJson(String httpResponseJson)
	throws JSONException {
		StringBuilder sb = new StringBuilder();
		sb.append("MESSAGE HTTP JSON Response = ");
		sb.append(httpResponseJson);

		StackTraceElement[] stacks = new Throwable().getStackTrace();
		adPOPcornLog.Logging(MESSAGE_JSON_TAG, stacks, sb.toString(),
				APLogger.LOG_I);

		// The returned list may be null; callbackNotificationMessage checks it before use.
		APMessageJsonParserModel jsonParserModel = new APMessageJsonParserModel(httpResponseJson);
		return jsonParserModel.AnalyzeHttpResponse();
	}

	/**
	 * Analyze Http JSON response for Need to give reward Item List.
	 * 
	 * @param httpResponseJson Response form get reward item HTTP request contain JSON String
	 * @return List of Need to give reward item List. (REF, IADPOPCORNREWARDITEM)
	 * @throws JSONException JSON error while parse
	 */
	private List<IAdPOPcornRewardItem> ParseRewardPendingJson(String httpResponseJson)
	throws JSONException {
		// The status getters are read only after AnalyzeHttpResponse has parsed the body, and
		// their values are copied into the shared rewardPendingResult for later use by
		// didGiveRewardItem.
		APGetRewardPendingJsonParserModel adpopcornRewardResponse= new APGetRewardPendingJsonParserModel(httpResponseJson, sdk);
		List<IAdPOPcornRewardItem> rewardItem = adpopcornRewardResponse.AnalyzeHttpResponse();
		rewardPendingResult.setResult(adpopcornRewardResponse.GetPendingRewardResult());
		rewardPendingResult.setResultMsg(adpopcornRewardResponse.GetPendingResponseMessage());
		rewardPendingResult.setResultCode(adpopcornRewardResponse.GetPendingRewardResultCode());
		rewardPendingResult.setGusn(adpopcornRewardResponse.GetPendingGUSN());
		rewardPendingResult.setCv(adpopcornRewardResponse.GetPendingRewardClientVerify());
		rewardPendingResult.setSigned(adpopcornRewardResponse.GetPendingRewardSigned());
		rewardPendingResult.setUsn(adpopcornRewardResponse.GetPendingRewardUSN());
		
		return rewardItem;
	}

	/**
	 * Log with Toast for debug
	 * 
	 * @param str Log string want to show
	 */
	private void ToastLog(String str) {
		
		// Log with Toast
		APLogger.ToastLog(str, this.context);
	}

	
	/**
	 * Preform the callback on get Notification Message listener
	 * 
	 * @param httpResponseJson Response form Notification Message HTTP request contain JSON String
	 */
	private void callbackNotificationMessage(String httpResponseJson){
		// Any exception, including JSON errors, is only logged; no listener hears about
		// notification failures.
		try{
			List<APNotificationMessageModel> messageList = ParseMessageJson(httpResponseJson);
			ToastLog("노티피케이션 메시지 응답");
			if(messageList !=null){
				ToastLog(String.format("노티피케이션 메시지:[%d]개",messageList.size()));
			}
			// The queue is replaced and shown only when at least one message arrived; an empty or
			// null list leaves the notification manager untouched.
			if( messageList != null && messageList.size() > 0){
				notificationManager.SetNotificationQueue(messageList);
				notificationManager.ShowNotification(context);
			}

		}catch(Exception e){
			ToastLog("노티피케이션 에러.");
			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging(MESSAGE_JSON_TAG, stacks, e.getMessage(),
					APLogger.LOG_E);
		}
	}
	
	/**
	 * Perform the callback on show Popicon HTTP request
	 * 
	 * @param httpResponseJson Response string form HTTP request contain JSON.
	 */
	private void callbackShowPopicon(String httpResponseJson)
	{
		try{
			ToastLog("파피콘 응답 완료");


			APGetPopiconJsonParserModel adPOPcornPopiconResponse = ParseGetpopiconJson(httpResponseJson);

			// With display enabled, the redirect URL is saved for showADPage and the image
			// download starts on its own thread.
			if(adPOPcornPopiconResponse.GetHttpResponseDisplayEnable())
			{
				redirecturlParameter = adPOPcornPopiconResponse.GetHttpResponseRedirectUrl();

				new PopiconImgDownThread(adPOPcornPopiconResponse.GetPopiconImageUrl()).start();
			}

			// The result object is built whether or not display is enabled, so the listener is
			// told in both cases. An exception earlier in this block skips the listener entirely.
			APGetPopiconResult adPOPcornPopiconRequestResult = new APGetPopiconResult(adPOPcornPopiconResponse.GetHttpResponseDisplayEnable(),
					adPOPcornPopiconResponse.GetMessage(), adPOPcornPopiconResponse.GetHttpResponseResultCode());

			ToastLog(String.format("result:%b [ %s(Code:%d) ]",
					adPOPcornPopiconRequestResult.isSuccess(), 
					adPOPcornPopiconRequestResult.getMessage(),
					adPOPcornPopiconRequestResult.getCode()));
			Log.d("[ADPOPCORN]","##POPICON LOAD##");
			// The view becomes visible right away while the new bitmap is still downloading, so it
			// may briefly show the previous image until the download thread's handler sets the new
			// one.
			if(adPOPcornPopiconResponse.GetHttpResponseDisplayEnable())
			{
				popiconImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				// Marks the icon hidden so onResume will not reveal it.
				isPopiconHide = true;
			}
			
			// Callback onRequestedGetPopicon listener
			OnRequestedGetPopicon(adPOPcornPopiconRequestResult);
		}
		catch(Exception e)
		{
			ToastLog("파피콘 요청 실패");

			e.printStackTrace();

			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks, e.getMessage(),
					APLogger.LOG_E);
		}
	}

	
	/**
	 * Request show popicon if connected with AdPOPcorn Server
	 */
	private void getPopicon(){
		// Runs after a click; it reapplies the stored position and issues a fresh icon request,
		// but only while the SDK is active.
		if(isActiveAdPOPcorn ){
			Log.d("[ADPOPCORN]","GET POPICON / isActiveAdPOPcorn -"+isActiveAdPOPcorn);
			getPopiconRecentlyPosition(lastX, lastY, lastIsRelative);
			showPopicon();
		}
	}

	
	/**
	 * Download Popicon Image from imageUrl
	 * 
	 * @param imageUrl URL of AdPOPcorn popicon image.
	 */
	private void renderPopicon(String imageUrl) throws Exception {
		InputStream bitmapStream = null;
		URL aURL = null;
		HttpURLConnection conn = null;

		try {
			// Downloads and decodes the image synchronously on the calling thread, then applies
			// it; any exception is rethrown to the caller.
			aURL = new URL(imageUrl);
			conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			conn.connect();

			bitmapStream = conn.getInputStream();
			Bitmap imageBitmap = BitmapFactory.decodeStream(bitmapStream);
			popiconImageView.setImageBitmap(imageBitmap);
			
			if(customAnimation != null)
			{
				customAnimation.reset();
				popiconImageView.startAnimation(customAnimation);
			}
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			bitmapStream.close();
			conn.disconnect();
		}
	}

	/**
	 * Connect the AdPOPcorn tracer with the current parameters and activity tag.
	 */
	private void tracerConnect(){
		// The tracer receives the current activity tag, so a later setActivity call affects only
		// the next connect.
		tracer = new AdPOPcornTracer(this.parameter.getMc(), this.parameter.getSecretKey(), this.parameter.getVendor(), activity, this.context);
		tracer.connect();
	}

	
	/**
	 *	Preform the callback on click Event with Popicon
	 */
	public void OnClickedPopicon() {
		// Forwards to the registered event listener, if any.
		if(apEventCallback != null)
		{
			apEventCallback.OnClickedPopicon();
		}
	}

	/**
	 * Perform the callback on show popicon
	 */
	public void OnRequestedGetPopicon(IRequestGetPopiconResult requestGetPopiconResult) {
		if(apEventCallback != null)
		{
			apEventCallback.OnRequestedGetPopicon(requestGetPopiconResult);
		}
	}

	/**
	 * Operations perform in the begin AdPOPcorn mode
	 */
	public void beginAdpopcorn() {
		// Only starts an icon request; showPopicon also marks the SDK active.
		Log.d("[ADPOPCORN]","BEGIN ADPOPCORN / isPassOnResume -");
		showPopicon();
	}


	/**
	 * Perform callback on get Need to reward Item list
	 * 
	 * @param httpResponseJson Response form HTTP contain JSON String 
	 * @param context
	 */
	public void callbackGetPendingRewardItems(String httpResponseJson, Context context) {
		// The reward listener is called only when the parsed list is non-empty. A null or empty
		// list, even with a failure status, produces no callback, and parse errors are only
		// logged.
		try{
			List<IAdPOPcornRewardItem> rewardItem = ParseRewardPendingJson(httpResponseJson);
			if(rewardItem == null){
				Log.e("[REWARD]","rewardItem null");
			}
			if(rewardItem !=null && rewardItem.size() > 0)
			{
				// Passing a zero-length array makes toArray allocate an array of the exact size.
				IAdPOPcornRewardItem[] rewardArray = rewardItem.toArray(new IAdPOPcornRewardItem[0]);
				onGetRewardInfo(rewardPendingResult.isResult(), rewardPendingResult.getResultMsg(), rewardArray);     
				Log.d("[REWARD]","Go to On reward Callback listener");
			}
			Log.d("[REWARD]","## GET REWARD ITEM KEY ##");

		}catch(Exception e){
			Log.e("[REWARD]","아이템 지급 요청 실패");
			e.printStackTrace();
			Log.e("[REWARD]","" + e);
		}
	}

	
	/**
	 * Preform callback on complete give reward item to User
	 * 
	 * @param httpResponseJson Response from HTTP contain JSON String
	 * @param context
	 */
	public void callbackOnRewardCompleted(String httpResponseJson, Context context) {
		try{
			Log.d("[REWARD]","아이템 지급 처리 확정 요청");

			// The reply is parsed into result flag, code and message, which are forwarded along
			// with the static rtid that threadHandler just set.
			APGetRewardCompleteJsonParserModel adPOPcornCompleteRewardItemResponse = ParseCompletedGiveRewardItemJson(httpResponseJson);

			boolean result = adPOPcornCompleteRewardItemResponse.GetCompletedRewardResponseResult();
			int resultCode = adPOPcornCompleteRewardItemResponse.GetCompletedRewardResponseResultCode();
			String msg = adPOPcornCompleteRewardItemResponse.GetCompletedRewardMessage();
			
			Log.d("[REWARD]","callback On Reward Completed "+result+"/"+msg+"/"+resultCode);
			// The server result code is passed in the listener's balance parameter.
			onDidGiveRewardItemResult(result, msg, resultCode, rtid);
			

		}catch(Exception e){
			Log.e("[REWARD]","아이템 지급 처리 확정 완료 실패");
			e.printStackTrace();
			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging("[REWARD]", stacks, e.getMessage(), APLogger.LOG_E);
		}

	}

	/**
	 * Operations perform in connected with AdPOPcorn Server
	 * Optional operations such as Tracker and RewardItem in sync with the session connection
	 */
	public void connect() {
		
		// Starts the pending-reward request on a daemon thread before creating the tracer.
		tryToGetRewardItem();
		
		tracerConnect();
	}

	/**
	 * Request to complete the process for the rewardItem payment.
	 * It perform some cleanup tasks if necessary through the rewardItemTransId parameter
	 * 
	 * @param rewardItemTransId The ID of the reward Item that body process complete.  
	 */
	public void didGiveRewardItem(String rewardItemTransId) {
		Log.d("[REWARD]","Did Give Reward Item");

		String usn = null;
		String gusn = null;
		String cv = null;

		try{
			
			// Takes ids from the most recent pending-reward reply. If none has been processed yet,
			// they come from the freshly constructed result object.
			usn = rewardPendingResult.getUsn();
			gusn = rewardPendingResult.getGusn();
			cv = rewardPendingResult.getCv();
		
			
			String rewardRequestURL = rewardCompleteParameter.getCompletedRewardRequestURL(usn, gusn, cv, rewardItemTransId);
			HttpThread th = new HttpThread(rewardRequestURL , GET_REWARD_COMPLETE_DES);
			// Set before start so run() puts it into the message bundle; threadHandler copies it
			// into the static rtid, which is how the id reaches onDidGiveRewardItemResult.
			th.rtid = rewardItemTransId;
			th.setDaemon(true);
			th.start();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Operations perform in the end AdPOPcorn mode
	 */
	public void endAdpopcorn() {
		// Hiding comes first; clearing the active flag then stops click-driven re-requests until
		// showPopicon runs again.
		hidePopicon();
		isActiveAdPOPcorn = false;
		Log.d("[ADPOPCORN]","END ADPOPCORN / isActiveAdPOPcorn -"+isActiveAdPOPcorn);
	}

	/**
	 * Get the AdPOPcorn identifier (PUID) of this device
	 * 
	 * @return PUID
	 */
	public String getAdpopcornIdentifier() {
		return parameter.getPUID();
	}

	/**
	 * Popicon Set Position at screen position
	 * 
	 * @param newX X axis position
	 * @param newY Y axis position
	 * @param isRelative When "true" newX, newY means percent with display width and height.
	 * 					 When "false" newX, newY means just image view px position. 
	 */
	public void getPopiconRecentlyPosition(float newX,float newY, boolean isRelative){
		// Relative coordinates are percentages of the display size. For example, on a 1080x1920
		// display, newX=50 and newY=10 give 540 and 192 px; the int casts below drop any fraction.
		if(isRelative)
		{
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			int px_height  = display.getHeight(); 
			int px_width = display.getWidth();

			newX = px_width * (newX / 100.0f); 
			newY = px_height * (newY / 100.0f);  
		}

		popiconImageView.setLayoutParams(layoutInfo.getPopiconLayoutParams((int) newX, (int) newY, 0, 0));
	}

	/**
	 * Get Popicon Image View
	 * 
	 * @return popico view
	 */
	public View getPopiconView() {
		return popiconImageView;
	}
	
	/**
	 * Hide the popicon view.
	 */
	public void hidePopicon() {
		// The hidden flag keeps onResume from showing the view again.
		ToastLog("Hide Popicon");
		Log.d("[ADPOPCORN]","HIDE ADPOPCORN / isPassOnResume -");
		
		popiconImageView.setVisibility(View.INVISIBLE);
		isPopiconHide = true;
	}
	
	
	/**
	 * request Notification Message Read Update to AdPOPcorn server
	 * 
	 * @param msgModel Message model selected for read acknowledgement
	 * @throws Exception request URL could not be built
	 */
	public void notificationMessageRead(APNotificationMessageModel msgModel) throws Exception
	{
		// The read URL uses the message id. Unlike the other request methods, a builder result of
		// "ERROR" is thrown to the caller here instead of being logged.
		APNotificationReadParameter readParameter = new APNotificationReadParameter();
		readParameter.setMsgReceiver(this.parameter.getMc(), this.parameter.getUsn());
		readParameter.setMsgId(msgModel.getId());
		
		String url = readParameter.getRequestURL();
		Log.d("MESSAGE","read url : "+url);
		
		if(url.equals("ERROR"))
		{
			throw new Exception("Parameter Error");
		}
		
		HttpThread th = new HttpThread(url , READ_MESSAGE_DES);
		th.setDaemon(true);
		th.start();
		
	}

	
	/**
	 * Invoke the callback on complete for making reward item payment processing.
	 * 
	 * @param isSuccess If true, confirm reward items delivered successfully.if false, otherwise
	 * @param message Message for result
	 * @param balance Result code from the server
	 * @param rewardItemId rewardItemId sent before for the received party.
	 */
	public void onDidGiveRewardItemResult(boolean isSuccess,
			String message, int balance, String rewardItemId) {
		// Forwards to the reward listener, if any.
		if(this.rewardItemCallbackListener != null)
		{
			this.rewardItemCallbackListener.onDidGiveRewardItemResult(isSuccess, message, balance, rewardItemId);
		}
	}

	/**
	 * Invoke the callback on complete for getting reward item pending.
	 * 
	 * @param isSuccess If true, receive reward items information successfully. if false, otherwise
	 * @param message Message for result
	 * @param infos List of reward items to be given to the user.(IAdPOPcornRewardItem[])
	 */
	public void onGetRewardInfo(boolean isSuccess, String message,
			IAdPOPcornRewardItem[] infos) {
		// Forwards to the reward listener, if any.
		if(this.rewardItemCallbackListener != null)
		{
			this.rewardItemCallbackListener.onGetRewardInfo(isSuccess, message, infos);
		}
	}

	/**
	 * Operations perform in Activity onResume()
	 */
	public void onResume() {
		Log.e("[ADPOPCORN]","ispopicon "+isPopiconHide);
		Log.e("[ADPOPCORN]","customAni "+customAnimation);

		// The view is shown again here only when it was not hidden and an animation is set;
		// without an animation, visibility is left as it is. A pending-reward request is issued on
		// every resume either way.
		if(!isPopiconHide&&(customAnimation != null) )
		{
			customAnimation.reset();
			popiconImageView.startAnimation(customAnimation);
			popiconImageView.setVisibility(View.VISIBLE);
		}

		tryToGetRewardItem();
	}

	
	/**
	 * Request PopCode HTTP request
	 */
	public void requestPopCode(){
		// A new PopCodeSDK is built on each call with the current listener, so
		// setPopCodeEventListener must run first for the response to be delivered.
		PopCodeSDK popcode = new PopCodeSDK(this.parameter.getMc(), this.parameter.getSecretKey(), this.parameter.getVendor(), this.context, popcodeResponseListener);
		popcode.requestPopCode();
	}
	
	
	/**
	 * Setting Activity view tag for the HTTP parameter.
	 * 
	 * @param activity New tracking log of the activity view.
	 */
	public void setActivity(int activity) {
		// Stored here for the tracer and in the parameter for request URLs.
		this.activity = Integer.toString(activity);
		this.parameter.setActivity(this.activity);
	}

	
	/**
	 * Set the AdPOPcornSDK events listener
	 * 
	 * @param apEventCallback Event listener
	 * @see {@link IAdPOPcornEventListener}
	 */
	public void setEventListener(
			IAdPOPcornEventListener apEventCallback) {
		this.apEventCallback = apEventCallback;
	}

	/**
	 * Set the AdPOPcornSDK log
	 *
	 * @param toggle
	 */
	public void setLog(boolean toggle) {
		// Toggles toast logging through static APLogger methods, so the setting affects every
		// instance.
		if(toggle)
		{
			APLogger.EnableToastLog();
		}
		else
		{
			APLogger.DisableToastLog();
		}
	}
	
	/**
	 * Set PopCode Callback Listener. :: PopCode
	 * 
	 * @param popcodeResponseListener
	 */
	public void setPopCodeEventListener(IPopCodeResponseListener popcodeResponseListener){
		this.popcodeResponseListener = popcodeResponseListener;
	}

	/**
	 * Setting Custom animation for the popicon
	 * 
	 * @param animation Setting animation
	 * @see {@link Animation}
	 */
	public void setPopiconAnimation(Animation animation) {
		this.customAnimation = animation;
	}

	
	/**
	 * Values are stored raw, still as percentages when relative, so getPopicon can recompute them
	 * against the display later.
	 */
	public void setPopiconPosition(float newX, float newY, boolean isRelative){
		lastX = newX;
		lastY = newY;
		lastIsRelative = isRelative;
		getPopiconRecentlyPosition(lastX,lastY,lastIsRelative);
	}

	/**
	 * Set Reward Item get and give Callback Listener. :: RewardItem used
	 * 
	 * @param listener
	 */
	public void setRewardItemCallbackListener(
			IAdPOPcornRewardItemCallbackListener listener) {
		rewardItemCallbackListener = listener;
	}
	
	
	public void showADList() {
		
		 // Opens the ad-list URL from the parameter with a generic VIEW intent.
		 Intent viewIntent = new Intent(Intent.ACTION_VIEW, 
				 Uri.parse(parameter.getAdListUrl())); 
		 context.startActivity(viewIntent);
		
	}

	/**
	 * Intent to the AD answer page.
	 */
	public void showADPage() {
		// Needs a prior icon reply with display enabled, which is what sets the redirect URL.
		if(redirecturlParameter == null)
		{
			ToastLog("광고페이지를 열 수 없습니다.먼저 파피콘을 요청 하세요.");
			return;
		}

		ToastLog("광고페이지 열기 요청");
		Log.d("[ADPOPCORN]","SHOW AD PAGE ");
		// The flag is appended with '&', so the redirect URL is expected to already carry a query;
		// "...?id=5" becomes "...?id=5&android=true".
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(redirecturlParameter+"&android=true")); 
		// The BROWSABLE category with no component and no selector lets only browsable handlers
		// resolve the link.
		viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		viewIntent.setComponent(null);
		viewIntent.setSelector(null);
		context.startActivity(viewIntent);
	}

	
	/**
	 * Request notification messages from the AdPOPcorn server.
	 */
	public void showNotificationMessage(){
		
		// A builder result of "ERROR" is turned into an exception that is caught and logged here,
		// so callers never see it.
		try {
			
			ToastLog("노티피케이션 메시지 요청");
			
			String url = adPOPcornMessageParameter.getRequestURL();
			
			if(url.equals("ERROR"))
			{
				throw new Exception("Parameter Error");
			}
			
			HttpThread th = new HttpThread(url , GET_MESSAGE_DES);
			th.setDaemon(true);
			th.start();
		} catch (Exception e) {
			ToastLog("노티피케이션 에러.");

			e.printStackTrace();

			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging(MESSAGE_JSON_TAG, stacks, e.getMessage(),
					APLogger.LOG_E);
		}
	}
	
	
	
	/**
	 * Request to show the popicon.
	 * 
	 * @see {@link #setActivity}
	 */
	public void showPopicon() {
		// Hiding first keeps the old icon off screen while the new request is in flight. The
		// hidden flag is then cleared and the SDK marked active before the request starts.
		try
		{
			hidePopicon();
			isPopiconHide = false;
			isActiveAdPOPcorn = true;
			
			ToastLog("파피콘 요청");
			Log.d("[ADPOPCORN]","SHOW POPICON / isActiveAdPOPcorn -"+isActiveAdPOPcorn);
			// Each request gets a new sequence number from APCampaignSequence before the URL is
			// built.
			parameter.setReqSeq(APCampaignSequence.GetSeq());
			String url = parameter.getBase64HttpUrl(context);
			
			if(url.equals("ERROR"))
			{
				throw new Exception("Parameter Error");
			}
			
			HttpThread th = new HttpThread(url , GET_POPICON_DES);
			th.setDaemon(true);
			th.start();
			
		}
		catch(Exception e)
		{
			ToastLog("파피콘 요청 실패");

			e.printStackTrace();

			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks, e.getMessage(),
					APLogger.LOG_E);
		}
	}

	/**
	 * Request Give reward item task to AdPOPcorn server
	 */
	public void tryToGetRewardItem() {
		try {
			Log.d("[REWARD]","CONNECT TO GET REWARD");
			// A null URL skips the request without any error.
			String rewardRequestURL = rewardPendingParameter.getRewardRequestURL();
			Log.d("[REWARD]","URL : "+rewardRequestURL);
			if(rewardRequestURL != null){
				HttpThread th = new HttpThread(rewardRequestURL, GET_REWARD_PENDING_DES);
				th.setDaemon(true);
				th.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HTTP request error handler
	 * 
	 * @param e Exception for handling
	 * @param requestDescriptor Request descriptor for distinguish from type of operation.
	 */
	private void requestErrorHandler(Exception e,  int requestDescriptor)
	{
		// Only logs. No listener is notified, so a failed icon request never reaches
		// OnRequestedGetPopicon, and a failed reward request never reaches the reward listener.
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks,e.toString(), APLogger.LOG_E);
	}

	/**
	 * 	Send message to UI thread with return obj including HTTP result JSON for requested HTTP request.
	 */
	class HttpThread extends Thread{

		private String url = "";
		private int msgDes = 0;
		/**
		 * Set only for reward-complete requests; it is null otherwise but is still placed in the
		 * bundle.
		 */
		private String rtid = null;
		
		public HttpThread(String url,int msgDes){
			this.url = url;
			this.msgDes = msgDes;
		}

		public void run(){
			try {
				
				// Each thread uses its own client, with connection and socket timeouts both set to
				// APConfiguration.Http.TimeOut.
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				
				HttpParams params = client.getParams();
				HttpConnectionParams.setConnectionTimeout(params, APConfiguration.Http.TimeOut);
				HttpConnectionParams.setSoTimeout(params, APConfiguration.Http.TimeOut);
				
				HttpResponse res = client.execute(get);
				HttpEntity entity = res.getEntity();
				// The body is read fully before the connection manager shuts down, which releases
				// the connection. An HTTP error status does not throw, so its body is dispatched
				// like a normal reply.
				String sres = EntityUtils.toString(entity);
				client.getConnectionManager().shutdown();
				
				StringBuilder sb = new StringBuilder();
				sb.append("HTTP JSON Response = ");
				sb.append(sres);

				StackTraceElement[] stacks = new Throwable().getStackTrace();
				adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks, sb.toString(),
						APLogger.LOG_I);
				
				// what holds the request code, obj holds the body and the bundle carries rtid; the
				// handler processes them on its own thread, not on this one.
				Message m = new Message();
				m.what = msgDes;
				m.obj = sres;
				m.getData().putString("rtid", rtid);
				threadHandler.sendMessage(m);
				
			} catch (Exception e) {
				StackTraceElement[] stacks = new Throwable().getStackTrace();
				adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks,e.toString(), APLogger.LOG_E);

				// Failures arrive as GET_ERROR_DES, with the original code in arg1 and the
				// exception in obj.
				Message m = new Message();
				m.what = GET_ERROR_DES;
				m.arg1 = msgDes;
				m.obj = e;
				threadHandler.sendMessage(m);
			}
		}
	}

	/**
	 * Popicon image view On click listener
	 */
	View.OnClickListener adPOPcornImageOnClickListener = new View.OnClickListener() {
		// Order matters: the ad page opens with the redirect URL from the previous reply before
		// getPopicon requests a new icon that may replace it.
		@Override
		public void onClick(View view) {
			ToastLog("popicon click");
			Log.d("[ADPOPCORN]","CLICK POPICON");
			hidePopicon();
			showADPage();
			//if implements popicon click listener 
			OnClickedPopicon();

			getPopicon();

			StackTraceElement[] stacks = new Throwable().getStackTrace();
			adPOPcornLog.Logging(ADPOPCORNHTTP_TAG, stacks,
					"Start AdPOPcorn HTTP Service", APLogger.LOG_I);
		}
	};

	/**
	 * Created while the SDK is being constructed, so it runs on that thread's Looper; every parse
	 * callback and view update happens there.
	 */
	Handler threadHandler = new Handler() {
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
			//NOTIFICATION
			case GET_MESSAGE_DES:
				callbackNotificationMessage((String) msg.obj);
				break;
			case GET_POPICON_DES:
				callbackShowPopicon((String) msg.obj);
				break;
			case GET_ERROR_DES:
				requestErrorHandler((Exception) msg.obj, msg.arg1);
				break;
			case GET_REWARD_PENDING_DES:
				callbackGetPendingRewardItems((String) msg.obj, context);
				break;
			case GET_REWARD_COMPLETE_DES:
				// The transaction id must be copied into the static field before the callback,
				// which reads rtid rather than the message.
				rtid = msg.getData().getString("rtid");
				callbackOnRewardCompleted((String) msg.obj, context);
				break;
			}
		};
	};


	/**
	 * The handler below is created when this object is constructed, inside callbackShowPopicon on
	 * the handler's thread, so the bitmap is applied there rather than on the download thread.
	 */
	class PopiconImgDownThread extends Thread {
		private final String popiconUrl;
		private Bitmap bmImg;

		public PopiconImgDownThread(final String popiconUrl) {
			this.popiconUrl = popiconUrl;
			setDaemon(true);
		}

		public void run() 
		{
			URL myFileUrl = null;
			try 
			{
				// If the URL is malformed, myFileUrl stays null and the openConnection call below
				// throws, which the following catch absorbs.
				myFileUrl = new URL(popiconUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			try 
			{
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setConnectTimeout(APConfiguration.Http.TimeOut);
				conn.setReadTimeout(APConfiguration.Http.TimeOut);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();

				// On any failure bmImg stays null, the message is still sent, and
				// setImageBitmap(null) clears the view's image.
				bmImg = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			// Sent on success and on failure alike; the field bmImg is written here and read by
			// the handler after it receives this message.
			mHandler.sendEmptyMessage(0);
		}

		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				if(msg.what == 0)
				{
					popiconImageView.setImageBitmap(bmImg);

					if(customAnimation != null)
					{
						customAnimation.reset();
						popiconImageView.startAnimation(customAnimation);
					}
				}
			}
		};
	}
	
}
