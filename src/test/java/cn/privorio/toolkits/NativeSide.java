package cn.privorio.toolkits;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's C++ side: Robolectric shadows of the native callbacks record each call they receive.
 */
public class NativeSide {

	/**
	 * Copy-on-write, so callbacks added from other threads can be read while a test iterates the
	 * list.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<>();

	/**
	 * Launches the game's activity, as Android would, and lets the ad SDK report it is initialised.
	 */
	public static AppActivity launch() {
		calls.clear();
		// setup takes the activity through onCreate, onStart and onResume.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Runs what onCreate posted to the main looper, such as the ad answers.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		// 200 rounds of 50 ms make the ten seconds.
		for (int i = 0; i < 200; i++) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return false;
	}

	public static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	/**
	 * Each shadow stands for a native callback and records its name in place of the C++ call.
	 */
	@Implements(FunctionLibrary.class)
	public static class NativeFunctionLibrary {
		@Implementation
		public static void onInterstitialClosed() {
			calls.add("onInterstitialClosed");
		}
	}

	@Implements(RewardedAdsLibrary.class)
	public static class NativeRewardedAds {
		@Implementation
		public static void onNativeRewardedAdLoaded() {
			calls.add("onNativeRewardedAdLoaded");
		}

		@Implementation
		public static void onRewardedAdViewed() {
			calls.add("onRewardedAdViewed");
		}

		@Implementation
		public static void onRewardedAdCanceled() {
			calls.add("onRewardedAdCanceled");
		}

		@Implementation
		public static void onRewardedAdClicked() {
			calls.add("onRewardedAdClicked");
		}
	}
}
