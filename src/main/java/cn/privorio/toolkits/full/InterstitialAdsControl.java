/*
 * Wraps one AdmobInterstitialAds and passes each FunctionLibrary call to it unchanged.
 * initAdmobAds must run before any other method, since every other method dereferences mAdmobAds;
 * calling it again replaces the wrapped instance.
 */
package cn.privorio.toolkits.full;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The interstitial that FunctionLibrary drives, run through AdmobInterstitialAds.
 */
public class InterstitialAdsControl {

	/**
	 * Null until initAdmobAds runs; AdsTest reads this field by reflection under this name.
	 */
	private AdmobInterstitialAds mAdmobAds = null;

	public void initAdmobAds(Cocos2dxActivity activity, String strAdmobId) {
		mAdmobAds = new AdmobInterstitialAds();
		mAdmobAds.init(activity, strAdmobId);
	}

	public void setInterstitialListener(IInterstitialAds.InterstitialAdsListener listener) {
		mAdmobAds.setInterstitialAdsListener(listener);
	}

	public void setAdmobSecondaryId(String strSecondId) {
		mAdmobAds.setSecondFullId(strSecondId);
	}

	public void requestAds() {
		mAdmobAds.requestAds();
	}

	public void showAds() {
		mAdmobAds.showInterstitialAds();
	}

	public boolean isAdsLoaded() {
		return mAdmobAds.isAdsLoaded();
	}

	public void onResume() {
		mAdmobAds.onResume();
	}

	public void onPause() {
		mAdmobAds.onPause();
	}
}
