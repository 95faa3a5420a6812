/*
 * Checks that connecting the tracer sends one signed MobileTracerEncode request to the local
 * server and passes the server's answer to its listener. It also checks that the tracer logs and
 * toasts when logging is on, and that it sends nothing when it has no app key.
 */
package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.*;

import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.tracer.AdPOPcornTracer;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornTracerListener;

import adservice.AdServiceStub;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TracerTest extends StubTestBase {

	/**
	 * Holds the listener's arguments as {result, message, resultCode}; it stays null if the
	 * callback never runs.
	 */
	private Object[] connected;

	@Test
	public void tracerSendsSignedRequestAndReportsResult() throws Exception {
		AdPOPcornTracer tracer = new AdPOPcornTracer("appT", "hashT", "vendorT", "3", activity);
		tracer.setEventListener(new IAdPOPcornTracerListener() {
			public void TracerConnectResult(boolean result, String message, int resultCode) {
				connected = new Object[] { result, message, resultCode };
			}
		});
		tracer.setLog(true);
		try {
			tracer.connect();
			settle();
		} finally {
			// Logging is turned off in finally so it is not left on if connect or settle throws.
			tracer.setLog(false);
		}

		assertArrayEquals(new Object[] { true, "tracer connected", 1 }, connected);
		assertTrue(ShadowLog.getLogsForTag("ACTIVATE ADPOPCORN JSON TAG").stream()
				.anyMatch(item -> item.msg.endsWith("_MESSAGE_ = mResultMessage = tracer connected")));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[ADV]:"));
		Map<String, String> request = AdServiceStub.requests("MobileTracerEncode").get(0);
		assertEquals("vendorT", request.get("vendor"));
		assertEquals("3", request.get("activity"));
		// The expected signature is recomputed from the hash key and puid + app key + vendor +
		// pudid concatenated in that order. The two ids are taken from the recorded request
		// itself.
		assertEquals(APConfigHelper.getHmacParam("hashT", request.get("puid") + "appT" + "vendorT" + request.get("pudid")),
				request.get("signedValue"));
	}

	@Test
	public void tracerWithoutAppKeySendsNothing() throws Exception {
		new AdPOPcornTracer(null, activity).connect();
		settle();
		// Passes only if no request reaches the server at all, not merely one the server rejects.
		assertTrue(AdServiceStub.requests("MobileTracerEncode").isEmpty());
	}
}
