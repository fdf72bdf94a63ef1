/*
 * Drives the banner, interstitial and rewarded ads through the static bridge libraries as the game
 * would, after launching AppActivity under Robolectric. AdRequest.answer settles loads on the main
 * looper, so each check polls with waitFor, and native callbacks are read from NativeSide.calls.
 * Reflection reaches private fields where a test must fake an ad that expired after loading.
 */
package cn.privorio.toolkits;

import static cn.privorio.toolkits.NativeSide.calls;
import static cn.privorio.toolkits.NativeSide.launch;
import static cn.privorio.toolkits.NativeSide.logged;
import static cn.privorio.toolkits.NativeSide.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.privorio.toolkits.full.AdmobInterstitialAds;
import cn.privorio.toolkits.full.InterstitialAdsControl;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * SECOND_ID has the ca-app-pub-<digits>/<digits> form that AdRequest.answer loads. BAD_ID does
	 * not, so every load of it fails with ERROR_CODE_INVALID_REQUEST.
	 */
	private static final String SECOND_ID = "ca-app-pub-1/2";
	private static final String BAD_ID = "no-such-unit";

	private static FrameLayout frame(Activity activity) {
		// The first child of the content view is the layout these tests treat as the banner's
		// parent and pass to initData.
		return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerLoadsIntoTheFrameAndFollowsTheGame() {
		FrameLayout frame = frame(launch());
		FunctionLibrary.setBannerVisible(true);
		assertTrue(waitFor(() -> logged(AdmobBannerLibrary.tag, "banner recv")));
		assertTrue(FunctionLibrary.getBannerHeight() > 0);

		FunctionLibrary.setBannerIsTop(true);
		// Alignment 2 with a top banner gives RIGHT | TOP gravity on the banner view.
		FunctionLibrary.setHorizontalAlignment(2);
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams()).gravity);
		// Resuming rebuilds the banner where the game put it.
		FunctionLibrary.onResume();
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams()).gravity);

		FunctionLibrary.setBannerVisible(false);
		// A hidden banner reports zero height; the third argument is the tolerance for the
		// floating-point comparison.
		assertEquals(0, FunctionLibrary.getBannerHeight(), 0);
	}

	@Test
	public void bannerWaitsForTheInitFlagAndFallsBackToTheSecondaryUnit() throws Exception {
		Activity activity = launch();
		FrameLayout frame = frame(activity);
		// Destroying takes the banner view out of the frame.
		FunctionLibrary.onDestroy();
		assertEquals(0, frame.getChildCount());

		FunctionLibrary.setIsAdmobBannerInitComplete(false);
		FunctionLibrary.initData((AppActivity) activity, frame, BAD_ID, BAD_ID);
		// The first secondary id belongs to the banner and the second to the interstitial, as this
		// test and the fallback interstitial test show.
		FunctionLibrary.setAdmobSecondaryIds(SECOND_ID, null);
		FunctionLibrary.startLoadAds();
		// With the init flag false, startLoadAds adds no view.
		assertEquals(0, frame.getChildCount());

		FunctionLibrary.setIsAdmobBannerInitComplete(true);
		// From the game's thread, both calls come before the view is built on the UI thread.
		Thread game = new Thread(() -> {
			FunctionLibrary.startLoadAds();
			FunctionLibrary.setBannerVisible(true);
		});
		game.start();
		game.join();
		// BAD_ID fails, so the log shows the banner received through SECOND_ID.
		assertTrue(waitFor(() -> logged(AdmobBannerLibrary.tag, "banner recv for unit id: " + SECOND_ID)));
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());

		// Resuming a visible banner goes back to the primary unit.
		FunctionLibrary.onResume();
		assertEquals(BAD_ID, ((AdView) frame.getChildAt(0)).getAdUnitId());

		// With no primary id no banner is built, and an alignment is only kept.
		FunctionLibrary.initData((AppActivity) activity, frame, "", BAD_ID);
		FunctionLibrary.startLoadAds();
		FunctionLibrary.setHorizontalAlignment(0);
		// The earlier view is still the only child: no new view was added.
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void interstitialLoadsShowsAndReportsClosed() throws Exception {
		launch();
		assertTrue(waitFor(FunctionLibrary::isFullAdFinished));
		// Showing clears the finished flag at once; the close callback comes later, through the
		// looper.
		FunctionLibrary.doShowFullAdC(false);
		assertFalse(FunctionLibrary.isFullAdFinished());
		assertTrue(waitFor(() -> calls.contains("onInterstitialClosed")));

		// An ad that expired after loading is not shown; the game still hears it closed, and the
		// next one loads.
		assertTrue(waitFor(FunctionLibrary::isFullAdFinished));
		calls.clear();
		// The chain reads FunctionLibrary's static control, then its AdmobInterstitialAds, then
		// that object's first unit. Setting the SDK's mIsLoaded to false there makes the ad
		// unusable while isFullAdFinished still returned true.
		Object ads = field(field(null, FunctionLibrary.class, "mInterstitialAdsLib"), InterstitialAdsControl.class, "mAdmobAds");
		Field loaded = InterstitialAd.class.getDeclaredField("mIsLoaded");
		loaded.setAccessible(true);
		loaded.set(field(ads, AdmobInterstitialAds.class, "m_FirstFullAdUnit"), false);
		FunctionLibrary.doShowFullAdC(false);
		assertTrue(waitFor(() -> calls.contains("onInterstitialClosed")));
		assertTrue(waitFor(FunctionLibrary::isFullAdFinished));
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// A null owner reads a static field, as for mInterstitialAdsLib.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void interstitialShowWithNothingLoadedReportsClosedAndAFailingIdFallsBack() {
		Activity activity = launch();
		FunctionLibrary.initData((AppActivity) activity, frame(activity), BAD_ID, BAD_ID);
		// BAD_ID never loads, yet the show still ends with onInterstitialClosed.
		FunctionLibrary.doShowFullAdC(false);
		assertTrue(waitFor(() -> calls.contains("onInterstitialClosed")));

		FunctionLibrary.setAdmobSecondaryIds(null, SECOND_ID);
		// After BAD_ID fails, the interstitial loads through SECOND_ID.
		FunctionLibrary.doRequestFullAd();
		assertTrue(waitFor(FunctionLibrary::isFullAdFinished));
	}

	@Test
	public void rewardedUnitsLoadAndShowByVideoType() {
		launch();
		assertTrue(waitFor(() -> RewardedAdsLibrary.isRewardedAdLoaded(0) && RewardedAdsLibrary.isRewardedAdLoaded(1)
				&& calls.contains("onNativeRewardedAdLoaded")));

		// With the flag false, the type 1 unit reads as not loaded and showReardedAd(1) shows
		// nothing, so it reads as loaded again once the flag is back.
		RewardedAdsLibrary.setIsAdmobRewardedAdsInitComplete(false);
		assertFalse(RewardedAdsLibrary.isRewardedAdLoaded(1));
		RewardedAdsLibrary.showReardedAd(1);
		RewardedAdsLibrary.setIsAdmobRewardedAdsInitComplete(true);
		assertTrue(RewardedAdsLibrary.isRewardedAdLoaded(1));

		RewardedAdsLibrary.showReardedAd(1);
		// Showing type 1 leaves type 0 loaded, so each type has its own unit.
		assertFalse(RewardedAdsLibrary.isRewardedAdLoaded(1));
		assertTrue(RewardedAdsLibrary.isRewardedAdLoaded(0));
		assertTrue(waitFor(() -> calls.contains("onRewardedAdViewed")));
		// After the close the next video is requested.
		assertTrue(waitFor(() -> RewardedAdsLibrary.isRewardedAdLoaded(1)));
	}
}
