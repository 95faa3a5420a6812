package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * PopCode events, implemented by the app.
 */
public interface IPopCodeResponseListener {

	/**
	 * The server's answer to a PopCode request.
	 */
	public void GetPopcodeResult(String resultCode, String result, String popCode, String message);

	/**
	 * The PopCode can no longer be requested: 30 minutes have passed since the first run.
	 * param firstExecuteTime : time of the first run (ms)
	 */
	public void OverTimeResult(long firstExecuteTime);
}
