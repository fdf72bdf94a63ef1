/*
 * Starts the game's bridge libraries when the activity is created, and forwards the resume, pause
 * and destroy events to the banner and interstitial library and to the rewarded library. Creation
 * first gives each library the activity, the frame layout and its ad unit ids, then starts a
 * remote config fetch over the XML defaults. Ad loading starts only from the ad SDK's
 * initialization callback, after the init-complete flags are set.
 */
package cn.privorio.toolkits;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: creates the libraries and sets them going.
 */
public class AppActivity extends Cocos2dxActivity {

	private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
	private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
	private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
	private static final String SECOND_REWARDED_ID = "ca-app-pub-3940256099942544/5224354918";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because it builds the mFrameLayout that initData receives for
		// the banner.
		super.onCreate(savedInstanceState);
		DeviceLibrary.init(this);
		FunctionLibrary.initData(this, mFrameLayout, BANNER_ID, INTERSTITIAL_ID);
		RewardedAdsLibrary.initRewardedAds(this, REWARDED_ID);
		RewardedAdsLibrary.addSecondAdmobAds(SECOND_REWARDED_ID);
		RemoteConfigLibrary.init(this, R.xml.remote_config_defaults);
		RemoteConfigLibrary.fetch();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {
				// The flags are set before the loads start: AdsTest shows that startLoadAds builds
				// no banner while the banner flag is false.
				FunctionLibrary.setIsAdmobBannerInitComplete(true);
				FunctionLibrary.setIsAdmobInterstitialAdsInitComplete(true);
				RewardedAdsLibrary.setIsAdmobRewardedAdsInitComplete(true);
				FunctionLibrary.startLoadAds();
				FunctionLibrary.doRequestFullAd();
				RewardedAdsLibrary.startLoadAds();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionLibrary.onResume();
		RewardedAdsLibrary.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionLibrary.onPause();
		RewardedAdsLibrary.onActivityPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FunctionLibrary.onDestroy();
		RewardedAdsLibrary.onActivityDestroy();
	}
}
