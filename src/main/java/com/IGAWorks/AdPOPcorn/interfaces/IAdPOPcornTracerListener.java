/*
 * Receives the outcome of connect() as a success flag, a message and a numeric result code.
 */
package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Tracer events, implemented by the app.
 */
public interface IAdPOPcornTracerListener {

	public void TracerConnectResult(boolean result, String message, int resultCode);
}
