/*
 * Read-only success flag, message and code of one popicon request.
 */
package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Result of a popicon request.
 */
public interface IRequestGetPopiconResult {

	public boolean isSuccess();

	public String getMessage();

	public int getCode();
}
