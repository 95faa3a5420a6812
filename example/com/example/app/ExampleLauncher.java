/*
 * Seeds one pending reward in the stub service, starts ExampleActivity, taps its popicon, then
 * prints the activity's log lines and the page the tap opened.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.IGAWorks.AdPOPcorn.StubTestBase;

import adservice.AdServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Runs ExampleActivity under Robolectric against the ad-service stand-in and prints what came back. */
public class ExampleLauncher extends StubTestBase {

	@Test
	public void run() throws Exception {
		AdServiceStub.addPendingReward("example_user", "CMP-1", "Welcome campaign", "GOLD-100", "100 gold");
		ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		settle();
		// The content frame's first child is the LinearLayout from onCreate, and that layout's
		// first child is the popicon view.
		ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();   // a user's tap on the popicon
		settle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
			System.out.println(item.msg);
		}
		// The tap starts a view intent, and its data string is the page URL.
		System.out.println("page opened: " + shadowOf(app).getNextStartedActivity().getDataString());
	}
}
