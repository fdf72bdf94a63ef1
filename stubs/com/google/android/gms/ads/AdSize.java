// Stand-in for the ad SDK (an ad service, not rebuilt here): a banner size of 50 dp in height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	private static final int BANNER_HEIGHT_DP = 50;

	/**
	 * The width is ignored here, unlike the SDK, where the adaptive height depends on it.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}

	public int getHeightInPixels(Context context) {
		return Math.round(BANNER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
	}
}
