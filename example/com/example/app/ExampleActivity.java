/*
 * An activity that builds the SDK from a factory-made parameter object, puts the SDK's popicon
 * view in its layout, then connects and begins the popicon. It receives the SDK's callbacks
 * through its two listener interfaces. Each pending reward it is handed is logged and at once
 * marked as given. The completion result arrives later in onDidGiveRewardItemResult.
 */
package com.example.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.IGAWorks.AdPOPcorn.interfaces.AdPOPcornFactory;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItem;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IRequestGetPopiconResult;

/** An app's activity using the SDK: popicon, pending rewards and the tracer. */
public class ExampleActivity extends Activity
		implements IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener {

	public static final String TAG = "ExampleApp";
	/**
	 * Created in onCreate and used again in onResume, so onResume depends on the activity
	 * lifecycle having run onCreate first.
	 */
	private IAdPOPcornSDK sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);

		IAdPOPcornParameter param = AdPOPcornFactory.GetAdPOPcornParameter();
		param.setMc("example_mc");
		param.setUsn("example_user");
		param.setHashKey("example_hash_key");
		sdk = AdPOPcornFactory.GetAdPOPcornSDK(this, param);
		// Both listeners are registered before connect() and beginAdpopcorn(), so the replies
		// those calls start have a receiver waiting.
		sdk.setEventListener(this);
		sdk.setRewardItemCallbackListener(this);
		Log.i(TAG, "PUID: " + sdk.getAdpopcornIdentifier());

		layout.addView(sdk.getPopiconView());
		sdk.connect();
		sdk.beginAdpopcorn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	public void OnClickedPopicon() {
		Log.i(TAG, "popicon clicked");
	}

	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
		Log.i(TAG, "popicon: success=" + result.isSuccess() + " code=" + result.getCode() + " message=" + result.getMessage());
	}

	public void onGetRewardInfo(boolean isSuccess, String message, IAdPOPcornRewardItem[] infos) {
		for (IAdPOPcornRewardItem item : infos) {
			Log.i(TAG, "reward: " + item.getItemName() + " (" + item.getItemKey() + ") from " + item.getCampaignTitle()
					+ ", RTID " + item.getRTID());
			// Marking the item as given is what later brings onDidGiveRewardItemResult, with this
			// item's RTID passed as rewardItemId.
			item.didGiveRewardItem();
		}
	}

	public void onDidGiveRewardItemResult(boolean isSuccess, String message, int resultCode, String rewardItemId) {
		Log.i(TAG, "reward " + rewardItemId + " completed: success=" + isSuccess + " code=" + resultCode + " message=" + message);
	}
}
