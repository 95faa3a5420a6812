/*
 * Holds the settings and response fields of one PopCode request: app and secret keys, vendor,
 * result, result code, pop code and a response listener, each behind plain accessors. Vendor
 * starts as "" while every other field starts null. The two keys can only be set together through
 * setSecretKeyAndappKey.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;

public class PopCodeParameter {

	private String secretKey = null;
	private String appKey = null;
	
	private String result = null;
	private String resultCode = null;
	private String popCode = null;
	private String vendor = "";
	
	private IPopCodeResponseListener callback = null;
	
	public String getAppKey() {
		return appKey;
	}
	public IPopCodeResponseListener getCallback() {
		return callback;
	}
	public String getPopCode() {
		return popCode;
	}
	public String getResult() {
		return result;
	}
	public String getResultCode() {
		return resultCode;
	}
	public String getSecretKey() {
		return secretKey;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	
	public void setCallback(IPopCodeResponseListener callback) {
		this.callback = callback;
	}
	
	public void setPopCode(String popCode) {
		this.popCode = popCode;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public void setSecretKeyAndappKey(String secretKey, String appKey) {
		this.secretKey = secretKey;
		this.appKey = appKey;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
}
