/*
 * Drives the popicon dialogs under Robolectric. For the web dialog it covers the URL it loads,
 * what its JavaScript bridge does on and off the ad host, links opened as view intents, and
 * closing by broadcast. It also covers the back-press dialog's two buttons and the refresh timer
 * counting on its own thread.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.IGAWorks.AdPOPcorn.StubTestBase;
import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class DialogsTest extends StubTestBase {

	/**
	 * The bridge answers only while a page from this host has started, as the second half of the
	 * first test shows.
	 */
	private static final String PAGE = "http://live.adservice.example/AdPOPcorn/2/web/Event?mc=m1";

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Calls the bridge as a page does: only methods marked @JavascriptInterface are reachable. */
	private static Object callBridge(Object bridge, String name, Object... args) throws Exception {
		// getDeclaredMethods covers only the bridge's own class, and the first method with the
		// name wins, so overloads are not told apart.
		for (Method method : bridge.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				assertTrue(name + " is not reachable from the page", method.isAnnotationPresent(JavascriptInterface.class));
				method.setAccessible(true);
				return method.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void webDialogLoadsPageAndBridgeAnswers() throws Exception {
		APHttpDialog dialog = new APHttpDialog(activity);
		dialog.SetHttpUrl(PAGE);
		APLogger.EnableToastLog();
		dialog.show();
		APLogger.DisableToastLog();
		WebView webView = findWebView(dialog.getWindow().getDecorView());
		ShadowWebView shadow = shadowOf(webView);
		// With toast logging on during show(), the loaded URL gains &debug=true.
		assertEquals(PAGE + "&debug=true", shadow.getLastLoadedUrl());
		Object bridge = shadow.getJavascriptInterface("inApp");

		// Simulates the page starting on the ad host; in that state getDUID returns the device
		// PUID and showAdPage opens the link.
		shadow.getWebViewClient().onPageStarted(webView, PAGE, null);
		assertEquals(APConfigHelper.getPUID(activity), callBridge(bridge, "getDUID"));
		callBridge(bridge, "showAdPage", "http://live.adservice.example/ad?id=1");
		assertEquals("http://live.adservice.example/ad?id=1", nextStarted().getDataString());
		// Exactly one activity start per call, so a second read of the queue is null.
		assertNull(nextStarted());

		// After navigation to another host, the bridge returns null and starts nothing.
		shadow.getWebViewClient().onPageStarted(webView, "http://elsewhere.example/page", null);
		assertNull(callBridge(bridge, "getDUID"));
		callBridge(bridge, "showAdPage", "http://elsewhere.example/ad");
		assertNull(nextStarted());

		// Called directly on the dialog rather than through the bridge, the link still opens as an
		// ACTION_VIEW intent.
		dialog.showAdPage("http://live.adservice.example/ad?id=2");
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertNull(nextStarted());

		callBridge(bridge, "eventPageClose");
		// Closing from the page both broadcasts an intent whose action is the SDK's package name
		// and dismisses the dialog.
		assertEquals("com.IGAWorks.AdPOPcorn",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertFalse(dialog.isShowing());

		APHttpDialog empty = new APHttpDialog(activity);
		empty.SetHttpUrl("");
		// An empty URL makes the dialog close itself once queued main-looper work runs.
		empty.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(empty.isShowing());
	}

	private APBackPressDialog pressExitButton(int which) {
		APBackPressDialog dialog = new APBackPressDialog(activity);
		dialog.show();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void exitDialogOkAndCancel() {
		assertTrue(pressExitButton(DialogInterface.BUTTON_POSITIVE).GetEventExitEnable());
		assertFalse(pressExitButton(DialogInterface.BUTTON_NEGATIVE).GetEventExitEnable());
	}

	@Test
	public void refreshTimerTicksUntilStopped() throws Exception {
		APRefleshTimer timer = new APRefleshTimer();
		timer.testStart();
		long end = System.currentTimeMillis() + 5000;
		// The timer counts on its own thread, so the test polls real time for up to 5 seconds
		// until two ticks have passed.
		while (timer.timer_second < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(timer.timer_second >= 2);
		timer.StopTimer();
		int stoppedAt = timer.timer_second;
		// After StopTimer, the count must stay unchanged across 1.5 seconds.
		Thread.sleep(1500);
		assertEquals(stoppedAt, timer.timer_second);
	}
}
