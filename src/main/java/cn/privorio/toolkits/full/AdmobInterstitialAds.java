/*
 * Loads and shows a Google Mobile Ads interstitial from a primary ad unit id, with an optional
 * secondary id used as fallback. init must be called before requestAds or showInterstitialAds.
 * requestAds loads on the primary unit; when that load fails and a non-empty secondary id is set,
 * the load is retried on the secondary unit after 2000 ms. The two flags, loaded and requesting,
 * block overlapping requests. After an ad closes, the listener is told and a new request follows
 * after 3000 ms.
 */
package cn.privorio.toolkits.full;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobInterstitialAds implements IInterstitialAds {
	
	public static String Tag="full_ads_admob";

	private Cocos2dxActivity mActivity=null;
	private InterstitialAdsListener mFullAdsListener =null;
	
	private InterstitialAd m_FirstFullAdUnit=null;
	
	private InterstitialAd m_SecondaryFullAdUnit=null;
	
	
    private String m_firstFullAdId=null;
    private String m_secondaryFullId=null;
    
    /**
     * Selects which unit the current load and show use; it becomes true only after a primary
     * failure with a secondary id, and is reset by requestAds and after each show attempt.
     */
    private boolean m_isSecondaryFullUsed =false;
    private boolean m_isFullAdFinished =false; //全屏广播是否加载完成
    /**
     * True from requestAds until a load succeeds or no fallback remains; while it is true,
     * requestAds returns early.
     */
    private boolean m_isFullAdRequesting =false;// 全屏广告是否正在请求

    @Override
	public void onResume(){
	};
	
	@Override
	public void onPause(){
	};
	
	@Override
	public void setInterstitialAdsListener(InterstitialAdsListener listener){
		mFullAdsListener =listener;
	};
	
	@Override
	public boolean isAdsLoaded(){
		return m_isFullAdFinished;
	};	
	
	@Override
	public void showInterstitialAds(){
		
		// With no ad ready, the listener still receives onAdClosed, posted to the UI thread, just
		// as after a shown ad.
		if(!m_isFullAdFinished){
			Log.i(Tag, "no full ad");
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					if(mFullAdsListener !=null){
						mFullAdsListener.onAdClosed();
					}
				}
			});
			return;
		}
		mActivity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				
				// Checked again inside the runnable because the flag can change between posting
				// and running.
				if(m_isFullAdFinished){					
					if(!m_isSecondaryFullUsed && m_FirstFullAdUnit!=null && m_FirstFullAdUnit.isLoaded()){
						m_FirstFullAdUnit.show();
					}
					else if(m_isSecondaryFullUsed && m_SecondaryFullAdUnit!=null && m_SecondaryFullAdUnit.isLoaded()){
						m_SecondaryFullAdUnit.show();
					}
					else {
						// The unit no longer holds its ad, e.g. it expired: handled as a closed ad,
						// which tells the caller and asks for a new one.
						mAdmobListener.onAdClosed();
					}
				}
				else if(mFullAdsListener !=null){
					
					mFullAdsListener.onAdClosed();
				}
				// Cleared after every attempt, shown or not, so the guard in requestAds lets the
				// next request through.
				m_isFullAdFinished =false;
				m_isSecondaryFullUsed =false;			
			}
		});	
	}

	@Override
	public void requestAds(){
		
		// For example, a second call while the first load is still running, or while an ad waits
		// to be shown, does nothing.
		if(m_isFullAdFinished || m_isFullAdRequesting){
			return;
		}
		m_isSecondaryFullUsed =false;
		m_isFullAdRequesting =true;
		Log.i(Tag, "doRequestFullAd");
		impRequestFullAd();
	}
	
	public void init(Cocos2dxActivity activity,String firstId){

		mActivity =activity;
		m_firstFullAdId =firstId;
	}
	
	/**
	 * 设置全屏广告第二id
	 */
	public void setSecondFullId(String secondId){
		m_secondaryFullId =secondId;
	}

	/**
	 * Runs on the UI thread and reuses each InterstitialAd, creating it on first use; exceptions
	 * are printed and not rethrown.
	 */
	private void impRequestFullAd() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				
				try{
					if(!m_isSecondaryFullUsed){
						if(m_FirstFullAdUnit ==null){
							m_FirstFullAdUnit = new InterstitialAd(mActivity);
							m_FirstFullAdUnit.setAdUnitId(m_firstFullAdId);
						}
						// The listener is attached again on every load because onAdFailedToLoad
						// detaches it from the failed unit.
						m_FirstFullAdUnit.setAdListener(mAdmobListener);
						m_FirstFullAdUnit.loadAd(getAdRequest());
					}
					else {
						if(m_SecondaryFullAdUnit ==null){
							m_SecondaryFullAdUnit = new InterstitialAd(mActivity);
							m_SecondaryFullAdUnit.setAdUnitId(m_secondaryFullId);
						}
						m_SecondaryFullAdUnit.setAdListener(mAdmobListener);
						m_SecondaryFullAdUnit.loadAd(getAdRequest());
					}
					
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});	
	}
	
	/**
	 * Each call creates a Timer with its own thread, cancelled once its task runs. The retry runs
	 * after 2000 ms.
	 */
	private void DelayRequestFullAd() {
		
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				timer.cancel();
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						impRequestFullAd();
					}
				});
			}
		};

		timer.schedule(task, 2000);
	}

	/**
	 * After 3000 ms it calls requestAds, which does nothing if a load is already done or in
	 * progress.
	 */
	private void DelayRequestHandler() {
			
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					timer.cancel();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							
							requestAds();
						}
					});
				}
			};

			timer.schedule(task, 3000);
	}
		
	private AdListener mAdmobListener =new AdListener(){

		@Override
		public void onAdClosed() {		
			super.onAdClosed();
			
			if(mFullAdsListener !=null){
				mFullAdsListener.onAdClosed();
				// A new request is scheduled only when a listener is set; without one, nothing
				// reloads after a close.
				DelayRequestHandler();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {			
			
			m_isFullAdFinished =false;
			
			// A failure on the secondary unit ends the request; a primary failure leaves the flag
			// set until the fallback decision below.
			if(m_isSecondaryFullUsed){
				m_isFullAdRequesting =false;
				m_SecondaryFullAdUnit.setAdListener(null);
			}
			else {
				m_FirstFullAdUnit.setAdListener(null);
			}
			
			// Kept for error codes other than the four checked below.
			String strReason="??????";
			if(errorCode ==AdRequest.ERROR_CODE_INTERNAL_ERROR){
				strReason ="Internal error";
			}
			else if(errorCode ==AdRequest.ERROR_CODE_INVALID_REQUEST){
				strReason ="Invalid request";
			}
			else if(errorCode ==AdRequest.ERROR_CODE_NETWORK_ERROR){
				strReason ="Network Error";
			}
			else if(errorCode ==AdRequest.ERROR_CODE_NO_FILL){
				strReason ="No fill";
			}
			Log.e(Tag, "full onAdFailedToLoad->reason:"+strReason);
			
			//如果用主id加载失败，且有第二id
			if(!m_isSecondaryFullUsed && m_secondaryFullId !=null && !m_secondaryFullId.isEmpty()){
				m_isSecondaryFullUsed =true;
				Log.i(Tag, "change to secondary full unit ...");
				DelayRequestFullAd();
				
			}
			else {
				//没有可切换的id，本次请求结束
				m_isFullAdRequesting =false;
			}
			
		}

		@Override
		public void onAdLoaded() {			
			super.onAdLoaded();
			Log.i(Tag, "full onAdLoaded");
			
			m_isFullAdRequesting =false;
			m_isFullAdFinished =true;
		}					
	};

	/**
	 * Builds a plain request with no extra targeting options.
	 */
	private AdRequest getAdRequest()
	{   
		Log.i(Tag, "getAdRequest");
	    return new AdRequest.Builder().build();
	}	
}
