/*
 * A pending reward's campaign and item fields, plus the action that reports the item as given.
 */
package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * One pending reward item.
 */
public interface IAdPOPcornRewardItem {

	/**
	 * Call once the item is given to the user; the server then completes the reward.
	 */
	public void didGiveRewardItem();

	public String getCampaignKey();

	public String getCampaignTitle();

	public String getItemKey();

	public String getItemName();

	/**
	 * Reported back as rewardItemId in onDidGiveRewardItemResult.
	 */
	public String getRTID();
}
