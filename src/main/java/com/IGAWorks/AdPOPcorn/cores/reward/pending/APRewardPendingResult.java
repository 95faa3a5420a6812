/*
 * Holds one pending-reward result as plain mutable fields, each with its own getter and setter;
 * nothing here checks, parses or sends the values, so callers may set them in any order.
 */
package com.IGAWorks.AdPOPcorn.cores.reward.pending;

public class APRewardPendingResult {

	/**
	 * Stays false until setResult is called, and is read through isResult.
	 */
	private boolean result;
	/**
	 * Defaults to 0, so an unset code looks the same as a code set to 0.
	 */
	private int resultCode;
	private String resultMsg;
	/**
	 * This and the other String fields start as null until their setters run.
	 */
	private String usn;
	private String cv;
	private String signed;
	private String gusn;
	
	public String getCv() {
		return cv;
	}
	public String getGusn() {
		return gusn;
	}
	public int getResultCode() {
		return resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public String getSigned() {
		return signed;
	}
	public String getUsn() {
		return usn;
	}
	public boolean isResult() {
		return result;
	}
	public void setCv(String cv) {
		this.cv = cv;
	}
	public void setGusn(String gusn) {
		this.gusn = gusn;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public void setSigned(String signed) {
		this.signed = signed;
	}
	public void setUsn(String usn) {
		this.usn = usn;
	}
	
	
	
}
