package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Popicon events, implemented by the app.
 */
public interface IAdPOPcornEventListener {

	/**
	 * The popicon was clicked.
	 */
	public void OnClickedPopicon();

	/**
	 * The popicon request was answered.
	 */
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result);
}
