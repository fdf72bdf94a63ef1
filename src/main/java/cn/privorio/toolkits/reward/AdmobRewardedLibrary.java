/*
 * Loads and shows one rewarded video unit and turns the ad SDK's callbacks into RewardedListener
 * events. requestAds marks a request in flight and posts the load to the UI thread. The SDK
 * listener then sets the loaded and requesting flags, and a close reports a cancel when no reward
 * arrived and asks for the next video. The caller's thread, the UI thread and the callbacks all
 * share these flags.
 */
package cn.privorio.toolkits.reward;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobRewardedLibrary implements IRewardedVideo {

	public static String Tag = "rewarded_ads_admob";

	private Cocos2dxActivity mActivity = null;
	private RewardedListener mRewardedListener = null;

	private RewardedVideoAd m_RewardedVideoAd = null;
	private String m_rewardedAdId = null;

	private boolean m_isSecondAdmob = false;
	private boolean m_isRewardedAdLoaded = false;
	private boolean m_isRewardedAdRequesting = false;
	private boolean m_isRewarded = false;

	public void init(Cocos2dxActivity activity, String rewardedId) {
		mActivity = activity;
		m_rewardedAdId = rewardedId;
	}

	public void setIsSecondAdmob(boolean isSecondAdmob) {
		m_isSecondAdmob = isSecondAdmob;
	}

	@Override
	public void setRewardedListener(RewardedListener listener) {
		mRewardedListener = listener;
	}

	@Override
	public boolean isRewardedAdLoaded() {
		return m_isRewardedAdLoaded;
	}

	@Override
	public void requestAds() {
		// A unit that is loaded or already loading ignores further requests, so repeated calls,
		// including the one from a close, start no second load.
		if (m_isRewardedAdLoaded || m_isRewardedAdRequesting) {
			return;
		}
		// The flag is set on the calling thread before posting, so a second call made before the
		// UI thread runs the load is already dropped.
		m_isRewardedAdRequesting = true;
		Log.i(Tag, unitName() + " requestAds");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK object is created once, on the UI thread, with this listener, and is
				// reused for every later load.
				if (m_RewardedVideoAd == null) {
					m_RewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
					m_RewardedVideoAd.setRewardedVideoAdListener(mAdmobListener);
				}
				m_RewardedVideoAd.loadAd(m_rewardedAdId, new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public void showReardedAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both the library's flag and the SDK's own isLoaded must hold; otherwise the call
				// does nothing and no listener event follows.
				if (m_isRewardedAdLoaded && m_RewardedVideoAd.isLoaded()) {
					// Clearing the loaded flag lets the requestAds made on close go through.
					// Clearing m_isRewarded makes the close report a cancel unless onRewarded
					// arrives during this showing.
					m_isRewardedAdLoaded = false;
					m_isRewarded = false;
					m_RewardedVideoAd.show();
				}
			}
		});
	}

	@Override
	public void onActivityPause() {
		if (m_RewardedVideoAd != null) m_RewardedVideoAd.pause(mActivity);
	}

	@Override
	public void onActivityResume() {
		if (m_RewardedVideoAd != null) m_RewardedVideoAd.resume(mActivity);
	}

	@Override
	public void onActivityDestroy() {
		if (m_RewardedVideoAd != null) m_RewardedVideoAd.destroy(mActivity);
	}

	private String unitName() {
		return m_isSecondAdmob ? "second rewarded unit" : "first rewarded unit";
	}

	private RewardedVideoAdListener mAdmobListener = new RewardedVideoAdListener() {

		@Override
		public void onRewardedVideoAdLoaded() {
			Log.i(Tag, unitName() + " onAdLoaded");
			m_isRewardedAdRequesting = false;
			m_isRewardedAdLoaded = true;
			if (mRewardedListener != null) mRewardedListener.onAdLoaded();
		}

		@Override
		public void onRewarded(RewardItem reward) {
			m_isRewarded = true;
			if (mRewardedListener != null) mRewardedListener.onAdViewed();
		}

		// A close without a reward is a cancel; either way the next video is requested.
		@Override
		public void onRewardedVideoAdClosed() {
			if (!m_isRewarded && mRewardedListener != null) mRewardedListener.onAdCanceled();
			// Reset so the next showing starts unrewarded.
			m_isRewarded = false;
			requestAds();
		}

		@Override
		public void onRewardedVideoAdLeftApplication() {
			if (mRewardedListener != null) mRewardedListener.onAdClicked();
		}

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {
			// Only the requesting flag is cleared, so a later requestAds can retry; nothing
			// reloads on its own and the listener hears nothing.
			m_isRewardedAdRequesting = false;
			// Error codes other than the four checked keep this initial text in the log.
			String strReason = "??????";
			if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
				strReason = "Internal error";
			}
			else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
				strReason = "Invalid request";
			}
			else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
				strReason = "Network Error";
			}
			else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
				strReason = "No fill";
			}
			Log.e(Tag, unitName() + " onAdFailedToLoad->reason:" + strReason);
		}
	};
}
