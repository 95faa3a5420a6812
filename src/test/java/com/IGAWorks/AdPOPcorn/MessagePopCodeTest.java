/*
 * Robolectric tests, run against the stub ad service, for notification messages, PopCode issue and
 * expiry, and PUID hashing. Each test drives the SDK and calls settle() before checking results.
 * It then checks what reached the listener or dialog and which requests the stub recorded.
 */
package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.IGAWorks.AdPOPcorn.cores.popcode.PopCodeDBHandler;
import com.IGAWorks.AdPOPcorn.cores.popcode.PopCodePUID;
import com.IGAWorks.AdPOPcorn.cores.popcode.PopCodeSDK;
import com.IGAWorks.AdPOPcorn.cores.tracer.ATGetPUID;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;

import adservice.AdServiceStub;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MessagePopCodeTest extends StubTestBase {

	/**
	 * Filled by popCodeListener. popCodeResult stays null and overTime stays 0 when the matching
	 * callback never fires.
	 */
	private String[] popCodeResult;
	private long overTime;

	private final IPopCodeResponseListener popCodeListener = new IPopCodeResponseListener() {
		public void GetPopcodeResult(String resultCode, String result, String popCode, String message) {
			popCodeResult = new String[] { resultCode, result, popCode, message };
		}

		public void OverTimeResult(long firstExecuteTime) {
			overTime = firstExecuteTime;
		}
	};

	/**
	 * Checks the newest dialog's title and text, then presses its button, which acknowledges that
	 * message and opens the next one.
	 */
	private void confirm(String title, String text) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(text, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void messagesShownOneByOneAndAcknowledged() throws Exception {
		String first = AdServiceStub.addMessage("mcMsg", "msgUser", "Hello", "First text");
		String second = AdServiceStub.addMessage("mcMsg", "msgUser", "News", "Second text");
		IAdPOPcornSDK sdk = newSdk("mcMsg", "msgUser", "hash1");
		sdk.showNotificationMessage();
		settle();

		confirm("Hello", "First text");
		// The read request carries the id of the message just confirmed, in the order the messages
		// were shown.
		assertEquals(first, AdServiceStub.requests("ReadMessageEncode").get(0).get("msgid"));
		confirm("News", "Second text");
		assertEquals(second, AdServiceStub.requests("ReadMessageEncode").get(1).get("msgid"));

		// Resetting first means that a null latest dialog afterwards proves the second fetch
		// showed nothing.
		ShadowAlertDialog.reset();
		sdk.showNotificationMessage();
		settle();
		// Two fetches in total, and no dialog from the second, so acknowledged messages are not
		// shown again.
		assertEquals(2, AdServiceStub.requests("GetMessageByReceiverEncode").size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void messagesNeedMc() throws Exception {
		// A null mc turns the request URL into the ERROR marker, and no request reaches the stub.
		newSdk(null, "msgUser", "hash1").showNotificationMessage();
		settle();
		assertTrue(AdServiceStub.requests("GetMessageByReceiverEncode").isEmpty());
	}

	@Test
	public void popCodeFromServerWithinFirstHalfHour() throws Exception {
		long start = System.currentTimeMillis();
		IAdPOPcornSDK sdk = newSdk("mcCode", "codeUser", "hash1");
		sdk.setPopCodeEventListener(popCodeListener);
		sdk.requestPopCode();
		settle();

		// After the request, a first-run time is stored, and it is at or after start.
		assertTrue(PopCodeDBHandler.open(activity).getExecuteTime() >= start);
		Map<String, String> request = AdServiceStub.requests("GetPopCodeEncode").get(0);
		assertEquals(RewardTest.macPuid(activity), request.get("puid"));
		String code = AdServiceStub.popCode("mcCode", request.get("puid"));
		// The order is resultCode, result, popCode, message, matching the parameters of
		// GetPopcodeResult.
		assertArrayEquals(new String[] { "1", "true", code, "popcode issued" }, popCodeResult);
	}

	@Test
	public void popCodeExpiresHalfHourAfterFirstRun() throws Exception {
		// 31 minutes back is 1,860,000 ms, just past the 30-minute window. OverTimeResult must
		// therefore fire with this stored time, and no request may go out.
		long firstRun = System.currentTimeMillis() - 31 * 60 * 1000;
		PopCodeDBHandler.open(activity).insertExecuteTime(firstRun);
		new PopCodeSDK("mcCode", "hash1", "", activity, popCodeListener).requestPopCode();
		settle();

		assertEquals(firstRun, overTime);
		assertNull(popCodeResult);
		assertTrue(AdServiceStub.requests("GetPopCodeEncode").isEmpty());
	}

	@Test
	public void phoneIdentifierIsNotLoggedRaw() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		String puid = new PopCodePUID().getPUID(activity);
		// The PUID is the MD5 of the telephony device id, and the PopCode and tracer paths compute
		// the same value.
		assertEquals(new PopCodePUID().getMd5Value("356938035643809"), puid);
		assertEquals(puid, new ATGetPUID().getPUID(activity));
		// No log line may contain the raw device id.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("356938035643809")));
	}
}
