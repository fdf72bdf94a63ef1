// Stand-in for the ad SDK (an ad service, not rebuilt here): a banner view that shows nothing and
// reports its load through its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String mAdUnitId = null;
	private AdSize mAdSize = null;
	private AdListener mAdListener = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(mAdUnitId, () -> {
			if (mAdListener != null) mAdListener.onAdLoaded();
		}, errorCode -> {
			if (mAdListener != null) mAdListener.onAdFailedToLoad(errorCode);
		});
	}

	/**
	 * These three do nothing here, unlike the SDK's, which act on the ad.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
