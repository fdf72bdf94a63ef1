package cn.privorio.toolkits.reward;

public interface IRewardedVideo {

	public interface RewardedListener {

		/**
		 * A video has loaded and can be shown.
		 */
		public void onAdLoaded();

		/**
		 * The reward was granted.
		 */
		public void onAdViewed();

		/**
		 * The video was closed without a reward.
		 */
		public void onAdCanceled();

		/**
		 * The user left the app from the video.
		 */
		public void onAdClicked();
	}

	public void setRewardedListener(RewardedListener listener);

	/**
	 * In AdmobRewardedLibrary, does nothing while a video is loaded or a request is pending.
	 */
	public void requestAds();

	public boolean isRewardedAdLoaded();

	public void showReardedAd();

	public void onActivityPause();

	public void onActivityResume();

	public void onActivityDestroy();
}
