/*
 * Static wrapper around up to two AdmobRewardedLibrary instances, a primary and a second one,
 * chosen by a videoType argument where 0 means the primary and any other value the second. Every
 * ad call does nothing, or returns false, until setIsAdmobRewardedAdsInitComplete(true) has been
 * called. initRewardedAds must run before addSecondAdmobAds, because the second instance is
 * initialised with the activity stored by the first call. Both instances report through the single
 * shared myListener, which forwards each event to a native method on the GL thread.
 */
package cn.privorio.toolkits;

import cn.privorio.toolkits.reward.AdmobRewardedLibrary;
import cn.privorio.toolkits.reward.IRewardedVideo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RewardedAdsLibrary {

	//Admob相关
	private static AdmobRewardedLibrary mAdmobRewardLibrary = null;
	/**
	 * Set to true only by initRewardedAds; the ad methods check it so they never touch
	 * mAdmobRewardLibrary while it is still null.
	 */
	private static boolean mIsAdmobInitialized =false;
	
	private static AdmobRewardedLibrary mSecondAdmobLibrary =null;
	private static boolean mIsSecondAdmobInitialized =false;

	private static boolean mIsUnityAdsInitialized =false;
	
	private static boolean mIsVungleInitialized =false;
	
	private static Cocos2dxActivity mActivity =null;
	
	/**
	 * Global gate checked first by every ad method below, independent of which instances exist; it
	 * is changed only by setIsAdmobRewardedAdsInitComplete.
	 */
	private static boolean mIsAdmobRewardedAdsInitComplete=false;	


	public static void initRewardedAds(Cocos2dxActivity activity, final String admobRewardedId) {
		
		mActivity =activity;		

		mIsAdmobInitialized =true;
		mAdmobRewardLibrary =new AdmobRewardedLibrary();
		mAdmobRewardLibrary.init(activity, admobRewardedId);
		mAdmobRewardLibrary.setIsSecondAdmob(false);
		mAdmobRewardLibrary.setRewardedListener(myListener);
	}
	
	/**
	 * Uses the mActivity saved by initRewardedAds; if this runs first, init receives a null
	 * activity.
	 */
	public static void addSecondAdmobAds(final String secondAdmobRewardedId){
		mIsSecondAdmobInitialized =true;
		mSecondAdmobLibrary =new AdmobRewardedLibrary();
		mSecondAdmobLibrary.init(mActivity, secondAdmobRewardedId);
		mSecondAdmobLibrary.setIsSecondAdmob(true);
		mSecondAdmobLibrary.setRewardedListener(myListener);
	}
	
	public static void addUnityAds(String unityId,String unityRewardedId){
	}
	
	public static void addVungleAds(String vungleId,String vungleRewardedId){
	}

	//0是第一个admob，其他是第二个admob
	public static boolean isRewardedAdLoaded(int videoType) {
	
		if(!mIsAdmobRewardedAdsInitComplete){
			return false;
		}
		
		if(videoType==0){
			// The && short-circuits, so an uninitialised instance is never dereferenced.
			return (mIsAdmobInitialized && mAdmobRewardLibrary.isRewardedAdLoaded());
		}
		else {
			return (mIsSecondAdmobInitialized && mSecondAdmobLibrary.isRewardedAdLoaded());
		}
	}

	public static void onActivityDestroy() {
				
		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}		
		
		if(mIsAdmobInitialized){
			mAdmobRewardLibrary.onActivityDestroy();
		}		
		if(mIsSecondAdmobInitialized){
			mSecondAdmobLibrary.onActivityDestroy();
		}
	}

	public static void onActivityPause() {
		
		
		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}
		
		if(mIsAdmobInitialized){
			mAdmobRewardLibrary.onActivityPause();
		}		
		if(mIsSecondAdmobInitialized){
			mSecondAdmobLibrary.onActivityPause();
		}
	}

	public static void onActivityResume() {

		
		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}
		
		
		if(mIsAdmobInitialized){
			mAdmobRewardLibrary.onActivityResume();
		}
		
		if(mIsSecondAdmobInitialized){
			mSecondAdmobLibrary.onActivityResume();
		}
	}

	public static void requestAds() {

		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}
		
		if(mIsAdmobInitialized){
			mAdmobRewardLibrary.requestAds();
		}
		if(mIsSecondAdmobInitialized){
			mSecondAdmobLibrary.requestAds();
		}
	}
	
	public static void setIsAdmobRewardedAdsInitComplete(boolean adsInitComplete){
		
		mIsAdmobRewardedAdsInitComplete =adsInitComplete;
		
	}

	/**
	 * Shows only an already loaded ad; when nothing is loaded the call returns silently and no
	 * native callback fires.
	 */
	public static void showReardedAd(int videoType) {
		
		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}
		
		if(videoType==0){
			if(mIsAdmobInitialized && mAdmobRewardLibrary.isRewardedAdLoaded()){
				mAdmobRewardLibrary.showReardedAd();
			}			
		}		
		else {
			if(mIsSecondAdmobInitialized && mSecondAdmobLibrary.isRewardedAdLoaded()){
				mSecondAdmobLibrary.showReardedAd();
			}
		}
	}
	
	/**
	 * Same steps as requestAds: asks each initialised instance to load.
	 */
	public static void startLoadAds(){
		
		
		if(!mIsAdmobRewardedAdsInitComplete){
			return;
		}
		
		
		if(mIsAdmobInitialized){
			mAdmobRewardLibrary.requestAds();
		}
		if(mIsSecondAdmobInitialized){
			mSecondAdmobLibrary.requestAds();
		}
	}
	
	/**
	 * Native methods supplied by the game's native code and called from the listener below.
	 */
	public native static void onNativeRewardedAdLoaded();
	public native static void onRewardedAdCanceled();
	public native static void onRewardedAdClicked();
	public native static void onRewardedAdViewed();
	
	/**
	 * Shared by both instances, so the native side is not told which instance produced an event;
	 * each callback reposts its native call through runOnGLThread instead of calling it on the ad
	 * SDK's calling thread.
	 */
	private static IRewardedVideo.RewardedListener myListener = new IRewardedVideo.RewardedListener() {
		@Override
		public void onAdCanceled() {
			
				mActivity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						
						onRewardedAdCanceled();
					}
				});
		}

		@Override
		public void onAdClicked() {
			
			mActivity.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					onRewardedAdClicked();
					
				}
			});
		}

		@Override
		public void onAdLoaded() {
			
				mActivity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						onNativeRewardedAdLoaded();
						
					}
				});
		}

		@Override
		public void onAdViewed() {
			
				mActivity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
					
							onRewardedAdViewed();
						
					}
				});
		}
	};
}
