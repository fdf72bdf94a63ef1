// Stand-in for the ad SDK (an ad service, not rebuilt here): a request, and the stand-in's answer
// to it. No network is used: the answer is computed from the unit id.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class AdRequest {

	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	// Answers later, on the main thread: a unit id of the form ca-app-pub-<digits>/<digits> loads,
	// any other, empty or null included, fails with ERROR_CODE_INVALID_REQUEST.
	public void answer(String adUnitId, Runnable onLoaded, IntConsumer onFailed) {
		final boolean isValid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isValid) onLoaded.run();
			else onFailed.accept(ERROR_CODE_INVALID_REQUEST);
		});
	}

	/**
	 * Offers only build(), unlike the SDK's builder, which also takes keywords.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
