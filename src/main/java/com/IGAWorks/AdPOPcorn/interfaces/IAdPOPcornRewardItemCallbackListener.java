package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Reward item events, implemented by the app.
 */
public interface IAdPOPcornRewardItemCallbackListener {

	/**
	 * The pending reward items to give the user.
	 */
	public void onGetRewardInfo(boolean isSuccess, String message, IAdPOPcornRewardItem[] infos);

	/**
	 * The server's answer to IAdPOPcornRewardItem.didGiveRewardItem().
	 */
	public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String rewardItemId);
}
