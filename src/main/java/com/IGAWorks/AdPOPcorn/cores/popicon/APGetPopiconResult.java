/*
 * Immutable value object, filled once by its constructor and read through
 * IRequestGetPopiconResult.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import com.IGAWorks.AdPOPcorn.interfaces.IRequestGetPopiconResult;

/**
 * Result of a popicon request, handed to IAdPOPcornEventListener.OnRequestedGetPopicon.
 */
public class APGetPopiconResult implements IRequestGetPopiconResult {

	private boolean isSuccess;
	private String message;
	/**
	 * In the tests this is 1 on success and 100 when the server has no popicon for the media code.
	 */
	private int code;

	public APGetPopiconResult(boolean isSuccess, String message, int code) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.code = code;
	}

	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getCode() {
		return code;
	}
}
