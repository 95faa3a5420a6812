/*
 * connect() sends the run report, and its outcome reaches the listener set here.
 */
package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Reports the app's run to the AdPOPcorn tracker.
 */
public interface IAdPOPcornTracer {

	public void setEventListener(IAdPOPcornTracerListener listener);

	public void setLog(boolean flag);

	public void connect();
}
