// Stand-in for the ad SDK (an ad service, not rebuilt here): a rewarded video that, once shown,
// grants its reward, then closes.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	private RewardedVideoAdListener mListener = null;
	private boolean mIsLoaded = false;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		mListener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		request.answer(adUnitId, () -> {
			mIsLoaded = true;
			mListener.onRewardedVideoAdLoaded();
		}, errorCode -> mListener.onRewardedVideoAdFailedToLoad(errorCode));
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	public void show() {
		if (!mIsLoaded) return;
		mIsLoaded = false;
		// Rewards and closes at once; the SDK waits for playback.
		mListener.onRewarded(new RewardItem() {
		});
		mListener.onRewardedVideoAdClosed();
	}

	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
	}
}
