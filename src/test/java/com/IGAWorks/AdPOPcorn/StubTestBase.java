/*
 * Before each test, starts the local ad server, clears its request log, turns toast logging off
 * and builds a fresh activity. Tests then create the SDK through newSdk and call settle() after
 * starting SDK work and before asserting on callbacks or recorded requests.
 */
package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.interfaces.AdPOPcornFactory;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;

import adservice.AdServiceStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An activity of an app, and the ad-service stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

	protected Activity activity;

	@Before
	public void startStub() throws Exception {
		AdServiceStub.start();
		// The server starts only once per JVM, so the log is cleared here to keep requests from
		// earlier tests out of this test's assertions.
		AdServiceStub.clearRequests();
		APLogger.DisableToastLog();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The SDK as an app creates it; a null argument is left unset. */
	protected IAdPOPcornSDK newSdk(String mc, String usn, String hashKey) {
		IAdPOPcornParameter param = AdPOPcornFactory.GetAdPOPcornParameter();
		if (mc != null) param.setMc(mc);
		if (usn != null) param.setUsn(usn);
		if (hashKey != null) param.setHashKey(hashKey);
		return AdPOPcornFactory.GetAdPOPcornSDK(activity, param);
	}

	/** Runs the main looper until no request thread of the SDK is left and nothing is queued. */
	protected static void settle() throws InterruptedException {
		// Gives up after 15 seconds with a test failure rather than hanging.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!requestRunning()) {
				// A thread that just ended may have posted work to the main looper after the first
				// idle; this second idle runs that work, and the check below catches any request
				// thread it started.
				shadowOf(Looper.getMainLooper()).idle();
				if (!requestRunning()) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("requests still running");
	}

	private static boolean requestRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class name starts with the SDK's package prefix count, so the
			// runner's own threads and the server's threads are ignored.
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.IGAWorks")) {
				return true;
			}
		}
		return false;
	}
}
