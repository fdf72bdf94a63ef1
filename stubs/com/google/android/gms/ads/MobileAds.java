// Stand-in for the ad SDK (an ad service, not rebuilt here): initialisation, reported later on the
// main thread, and a separate rewarded video for each call.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
		}));
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		// New per call, unlike the SDK's singleton.
		return new RewardedVideoAd();
	}
}
