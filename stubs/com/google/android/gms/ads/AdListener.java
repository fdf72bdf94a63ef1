// Stand-in for the ad SDK (an ad service, not rebuilt here): the banner and interstitial callbacks.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other callbacks, such as onAdOpened.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
