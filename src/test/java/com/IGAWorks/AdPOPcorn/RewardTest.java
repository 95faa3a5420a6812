package com.IGAWorks.AdPOPcorn;

import static org.junit.Assert.*;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;

import adservice.AdServiceStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RewardTest extends StubTestBase {

	static class Rewards implements IAdPOPcornRewardItemCallbackListener {
		IAdPOPcornRewardItem[] items;
		List<Object[]> completed = new ArrayList<>();

		public void onGetRewardInfo(boolean isSuccess, String message, IAdPOPcornRewardItem[] infos) {
			assertTrue(isSuccess);
			items = infos;
		}

		public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String rtid) {
			completed.add(new Object[] { isSuccess, message, resultCode, rtid });
		}
	}

	@Test
	public void createGivesRealSdkWithDevicePuid() {
		IAdPOPcornSDK sdk = newSdk("mc1", "user1", "hash1");
		assertTrue(sdk instanceof AdPOPcornSDK);
		assertFalse(sdk.getAdpopcornIdentifier().isEmpty());
	}

	@Test
	public void connectHandsOutPendingRewardsAndSendsTracer() throws Exception {
		String rtid = AdServiceStub.addPendingReward("connectUser", "C1", "Campaign one", "I1", "Gold");
		IAdPOPcornSDK sdk = newSdk("mc1", "connectUser", "hash1");
		Rewards rewards = new Rewards();
		sdk.setRewardItemCallbackListener(rewards);
		sdk.connect();
		settle();

		assertEquals(1, rewards.items.length);
		IAdPOPcornRewardItem item = rewards.items[0];
		assertEquals("C1", item.getCampaignKey());
		assertEquals("Campaign one", item.getCampaignTitle());
		assertEquals("I1", item.getItemKey());
		assertEquals("Gold", item.getItemName());
		assertEquals(rtid, item.getRTID());
		assertEquals("mc1", AdServiceStub.requests("MobileTracerEncode").get(0).get("appKey"));
	}
}
