/*
 * Registers the app with a remote tracking service. connect() gathers the shared parameters, a
 * device identifier and a user token, signs them with HMAC-MD5, Base64-encodes the query and sends
 * a GET on a daemon HttpThread. The thread posts its outcome to threadHandler. On success the
 * handler parses the JSON into an ATParserModel and passes the result to the listener set with
 * setEventListener. The context and parameters are static, so all instances share the values the
 * most recent constructor wrote.
 */
package com.IGAWorks.AdPOPcorn.cores.tracer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornTracer;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornTracerListener;
import com.oddm.android.utils.OddmUserToken;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class AdPOPcornTracer implements IAdPOPcornTracer,	IAdPOPcornTracerListener
{
	
	private static final String ADPOPCORNHTTP_TAG 			= "ADPOPCORNHTTP_TAG";
	private static final String CURRENT_VERSION				= "1.3.2a";
	
	private static final String CALL_AP_SERVICE_URL 		= "http://live.tracker.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/AdPOPcornTracerEncode?querystring=";
	private static final String CALL_MOBILE_SERVICE_URL 	= "http://live.tracker.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	
	private static ATLogger 	adv_Log 					= new ATLogger();
	private static ATGetPUID 	adv_getPUID 				= new ATGetPUID();
	/**
	 * Shared by every tracer instance; each constructor overwrites the fields it sets, and
	 * connect() reads whatever values are current.
	 */
	private static ATParameter 	param 						= new ATParameter();
	private static Context 		context;
	
	/**
	 * Values for Message.what that HttpThread uses to tell threadHandler whether the request
	 * failed or succeeded.
	 */
	static final int 			GET_ERROR_DES 				= 0;
	static final int 			GET_SUCCESS_DES 			= 1;
	
	/**
	 * Receives TracerConnectResult; while it is null, parsed results are dropped silently.
	 */
	IAdPOPcornTracerListener eventCallback = null;
	
	/**
	 * Sets only the app key; hash key, vendor and activity keep whatever ATParameter already
	 * holds.
	 */
	public AdPOPcornTracer(String aAppKey, Context aContext) 
	{
		context = aContext.getApplicationContext();
		
		param.setAppkey(aAppKey);
		
	}
	
	public AdPOPcornTracer(String aAppKey, String aHashKey, String aVendor, String aActivity, Context aContext) 
	{
		context = aContext.getApplicationContext();
		
		param.setAppkey(aAppKey);
		param.setHashkey(aHashKey);
		param.setVendor(aVendor);
		param.setActivity(aActivity);
		
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//HTTP CONNECTION
	///////////////////////////////////////////////////////////////////////////////////////////

	class HttpThread  extends Thread {
		private String  url 		= "";
		/**
		 * Copied into Message.arg1 only on the error path, where requestErrorHandler receives it.
		 */
		private int		requestType	= 1;
		
		public HttpThread(String aUrl, int aType) {
			this.url 		= aUrl;
			this.requestType= aType;
		}
		public void run()
		{
			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet	= new HttpGet(this.url);
				HttpParams httpParameters = httpClient.getParams();
				
				HttpConnectionParams.setConnectionTimeout(httpParameters, APConfiguration.Http.TimeOut);
				HttpConnectionParams.setSoTimeout(httpParameters, APConfiguration.Http.TimeOut);

				// Any failure from here on, including connect or socket timeouts, goes to the
				// catch block as a GET_ERROR_DES message.
				HttpResponse httpResponse = httpClient.execute(httpGet);
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				// The entity is read into a string before shutdown, because shutting down releases
				// the connection the body comes from.
				httpClient.getConnectionManager().shutdown();

				Message msg = new Message();
				msg.what = GET_SUCCESS_DES;
				msg.obj = strResponse;
				
				// Hands the result to the handler, so parsing and listener callbacks run on the
				// handler's looper thread instead of this background thread.
				threadHandler.sendMessage(msg);
								
			} 
			catch (Exception e1) 
			{
				Message msg = new Message();
				msg.what = GET_ERROR_DES;
				msg.arg1 = requestType;
				msg.obj = e1;
				
				threadHandler.sendMessage(msg);
				
			} 
		}
	}

	/**
	 * HTTP 스레드에서 보낸 결과 메시지를 처리합니다.
	 */
	Handler threadHandler = new Handler(){

		// The handler was created without a looper argument, so it is bound to the looper of the
		// thread that constructed the tracer.
		public void handleMessage(Message msg){
			switch(msg.what){
			case GET_ERROR_DES:
				ToastLog("connection error");
				requestErrorHandler((Exception) msg.obj , msg.arg1);
				break;
				
			case GET_SUCCESS_DES :				
				ToastLog("connection success " + msg);
				callbackActivateAdPOPcorn((String) msg.obj);
				break;
			}
		}
	};
	
	
	/**
	 * json파싱하는 메소드(activate)
	 * @param json 되돌아온 json
	 * @return JSON파싱된 데이터를 가진 모델 되돌려줌
	 * @throws Exception
	 * @throws JSONException
	 */
	private ATParserModel ParsingActivateJSON(String json) throws Exception, JSONException{
		ATParserModel parserModel = new ATParserModel(json);	
		parserModel.AnalyzeActivateResponse();
		return parserModel;
	}
	
	private void ToastLog(String strMsg)
	{
		ATLogger.ToastLog(strMsg, context);
	}
	
	private String byteToString(byte [] data)
	{
		StringBuffer buf = new StringBuffer();
		
		for(int i=0; i < data.length; i++)
		{
			// Maps a signed byte to 0..255, for example -1 + 256 = 255, which is written as "ff".
			int half = data[i] < 0 ? data[i] + 256 : data[i];
			
			// Pads single hex digits so each byte gives two characters, for example 10 becomes
			// "0a".
			if(half < 16)
				buf.append("0");
			
			buf.append(Integer.toString(half, 16));
		}
		
		return buf.toString();
	}

	
	/**
	 * Returns the lowercase hex HMAC-MD5 of aValue, using the platform-default bytes of the key. A
	 * 16-byte MAC gives 32 hex characters. A null or empty key returns "" instead of throwing.
	 */
	private String calcHmac(String aSecretKey, String aValue) throws Exception 
	{
		String encodingString = null;
		
		if(aSecretKey != null && !aSecretKey.equalsIgnoreCase(""))
		{
			SecretKeySpec signingKey = new SecretKeySpec(aSecretKey.getBytes(), "HmacMD5");
			Mac mac = Mac.getInstance( "HmacMD5" );
			
			mac.init( signingKey );

			byte [] rawHmac = mac.doFinal( aValue.getBytes() );
		    encodingString  = byteToString( rawHmac ); 
		    
		    Log.e("[ADPOPCORN]", "TRACER : " + encodingString );
		}
		else
		{
			Log.e("[ADPOPCORN]", "TRACER HASHING KEY ERROR");
			encodingString = "";
		}
				
		return encodingString;
	}
	
	
	/**
	 * 응답 json을 파싱하고 결과를 리스너로 전달하는 곳
	 * @param aJson 되돌아온 json
	 */
	private void callbackActivateAdPOPcorn(String aJson)
	{
		try
		{
			ToastLog("activate AdPOPCorn Serivce");
			
			ATParserModel parserModel = this.ParsingActivateJSON(aJson);
			
			String result 	=  String.valueOf(parserModel.GetActivateResponseResult());
			String resultCode =  String.valueOf(parserModel.GetActivateResponseResultCode());
			// The listener is called before the toast logs. If parsing throws, the catch block
			// runs and the listener never hears about that response.
			TracerConnectResult(parserModel.GetActivateResponseResult(), parserModel.GetActivateResponseMessage(), parserModel.GetActivateResponseResultCode());
			
			ToastLog("RESULT : " + result);
			ToastLog("RESULT CODE : " + resultCode);
			ToastLog("MESSAGE : " + parserModel.GetActivateResponseMessage());
		}
		catch (Exception e) 
		{
			ToastLog("deactivate AdPOPcorn Service");
			e.printStackTrace();
			
			// This trace records where the handler logged the error, not where the exception was
			// thrown.
			StackTraceElement[] error = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, error, e.getMessage(), ATLogger.LOG_E);
		}
	}
	
	/**
	 * 실패했을 때 log로 에러 내용을 남기는 메소드
	 * @param aException 발생한 예외
	 * @param aType 요청 종류
	 */
	private void requestErrorHandler(Exception aException, int aType) {
		StackTraceElement[] error = new Throwable().getStackTrace();
		adv_Log.Logging(ADPOPCORNHTTP_TAG, error, aException.toString(), ATLogger.LOG_E);
	}
	
	
	@Override
	public void TracerConnectResult(boolean aResult, String aMessage, int aResultCode) {
		if(eventCallback != null)
		{
			eventCallback.TracerConnectResult(aResult, aMessage, aResultCode);
		}
	}

	@Override
	public void setEventListener(IAdPOPcornTracerListener aListener) {
		this.eventCallback = aListener;
	}
	
	@Override
	public void setLog(boolean aExistLog) {
		if(aExistLog)
			ATLogger.EnableToastLog();
		else
			ATLogger.DisableToastLog();
	}
	
	
	public void connect()
	{

		ToastLog("call adPopcorn service");
		
		String AESpuid = adv_getPUID.getAESPuid(context);
		
		//parameter 설정
		String strAppKey 	= "";
		String strHmac 		= "";
		String strVendor 	= param.getVendor();
		String strHashKey 	= param.getHashKey();
		String strActivity 	= param.getActivity();
		// A null token is replaced by "" so that neither the HMAC input nor the query contains the
		// text "null".
		String strPUDID 	= OddmUserToken.getInstance(context).getUserToken();
		if(strPUDID == null)
			strPUDID = "";
		
		// When the app key is missing, strAppKey stays "" so that the URL can still be built. The
		// request itself is blocked later by the check before the thread starts.
		if(param.getAppKey() == null)
		{
			Log.d("[ADPOPCORN]", "tracer appkey error : " + strAppKey + "..");
		}
		else
		{
			strAppKey 	= param.getAppKey();
		}

		
		//hmac 생성
		try 
		{
			// The signed text is the concatenation puid + appKey + vendor + pudid, in that order.
			// If signing throws, strHmac stays "" and the request still goes out.
			strHmac = calcHmac(strHashKey, AESpuid + strAppKey + strVendor + strPUDID);
		} 
		catch (Exception e) 
		{
			Log.d("[ADPOPCORN]", "tracer hmac error");
			e.printStackTrace();
		}
		
		//http 통신
		String urlParameter = String.format("puid=%s&appKey=%s&vendor=%s&pudid=%s&signedValue=%s&version=%s&activity=%s", 
				AESpuid, strAppKey, strVendor, strPUDID, strHmac, CURRENT_VERSION, strActivity);
		
		// The whole query string is Base64-encoded and appended as the single querystring value.
		String strURL = CALL_MOBILE_SERVICE_URL + APBase64.encodeString(urlParameter);
		
		Log.d("[ADPOPCORN]", "TRACER URL : " + strURL);
		
		Log.d("[ADPOPCORN]", "Tracer Ver. " + CURRENT_VERSION);
		Log.d("[ADPOPCORN]", "Tracer Act. " + strActivity);
		
		ToastLog("TRACER CONNECT URL : " + urlParameter);
		
		//url 유효성 검사 기본 throws Exception으로 구성
		try{
			// These checks run only after the URL has been built and logged. A missing PUID or app
			// key stops the request before any thread starts.
			if(AESpuid == null)
				throw new Exception("PUID Error");
			
			if(param.getAppKey() == null)
				throw new Exception("APP KEY Error");
			
			HttpThread ht = new HttpThread(strURL, 1);
			// As a daemon thread, the request does not keep the process alive.
			ht.setDaemon(true);
			ht.start();
		}catch (Exception e) {
			ToastLog("ERROR : CONNECTION URL");
			e.printStackTrace();
			
			StackTraceElement[] error = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, error, e.getMessage(), ATLogger.LOG_E);
		}
	}

}
