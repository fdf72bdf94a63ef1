/*
 * Contract for an interstitial ad source: set a listener, call requestAds, check isAdsLoaded, then
 * showInterstitialAds; onAdClosed signals the end of a show.
 */
package cn.privorio.toolkits.full;

public interface IInterstitialAds {
	
	public interface InterstitialAdsListener {
		
	    /**
	     * 全屏广播关闭
	     */
	    public void onAdClosed();	  
	}
	
	/**
	 * 需要重载onResume函数,不用时不需要放在onResume里
	 */
	public void onResume();
	
	public void onPause();
	
	/**
	 * 设置监听
	 */
	public void setInterstitialAdsListener(InterstitialAdsListener listener);

    /**
     * 全屏广播是否加载完成
     */
	public boolean isAdsLoaded();
	
	
	public void showInterstitialAds();

	
	/**
	 * 请求广告
	 */
	public void requestAds();
}
