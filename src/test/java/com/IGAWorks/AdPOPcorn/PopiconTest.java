/*
 * Robolectric tests of the popicon lifecycle against the stub service: download and display,
 * positioning, animation, hiding, clicks, the ad list page, step toasts, the activity tag, a
 * missing media code or popicon, and a malformed image URL. beginPopicon creates an SDK, attaches
 * the shared Events recorder and waits for the first popicon reply.
 */
package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IRequestGetPopiconResult;

import adservice.AdServiceStub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PopiconTest extends StubTestBase {

	/**
	 * Records every popicon result and counts clicks, so tests can assert how many requests were
	 * answered.
	 */
	static class Events implements IAdPOPcornEventListener {
		List<IRequestGetPopiconResult> results = new ArrayList<>();
		int clicks;

		public void OnClickedPopicon() {
			clicks++;
		}

		public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
			results.add(result);
		}
	}

	private final Events events = new Events();

	private IAdPOPcornSDK beginPopicon(String mc) throws Exception {
		IAdPOPcornSDK sdk = newSdk(mc, "popUser", "hash1");
		sdk.setEventListener(events);
		sdk.beginAdpopcorn();
		settle();
		return sdk;
	}

	/**
	 * Positioning is read back from the view's margin layout params.
	 */
	private static ViewGroup.MarginLayoutParams margins(View view) {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	@Test
	public void popiconIsDownloadedShownPlacedAndHidden() throws Exception {
		IAdPOPcornSDK sdk = beginPopicon("mcPop");
		assertTrue(events.results.get(0).isSuccess());
		assertEquals(1, events.results.get(0).getCode());
		ImageView view = (ImageView) sdk.getPopiconView();
		assertEquals(View.VISIBLE, view.getVisibility());
		// The width of the decoded bitmap shows the image was actually downloaded and set on the
		// view.
		assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		sdk.setPopiconPosition(10, 20, false);
		assertEquals(10, margins(view).leftMargin);
		assertEquals(20, margins(view).topMargin);
		// With the flag set to true, the values are percentages of the display. On a 480x800
		// display, 50 and 25 give margins of 240 and 200.
		sdk.setPopiconPosition(50, 25, true);
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth() / 2, margins(view).leftMargin);
		assertEquals(display.getHeight() / 4, margins(view).topMargin);

		Animation animation = new AlphaAnimation(0, 1);
		sdk.setPopiconAnimation(animation);
		// onResume is where the stored animation is applied to the view.
		sdk.onResume();
		assertSame(animation, view.getAnimation());

		sdk.hidePopicon();
		assertEquals(View.INVISIBLE, view.getVisibility());
		// A hidden popicon stays hidden through both onResume and endAdpopcorn.
		sdk.onResume();
		assertEquals(View.INVISIBLE, view.getVisibility());
		sdk.endAdpopcorn();
		assertEquals(View.INVISIBLE, view.getVisibility());
	}

	@Test
	public void clickOpensAdPageAndRequestsNewPopicon() throws Exception {
		IAdPOPcornSDK sdk = beginPopicon("mcClick");
		sdk.getPopiconView().performClick();

		assertEquals(1, events.clicks);
		// A click hides the popicon, opens the landing page for the media code and requests a
		// fresh popicon. That is why there are two Getadpopcorn requests and two results after
		// settle().
		assertEquals(View.INVISIBLE, sdk.getPopiconView().getVisibility());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(AdServiceStub.AD_HOST + "/AdPOPcorn/2/web/Popicon/Landing?mc=mcClick&android=true", intent.getDataString());
		settle();
		assertEquals(2, AdServiceStub.requests("Getadpopcorn").size());
		assertEquals(2, events.results.size());
	}

	@Test
	public void adListOpensListPage() throws Exception {
		IAdPOPcornSDK sdk = beginPopicon("mcList");
		sdk.showADList();

		String url = shadowOf(activity).getNextStartedActivity().getDataString();
		assertTrue(url.startsWith(APConfiguration.Route.GetAdListURL));
		// The part after GetAdListURL is the Base64 form of the query, which starts with mc and
		// usn in that order.
		String query = new String(Base64.getDecoder().decode(url.substring(APConfiguration.Route.GetAdListURL.length())));
		assertTrue(query.startsWith("mc=mcList&usn=popUser&"));
	}

	@Test
	public void logSwitchesStepToasts() throws Exception {
		IAdPOPcornSDK sdk = newSdk("mcLog", "popUser", "hash1");
		sdk.setLog(true);
		sdk.hidePopicon();
		// With logging on, each step shows a toast prefixed "[AP]:"; with logging off, none
		// appear.
		assertEquals("[AP]:Hide Popicon", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		sdk.setLog(false);
		sdk.beginAdpopcorn();
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void activityTagTravelsWithPopiconAndTracer() throws Exception {
		IAdPOPcornSDK sdk = newSdk("mcAct", "popUser", "hash1");
		sdk.setActivity(7);
		sdk.connect();
		sdk.beginAdpopcorn();
		settle();
		// The int passed to setActivity is sent as the string "7" in both the popicon request and
		// the tracer request.
		assertEquals("7", AdServiceStub.requests("Getadpopcorn").get(0).get("activity"));
		assertEquals("7", AdServiceStub.requests("MobileTracerEncode").get(0).get("activity"));
	}

	@Test
	public void noPopiconWithoutMcOrWhenServerHasNone() throws Exception {
		AdPOPcornParameter param = new AdPOPcornParameter();
		param.setPUID("puid");
		// Without mc the popicon URL is ERROR, so beginAdpopcorn sends nothing and no result
		// callback fires.
		assertEquals(AdPOPcornParameter.ERROR, param.getBase64HttpUrl(activity));
		beginPopicon(null);
		assertTrue(AdServiceStub.requests("Getadpopcorn").isEmpty());
		assertTrue(events.results.isEmpty());

		AdServiceStub.withdrawPopicon("mcNone");
		IAdPOPcornSDK sdk = beginPopicon("mcNone");
		assertFalse(events.results.get(0).isSuccess());
		// A withdrawn popicon yields a failed result with code 100 and no drawable. The view also
		// stays invisible even after onResume with an animation set.
		assertEquals(100, events.results.get(0).getCode());
		assertNull(((ImageView) sdk.getPopiconView()).getDrawable());
		assertEquals(View.INVISIBLE, sdk.getPopiconView().getVisibility());
		sdk.setPopiconAnimation(new AlphaAnimation(0, 1));
		sdk.onResume();
		assertEquals(View.INVISIBLE, sdk.getPopiconView().getVisibility());
	}

	@Test
	public void malformedImageUrlDoesNotCrash() throws Exception {
		AdServiceStub.setPopiconImage("mcBadImage", "not a url");
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Any uncaught exception from the SDK's threads is collected instead of crashing. The
		// previous handler is restored in finally, so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			beginPopicon("mcBadImage");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Comparing against an empty list prints any collected exceptions when the assertion
		// fails.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}
}
