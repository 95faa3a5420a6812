/*
 * Builds a signed, Base64-encoded PopCode URL on the calling thread, then fetches it on a
 * background daemon thread. The parsed reply is posted to the listener through a main-looper
 * Handler. Any failure on the background thread is only logged, so the listener then receives no
 * call at all.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;
import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends the signed PopCode request and hands the reply to the listener on the main thread.
 */
public class PopCodeHttpConnection {

	private static final String POPCODE_TAG = "[POPCODE]";

	private PopCodeLogger popcodeLog = new PopCodeLogger();

	public void callHttpService(Context context, String appKey, String secretKey, String vendor,
			final IPopCodeResponseListener listener) throws Exception {
		String puid = new PopCodePUID().getAESPuid(context);
		// The HMAC covers appKey, puid and vendor, joined in that order with no separators. The
		// same three values are also sent in the query next to the signature.
		String sign = APConfigHelper.getHmacParam(secretKey, appKey + puid + vendor);
		final String url = APConfiguration.Route.PopCodeRequestURL + APBase64.encodeString(
				String.format("appKey=%s&puid=%s&vendor=%s&sign=%s", appKey, puid, vendor, sign));
		PopCodeLogger.ToastLog("PopCode URL : " + url, context);

		// Created before the thread starts and bound to the main looper, so the callback always
		// runs on the UI thread, whichever thread called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread th = new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpParams params = client.getParams();
					// The connect timeout and the read timeout both use
					// APConfiguration.Http.TimeOut.
					HttpConnectionParams.setConnectionTimeout(params, APConfiguration.Http.TimeOut);
					HttpConnectionParams.setSoTimeout(params, APConfiguration.Http.TimeOut);
					String response = EntityUtils.toString(client.execute(new HttpGet(url)).getEntity());

					JSONObject json = new JSONObject(response);
					final PopCodeParameter reply = new PopCodeParameter();
					// Result and ResultCode are required and throw when missing. PopCode defaults
					// to null and ResultMsg to an empty string.
					reply.setResult(json.getString("Result"));
					reply.setResultCode(json.getString("ResultCode"));
					reply.setPopCode(json.optString("PopCode", null));
					final String message = json.optString("ResultMsg");

					handler.post(new Runnable() {
						public void run() {
							if (listener != null) {
								listener.GetPopcodeResult(reply.getResultCode(), reply.getResult(), reply.getPopCode(), message);
							}
						}
					});
				} catch (Exception e) {
					popcodeLog.Logging(POPCODE_TAG, new Throwable().getStackTrace(), e.toString(), PopCodeLogger.LOG_E);
				}
			}
		};
		// Marked as a daemon, so a pending request never keeps the process from exiting.
		th.setDaemon(true);
		th.start();
	}
}
