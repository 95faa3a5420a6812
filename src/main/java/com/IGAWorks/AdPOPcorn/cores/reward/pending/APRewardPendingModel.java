/*
 * Holds one pending reward item: its campaign and item details plus its reward key, exposed
 * through the IAdPOPcornRewardItem getters. didGiveRewardItem hands the reward key back to the SDK
 * instance given at construction, so that reference must be non-null for the report to work.
 */
package com.IGAWorks.AdPOPcorn.cores.reward.pending;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;

public class APRewardPendingModel implements IAdPOPcornRewardItem {
   private String campaignKey;
   private String campaignTitle;
   private String itemKey;
   private String itemName;
   private String rewardKey;
   private AdPOPcornSDK sdk;

   public APRewardPendingModel(AdPOPcornSDK sdk, String campaignKey, String campaignTitle, String itemKey, String itemName, String rewardKey) {
      this.campaignKey = campaignKey;
      this.campaignTitle = campaignTitle;
      this.itemKey = itemKey;
      this.itemName = itemName;
      this.rewardKey = rewardKey;
      this.sdk = sdk;
   }

   @Override
   public void didGiveRewardItem() {
      // Passes the reward key, the same value getRTID returns, to the SDK; a null sdk throws
      // NullPointerException here.
      this.sdk.didGiveRewardItem(this.getRTID());
   }

   @Override
   public String getCampaignKey() {
      return this.campaignKey;
   }

   @Override
   public String getCampaignTitle() {
      return this.campaignTitle;
   }

   @Override
   public String getItemKey() {
      return this.itemKey;
   }

   @Override
   public String getItemName() {
      return this.itemName;
   }

   @Override
   public String getRTID() {
      return this.rewardKey;
   }
}
