/*
 * Drives one PopCode request. The constructor stores the keys and vendor in a PopCodeParameter and
 * keeps the caller's listener. requestPopCode then either forwards the request to
 * PopCodeHttpConnection or, once 30 minutes have passed since the first recorded run, reports
 * OverTimeResult to that listener instead. The first-run time is read from and written to the
 * local database through PopCodeDBHandler.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import android.content.Context;
import android.util.Log;

import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;

public class PopCodeSDK implements IPopCodeResponseListener{

	private PopCodeParameter parameter = new PopCodeParameter();
	private Context context;
	
	IPopCodeResponseListener eventCallback = null;
	
	public PopCodeSDK(String appKey, String secretKey, String vendor, Context context, IPopCodeResponseListener listener){
		parameter.setSecretKeyAndappKey(secretKey, appKey);
		
		parameter.setVendor(vendor);
		this.context = context;
		this.setEventLinstener(listener);
		
	}
	
	private void log(String message) {
		PopCodeLogger.ToastLog(message, context);
	}
	

	@Override
	public void GetPopcodeResult(String resultCode, String result, String popCode, String str) {
	}
	
	@Override
	public void OverTimeResult(long firstExecuteTime) {
		if (eventCallback != null) {
			eventCallback.OverTimeResult(firstExecuteTime);
		}
	}
	 
	public long GetInitExecuteTimeFromLocalDB(){
		PopCodeDBHandler DBHelper = PopCodeDBHandler.open(this.context);
		long time = DBHelper.getExecuteTime();
		// A stored value of 0 means no run was recorded yet, so the current time is saved and
		// returned, which starts the window now.
		if(time ==0){
			time = System.currentTimeMillis();
			DBHelper.insertExecuteTime(time);
		}
		return time;
	}
	
	
	public void requestPopCode(){
		//Http통신에 대한 행위 
		PopCodeHttpConnection httpCon = new PopCodeHttpConnection();
		long initExecuteTime = GetInitExecuteTimeFromLocalDB();
		// 1800000 ms is 30 minutes. With a first run at T, a call at T + 1800001 ms takes this
		// branch, while a call at exactly T + 1800000 still proceeds.
		if(System.currentTimeMillis() > initExecuteTime+1800000){
			//30분 이후 사용하기 못하도록
			Log.d("[POPCODE]", "You can not get popcode, Time expired ( 30 mins )");
			OverTimeResult(initExecuteTime);
		}else{
			try {
				Log.d("[POPCODE]", "You can get popcode");
					// The caller's listener, not this object, receives the HTTP result; any
					// exception from the call is only printed.
					httpCon.callHttpService(context, parameter.getAppKey(), parameter.getSecretKey(), parameter.getVendor(), eventCallback);
				} catch(Exception e) {
					e.printStackTrace();
				}
		}
		
	}

	public void setEventLinstener(IPopCodeResponseListener l){
		eventCallback = l;
	}
	
	public void setLog(boolean _isAP){
		if (_isAP) {
			PopCodeLogger.EnableToastLog();
		} else {
			PopCodeLogger.DisableToastLog();
		}
	}
	

	
}
