// Stand-in for the ad SDK (an ad service, not rebuilt here): the rewarded video's callbacks.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's opened and started callbacks.
 */
public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdFailedToLoad(int errorCode);
}
