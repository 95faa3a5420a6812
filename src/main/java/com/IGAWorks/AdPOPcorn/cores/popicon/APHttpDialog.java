/*
 * Shows a full-screen dialog holding a WebView that loads mHttpUrl; the page talks back through a
 * JavaScript object named "inApp". Through it the page can close the dialog, which also broadcasts
 * AdPOPcornSDK.ADPOPCORN_EVENT, report a completed item, show a native alert, read an ID or open a
 * URL in another app. Reading the ID and opening a URL act only when the page that last began
 * loading shares its host with mHttpUrl. SetHttpUrl must be called before the dialog is first
 * shown, since onCreate reads the URL.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;

public class APHttpDialog extends Dialog implements DialogInterface.OnDismissListener{
	private Context mContext;
	private String mHttpUrl = null;
	private WebView webView;
	private final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	private String logMessage;
	
	/**
	 * Static, so every instance shares it: it holds the URL most recently started by any
	 * instance's WebView and keeps it after a dialog closes.
	 */
	private static String dynamicWebUrl = null;
	
	private IAdPOPcornEventListener mCallback;
	
	
	
	public void SetHttpUrl(String httpUrl)
	{
		this.mHttpUrl = httpUrl;
	}
	
	private boolean isAdServerPage()
	{
		// Returns false before any page has started loading or when no URL is set, so the gated
		// bridge calls then do nothing. Only hosts are compared, ignoring case, so paths and query
		// strings do not matter.
		String current = dynamicWebUrl;
		if (current == null || mHttpUrl == null) {
			return false;
		}
		String baseHost = Uri.parse(mHttpUrl).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(current).getHost());
	}
	
	public APHttpDialog(Context context) {
		super(context);
		
		this.mContext = context;
	}
	
	
	public void awake()
	{
		logMessage = "adPOPCornHttpDialog awake";
		Log.i(ADPOPCORNHTTP_TAG, logMessage);
		// webView exists only after onCreate ran with a non-empty URL, so awake must be called
		// after that.
		this.webView.loadUrl("javascript:window.ap_cores.awake();");
		APLogger.ToastLog("[AP] adPOPCornHttpDialog Awake", mContext);
	}
	
	/**
	 * Broadcasts the event and dismisses, the same path eventPageClose takes when the page asks to
	 * close.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(AdPOPcornSDK.ADPOPCORN_EVENT);
	            		mContext.sendBroadcast(intent);
	            		logMessage = "adPOPCornHttpDialog callback is called by button";
			Log.i(ADPOPCORNHTTP_TAG, logMessage);
			APHttpDialog.this.dismiss();
		}
		
	};
	
	private class AndroidBridgeEventHandler {

		private Context context = null;

		public AndroidBridgeEventHandler(Context context) {
			this.context = context;
		}
		
		
		
		@JavascriptInterface
		public void eventPageClose() {

           		Intent intent = new Intent(AdPOPcornSDK.ADPOPCORN_EVENT);
           		mContext.sendBroadcast(intent);
           		APLogger.ToastLog("adPOPCornHttpDialog callback is called by X button on HTML", this.context);
           		logMessage = "adPOPCornHttpDialog callback is called by X button on HTML";
			Log.i(ADPOPCORNHTTP_TAG, logMessage);
        	APHttpDialog.this.dismiss();
		}

		@JavascriptInterface
		public void eventComplete(String itemKey) {
			APLogger.ToastLog(String.format("adPOPCornHttpDialog eventComplete [ itemkey : %s ]", itemKey), this.context);
			logMessage = "adPOPCornHttpDialog eventComplete";
			Log.i(ADPOPCORNHTTP_TAG, logMessage);
		}

		@JavascriptInterface
		public String getDUID() {
			APLogger.ToastLog("getDUID", this.context);
			// Returns null to the page when the host check fails, otherwise the value from
			// APConfigHelper.getPUID.
			if (!isAdServerPage()) {
				return null;
			}

			return APConfigHelper.getPUID(this.context);
		}

		@JavascriptInterface
		public void showAdPage(String url) {
			if (!isAdServerPage()) {
				return;
			}
			launchAdPage(url);
		}

		/**
		 * The page reaches this only through showAdPage's host check, while the outer showAdPage
		 * calls it directly. ACTION_VIEW hands the URL to whichever app handles it.
		 */
		private void launchAdPage(String url) {
			APLogger.ToastLog("show ad page", this.context);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.context.startActivity(intent);
		}

		@JavascriptInterface
		public void alert(String message) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
			alert.setTitle("adPOPcorn");
			alert.setMessage(message);
			alert.setCancelable(false);
			alert.setNegativeButton("닫기", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			
			alert.show();
			
		}
	}
	
	private class AdPOPcornWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records each page as it starts, and this is the URL isAdServerPage compares against.
			APHttpDialog.dynamicWebUrl = url;
		}
		
		public String GetDynamicWebUrl()
		{
			return dynamicWebUrl;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		APLogger.ToastLog("광고페이지 열기 완료",mContext);
		 Display disp = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		 
		 // Screen size in pixels; both the layout and the WebView are sized to it.
		 int height = disp.getHeight();
		 int width = disp.getWidth();
		 
		 
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(width, height,0);
		linearLayout.setLayoutParams(linearLp);
		
		if(mHttpUrl == null || mHttpUrl.length() == 0)
		{
			// Dismissal is posted rather than called directly, so it runs after onCreate returns.
			new Handler().post(new Runnable() { public void run() { APHttpDialog.this.dismiss(); } });
		}
		else
		{
			// Initialize a new WebView
	           webView = new WebView(mContext);

	           LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height,0);
	           webView.setLayoutParams(lp);

	           // Settings for your WebView
	           WebSettings settings = webView.getSettings();
	           // JavaScript must be on for the page to use "inApp" and for awake() to run.
	           settings.setJavaScriptEnabled(true);
	           settings.setBuiltInZoomControls(true);
	           settings.setJavaScriptCanOpenWindowsAutomatically(true);
	           webView.setHorizontalScrollBarEnabled(false);
	           webView.setVerticalScrollBarEnabled(false);
	           webView.setBackgroundColor(Color.WHITE);
	           
	           webView.setWebViewClient(new AdPOPcornWebViewClient());
	           webView.addJavascriptInterface(new AndroidBridgeEventHandler(mContext), "inApp");
	           
	           // When APLogger logging is on, "&debug=true" is appended to mHttpUrl exactly as
	           // written.
	           if (APLogger.GetLogStatus()) {
	        	   webView.loadUrl(this.mHttpUrl + "&debug=true");
	           }else {
		           webView.loadUrl(this.mHttpUrl);
	           }
	           
	           logMessage = "adPOPCornHttpDialog HTTP URL = " + this.mHttpUrl;
	           Log.i(ADPOPCORNHTTP_TAG, logMessage);
	           
	           this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	           this.getWindow().setFlags(
	        		   WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                   WindowManager.LayoutParams.FLAG_FULLSCREEN
	           );
	           // requestWindowFeature has to come before setContentView, or Android throws.
	           this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	           linearLayout.addView(webView, 0);
	           this.setContentView(linearLayout);
			 
		 }
		 // Set on both branches, so the dismiss toast also shows when an empty URL closes the
		 // dialog at once.
		 this.setOnDismissListener(this);

	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		APLogger.ToastLog("WebView closed, does not Activate", APHttpDialog.this.mContext);
		
	}
	
	public void setCallBack(IAdPOPcornEventListener listener) {
		this.mCallback = listener;
	}
	
	public IAdPOPcornEventListener getCallBack() {
		return this.mCallback;
	}
	
	/**
	 * Opens url outside the dialog with no host check, unlike the showAdPage the page calls.
	 */
	public void showAdPage(String url)
	{
		AndroidBridgeEventHandler handler = new AndroidBridgeEventHandler(this.mContext);
		handler.launchAdPage(url);
	}
	
		

}
