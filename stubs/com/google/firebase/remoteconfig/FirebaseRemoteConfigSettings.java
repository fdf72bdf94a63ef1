// Stand-in for Firebase Remote Config (its SDK is not served here): the settings, with the default
// fetch timeout of 60 seconds.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	private final long mFetchTimeoutInSeconds;

	private FirebaseRemoteConfigSettings(Builder builder) {
		mFetchTimeoutInSeconds = builder.mFetchTimeoutInSeconds;
	}

	public long getFetchTimeoutInSeconds() {
		return mFetchTimeoutInSeconds;
	}

	/**
	 * Without setters, timeout stays 60.
	 */
	public static class Builder {
		private long mFetchTimeoutInSeconds = 60;

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(this);
		}
	}
}
