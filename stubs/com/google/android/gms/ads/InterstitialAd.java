// Stand-in for the ad SDK (an ad service, not rebuilt here): an interstitial that, once shown, is
// closed at once and no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String mAdUnitId = null;
	private AdListener mAdListener = null;
	private boolean mIsLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(mAdUnitId, () -> {
			mIsLoaded = true;
			if (mAdListener != null) mAdListener.onAdLoaded();
		}, errorCode -> {
			if (mAdListener != null) mAdListener.onAdFailedToLoad(errorCode);
		});
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	public void show() {
		if (!mIsLoaded) return;
		mIsLoaded = false;
		// Closed at once, unlike the real, user-dismissed ad.
		if (mAdListener != null) mAdListener.onAdClosed();
	}
}
