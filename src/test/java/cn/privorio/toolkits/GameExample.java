package cn.privorio.toolkits;

import static cn.privorio.toolkits.NativeSide.calls;
import static cn.privorio.toolkits.NativeSide.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric launches AppActivity, then this plays the game's native part. It
 * calls the bridge as the C++ code would and prints what comes back and the callbacks that arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		NativeSide.launch();
		FunctionLibrary.setBannerVisible(true);
		// waitFor gives up after ten seconds, and the values are printed either way.
		waitFor(() -> FunctionLibrary.getBannerHeight() > 0 && FunctionLibrary.isFullAdFinished()
				&& RewardedAdsLibrary.isRewardedAdLoaded(0) && RewardedAdsLibrary.isRewardedAdLoaded(1));
		// new_song is 0 until fetched values are active.
		waitFor(() -> RemoteConfigLibrary.getLong("new_song") != 0);

		System.out.println("banner height: " + FunctionLibrary.getBannerHeight());
		System.out.println("interstitial loaded: " + FunctionLibrary.isFullAdFinished());
		System.out.println("rewarded loaded: first " + RewardedAdsLibrary.isRewardedAdLoaded(0)
				+ ", second " + RewardedAdsLibrary.isRewardedAdLoaded(1));
		System.out.println("remote config new_song: " + RemoteConfigLibrary.getLong("new_song")
				+ ", ads_full_enable_8: " + RemoteConfigLibrary.getBoolean(RemoteConfigLibrary.KEY_FULL_ON_80));
		System.out.println("version name: " + FunctionLibrary.getCurVersionName());

		FunctionLibrary.doShowFullAdC(false);
		// Both are shown together, so their callbacks may arrive in either order.
		RewardedAdsLibrary.showReardedAd(0);
		waitFor(() -> calls.contains("onInterstitialClosed") && calls.contains("onRewardedAdViewed"));
		System.out.println("native callbacks received: " + calls);
	}
}
