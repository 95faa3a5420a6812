/*
 * Robolectric tests of reward handling against the stub service. They cover SDK creation and its
 * PUID, delivery of pending rewards on connect(), completion through didGiveRewardItem, the
 * hash-key and client-verify rules, and logging of completion replies. connect() registers a
 * Rewards recorder and settles, so its fields then hold whatever the callbacks delivered.
 */
package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.cores.common.APAESGetPuid;
import com.IGAWorks.AdPOPcorn.cores.jsonParser.APGetRewardPendingJsonParserModel;
import com.IGAWorks.AdPOPcorn.cores.reward.complete.APRewardCompleteManager;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;

import adservice.AdServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RewardTest extends StubTestBase {

	/**
	 * items keeps the last array delivered. completed gets one row per completion reply, in
	 * arrival order.
	 */
	static class Rewards implements IAdPOPcornRewardItemCallbackListener {
		IAdPOPcornRewardItem[] items;
		List<Object[]> completed = new ArrayList<>();

		public void onGetRewardInfo(boolean isSuccess, String message, IAdPOPcornRewardItem[] infos) {
			// A failed delivery fails the test from inside the callback.
			assertTrue(isSuccess);
			items = infos;
		}

		public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String rtid) {
			completed.add(new Object[] { isSuccess, message, resultCode, rtid });
		}
	}

	private Rewards connect(IAdPOPcornSDK sdk) throws Exception {
		Rewards rewards = new Rewards();
		sdk.setRewardItemCallbackListener(rewards);
		sdk.connect();
		settle();
		return rewards;
	}

	/** The device's identifier as the server decodes it: the Wi-Fi MAC encrypted once, on a device with no telephony id. */
	static String macPuid(Context context) throws Exception {
		// Because the encryption is deterministic, the test can recompute exactly the value the
		// SDK sends.
		return APAESGetPuid.encrypt(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
	}

	@Test
	public void createGivesRealSdkWithDevicePuid() throws Exception {
		// a Wi-Fi-only tablet: no mobile network, no telephony device id
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		IAdPOPcornSDK sdk = newSdk("mc1", "user1", "hash1");
		assertTrue(sdk instanceof AdPOPcornSDK);
		// With no telephony id, the identifier is the encrypted MAC computed by macPuid.
		assertEquals(macPuid(activity), sdk.getAdpopcornIdentifier());
	}

	@Test
	public void connectHandsOutPendingRewardsAndSendsTracer() throws Exception {
		String rtid = AdServiceStub.addPendingReward("connectUser", "C1", "Campaign one", "I1", "Gold");
		Rewards rewards = connect(newSdk("mc1", "connectUser", "hash1"));

		assertEquals(1, rewards.items.length);
		IAdPOPcornRewardItem item = rewards.items[0];
		assertEquals("C1", item.getCampaignKey());
		assertEquals("Campaign one", item.getCampaignTitle());
		assertEquals("I1", item.getItemKey());
		assertEquals("Gold", item.getItemName());
		assertEquals(rtid, item.getRTID());
		// The tracer request goes out on the same connect() call and uses the mc as appKey.
		assertEquals("mc1", AdServiceStub.requests("MobileTracerEncode").get(0).get("appKey"));
	}

	@Test
	public void givenRewardIsCompletedOnce() throws Exception {
		String rtid = AdServiceStub.addPendingReward("giveUser", "C2", "Campaign two", "I2", "Silver");
		String other = AdServiceStub.addPendingReward("giveUser", "C2", "Campaign two", "I4", "Copper");
		Rewards rewards = connect(newSdk("mc1", "giveUser", "hash1"));

		// both given before either reply is back: each reply names its own item
		rewards.items[0].didGiveRewardItem();
		rewards.items[1].didGiveRewardItem();
		settle();
		// Compared as sets, because the two replies may arrive in either order.
		assertEquals(new HashSet<>(Arrays.asList(rtid, other)),
				new HashSet<>(Arrays.asList(rewards.completed.get(0)[3], rewards.completed.get(1)[3])));
		// The success flag, message and code are checked only on the first reply.
		assertArrayEquals(new Object[] { true, "reward completed", 1 }, Arrays.copyOf(rewards.completed.get(0), 3));
		assertFalse(AdServiceStub.isPending("giveUser", rtid));
		rewards.completed.clear();

		// Giving the same item a second time reaches the server again, which now answers failure
		// with code 1100.
		rewards.items[0].didGiveRewardItem();
		settle();
		assertArrayEquals(new Object[] { false, "no such pending reward", 1100, rtid }, rewards.completed.get(0));
	}

	@Test
	public void rewardsNeedHashKeyAndMatchingClientVerify() throws Exception {
		AdServiceStub.addPendingReward("ruleUser", "C3", "Campaign three", "I3", "Bronze");
		// With a null hash key, connect() sends no pending-reward request at all.
		connect(newSdk("mc1", "ruleUser", null));
		assertTrue(AdServiceStub.requests("GetPendingRewardItems").isEmpty());

		IAdPOPcornSDK sdk = newSdk("mc1", "ruleUser", "hash1");
		Rewards rewards = new Rewards();
		sdk.setRewardItemCallbackListener(rewards);
		sdk.connect();
		// Replacing the static clientSendCv after connect() but before settle() makes the reply
		// fail its check. The request is therefore counted once, while items stays null.
		APGetRewardPendingJsonParserModel.clientSendCv = "another request's cv";
		settle();
		assertEquals(1, AdServiceStub.requests("GetPendingRewardItems").size());
		assertNull(rewards.items);
	}

	@Test
	public void rewardCompleteReplyIsLoggedAndErrorsSwallowed() {
		// A null argument is enough here, because the test reads only what is logged under
		// [REWARD].
		APRewardCompleteManager manager = new APRewardCompleteManager(null);
		// The logged line joins Result, ResultMsg and ResultCode with slashes, giving true/ok/1.
		manager.callbackOnRewardCompleted("{\"IsTest\":false,\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\"}", activity);
		assertTrue(logged("callback On Reward Completed true/ok/1"));

		// Unparsable JSON must be logged, not thrown to the caller.
		manager.callbackOnRewardCompleted("{broken", activity);
		assertTrue(logged("아이템 지급 처리 확정 완료 실패"));
	}

	/**
	 * Matches the whole message exactly, and only under the [REWARD] tag.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[REWARD]")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
