/*
 * Manages one adaptive AdMob banner inside a given FrameLayout of a Cocos2d-x activity.
 * startLoadAds is the one-shot entry point; until it has passed its checks, the visibility,
 * position, height and destroy calls return early. Each load goes through requestBanner, which
 * rebuilds the AdView from the stored unit choice, visibility and gravity fields, so setters that
 * run before a view exists still take effect on the next build. A failed load switches once to the
 * secondary unit and retries after two seconds, and onResume rebuilds a visible banner from the
 * primary unit.
 */
package cn.privorio.toolkits;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobBannerLibrary{
    private Cocos2dxActivity mContext = null;
    private FrameLayout m_frameTarget = null;
    private AdView m_adView = null;
    /**
     * Shared by requestBanner, the load callback and the position setters; each rebuild replaces
     * it with a fresh WRAP_CONTENT instance.
     */
    private FrameLayout.LayoutParams m_layoutInfo;
    private String m_googleBannerId = null;
    
    private String mSecondaryBannerId = null;
    /**
     * Chooses the unit in requestBanner; set on the first failure that has a secondary id and
     * cleared only by onResume.
     */
    private boolean m_isSecondaryBannerUsed = false;
    
    private boolean m_isBannerAtTop = false;
    /**
     * Set by the first successful load and never cleared.
     */
    private boolean m_isBannerLoaded = false;
    /**
     * Starts false, so a freshly built banner is hidden until setBannerVisible(true) is called
     * after startLoadAds.
     */
    private boolean m_bannerVisible = false;

    public static String tag = "AdmobBanner";

    /**
     * Horizontal part of the gravity, combined with TOP or BOTTOM whenever the layout params are
     * rebuilt.
     */
    private int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
    
    /**
     * Optional gate consulted only by startLoadAds.
     */
    private BannerCheckListener mBannerCheckListener=null;

    class MyAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) 
        {
           // After any success, failures are ignored, so the secondary fallback can no longer be
           // triggered.
           if(m_isBannerLoaded==true)
            {
                return ;
            }

            String reason = "helloworld";

        
            // Error codes outside these four keep the default text.
            switch(errorCode)
            {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:reason = "Internal error";
                break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:reason = "Invalid request";
                break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:reason = "Network Error";
                break;
                case AdRequest.ERROR_CODE_NO_FILL:reason = "No fill";
                break;
            }

            Log.e(tag, "banner onAdFailedToLoad->reason:" + reason);
            
            // Falls back at most once per cycle: the flag blocks a second switch, and a null or
            // empty secondary id leaves the banner on the failed primary unit.
            if(m_isSecondaryBannerUsed==false)
           {
               if(mSecondaryBannerId!=null && !mSecondaryBannerId.isEmpty())
               {
                   m_isSecondaryBannerUsed=true;
                   Log.e(tag, "change to secondary banner unit ...");
                   // Rebuilds the view rather than reloading it, since requestBanner sets the unit
                   // id only when recreating.
                   DelayRequestBannerAd();
               }
           }
        }
 

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            // Only the first successful load applies the gravity here; loads after a retry or
            // onResume rebuild skip it, relying on the gravity requestBanner already set.
            if (m_isBannerLoaded) return;
            m_isBannerLoaded = true;
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    Log.i(tag, String.format("banner recv for unit id: %s !",m_adView.getAdUnitId()));
                    m_frameTarget.requestLayout();
                    m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                    m_adView.setLayoutParams(m_layoutInfo);
                }
            });
        }

    }

    /**
     * One listener instance is reused by every AdView that requestBanner builds.
     */
    private MyAdListener mBannerListener = new MyAdListener();

    /**
     * Lets the host veto startLoadAds; a false isStart leaves the started flag unset, so a later
     * call can try again.
     */
    interface BannerCheckListener{
        public boolean isStart();
    }
    
    
    public AdmobBannerLibrary(Cocos2dxActivity activity,FrameLayout frameTarget,String bannerAdId)
    {
      mContext = activity;
      m_frameTarget = frameTarget;
      m_googleBannerId = bannerAdId;
    }
    
    private void DelayRequestBannerAd() {
        // Timer runs the task on its own background thread, so the rebuild is posted back to the
        // UI thread; each call creates a new Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestBanner(true);
                    }
                });
            }
        }, 2 * 1000); // 延时2秒
    }
    

    
    /**
     * Builds a default request with no extra options.
     */
    private static AdRequest getAdRequest(boolean isForTesting){
        AdRequest adRequest = new AdRequest.Builder().build();
        return adRequest;
    }
    
    
    private AdSize getAdSize() 
    {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to density-independent units for the adaptive size, e.g. 1080
        // px at density 2.625 gives 411 (411.43 truncated).
        int adWidth = (int)(widthPixels/density);

        // The SDK picks the height for that width in the current orientation, so a rebuild after
        // rotation can yield a different size.
        AdSize adsize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
        return adsize;
    }

    
    /**
     * Used by startLoadAds only on KitKat. It matches when the lower-cased Build.DEVICE contains a
     * listed name.
     */
    private boolean isExcludedDevice()
    {
        String temp=Build.DEVICE.toLowerCase();
       
        // Matching is by substring, so an entry like galaxy core already covers galaxy core 2, and
        // short ones like l20 match any device name containing them.
        String[] errDev={"galaxy tab4 7.0","galaxy core","galaxy core 2","galaxy grand2","tab 2 a7-30hc","galaxy note 8.0","l90","galaxy note2",
        		"galaxy ace4","galaxy tab3v 7.0","chc-u23","galaxy s4 mini","mediapad","galaxy tab3 7.0","l20"};
        
        for(String b:errDev)
        {
        	if(temp.contains(b)) return true;
        }
        
        return false;
    }

    /**
     * Checked only on Marshmallow by startLoadAds, with the same substring matching, so le_x2
     * alone also matches le_x2_na.
     */
    private boolean isLe2Phone(){
        String temp=Build.DEVICE.toLowerCase();

        String[] errDev={"le_x2_na","le_s2_ww","le_zl1","le_zl0","le_x2"};

        for(String b:errDev)
        {
            if(temp.contains(b)) return true;
        }
        return false;
    }

    /**
     * Every caller passes true; startLoadAds and the delayed retry post it to the UI thread, while
     * onResume calls it directly.
     */
    private void requestBanner(boolean needRecreate)
    {
    	 try{
    		 
    		 if(needRecreate){
                 // The old view is detached from the shared listener before it is destroyed, so it
                 // sends no further callbacks into this object's state.
                 if(m_adView!=null){
                     m_adView.setAdListener(null);
                     m_frameTarget.removeView(m_adView);
                     m_adView.destroy();
                     m_adView=null;
                 }
     			m_adView = new AdView(mContext);	
     			
     			// The secondary id is used only after a fallback; onResume clears the flag to
     			// return to the primary unit.
     			String bannerId=m_isSecondaryBannerUsed ? mSecondaryBannerId : m_googleBannerId;
     			m_adView.setAdUnitId(bannerId);
     			m_adView.setAdSize(getAdSize());
     			// Every recreate applies the stored horizontal and top or bottom position.
     			m_layoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
     			m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
     			m_adView.setLayoutParams(m_layoutInfo);
     			m_adView.setAdListener(mBannerListener);
     			m_frameTarget.addView(m_adView);
     			
     			// Reapplies the stored visibility, which posts a visibility change for the new
     			// view.
     			setBannerVisible(m_bannerVisible);
    	 	}
    		 
            AdRequest adRequest = getAdRequest(false);
            m_adView.loadAd(adRequest);

        }catch(Exception e){
        	// Build and load failures are only printed; no retry is scheduled from here.
        	e.printStackTrace();
        }catch(Throwable e)
        {
        	e.printStackTrace();
        }
    
    }

    private void updateLayout(FrameLayout.LayoutParams layoutInfoParams) {
    	
    	// Does nothing until a view has been built.
    	if(m_adView==null) return ;
    	
    	m_adView.setLayoutParams(layoutInfoParams);
    }

    
    public float getBannerHeight()
    {
    	// Returns 0 before startLoadAds, without a view, or while the banner is not VISIBLE;
    	// otherwise it returns the adaptive size's height in pixels, which is set before any ad
    	// has loaded.
    	if(!isBannerStartLoaded) return 0;
    	
    	if(mContext==null || m_adView==null || m_adView.getVisibility()!=View.VISIBLE) return 0;
    	
    	float height = m_adView.getAdSize().getHeightInPixels(mContext);
    	
    	return height;
    }


    /**
     * Set once by startLoadAds and never cleared; the height, destroy, visibility and position
     * methods return early until it is true.
     */
    private boolean isBannerStartLoaded=false;

    //------------------------------------------------------------
    //        my outLoad methods
    //------------------------------------------------------------

    public void onDestroy() {

        if(!isBannerStartLoaded) return ;

        if (m_adView != null) {
            m_adView.setAdListener(null);
            m_frameTarget.removeView(m_adView);
            m_adView.destroy();
            m_adView=null;
        }
    }

    public void onPause() {

        if (m_adView != null) {
            m_adView.pause();
        }
    }

    public void onResume() {

        // With no view, as before startLoadAds or after onDestroy, resume does nothing and no
        // banner is rebuilt.
        if (m_adView != null){
            m_adView.resume();
            if(m_bannerVisible){
                // Each time a visible banner resumes, this resets to the primary unit and builds a
                // fresh banner on the calling thread.
                m_isSecondaryBannerUsed = false;
                requestBanner(true);
            }
        }
    }

    public void setBannerCheckListener(BannerCheckListener listener)
    {
        mBannerCheckListener=listener;
    }

    public void setBannerIsTop(boolean aTop) {

        if(!isBannerStartLoaded) return ;

        // Stored before the view check, so a later rebuild places the banner on the chosen side.
        m_isBannerAtTop = aTop;
        if (m_adView == null) return;

        mContext.runOnUiThread(new Runnable() {
            public void run() {
                m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
            }
        });
    }


    public void setBannerVisible(boolean visible) {

        if(!isBannerStartLoaded) return ;

        // The field is set before posting and read when the runnable runs, so the last call wins.
        // requestBanner applies it again after each recreate, also when no view exists yet.
        m_bannerVisible = visible;

        if (m_adView == null) return;
        
        mContext.runOnUiThread(new Runnable() {
            public void run() {
            	
            	if(m_adView!=null){
                	m_adView.setVisibility(m_bannerVisible?View.VISIBLE:View.GONE);
                }
            }
        });
    }

    //alignment 0->left ,1->center, 2->right, 3->fill
    public void setHorizontalAlignment(final int alignment) {

        if(!isBannerStartLoaded) return ;

        mContext.runOnUiThread(new Runnable() {
            public void run() {

                // Values other than 0 to 3 keep the previous horizontal position but still reapply
                // the layout.
                switch (alignment) {
                case 0 : {
                    m_HorizontalPos = Gravity.LEFT;
                    updateLayout(m_layoutInfo);
                    break;
                }
                case 1:
                    m_HorizontalPos = Gravity.CENTER;
                break;
                case 2:
                    m_HorizontalPos = Gravity.RIGHT;
                break;
                case 3:
                    m_HorizontalPos = Gravity.FILL_HORIZONTAL;
                break;
                default:
                break;
                }

                // With no view built yet the position is only kept for requestBanner.
                if (m_layoutInfo == null) return;
                m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);

            }
        });
    }


    public void setSecondaryUnitIds(String bannerId) {

        // Read only when a load fails, so a change affects the next failure, not the current view;
        // null or empty disables the fallback.
        mSecondaryBannerId = bannerId;
    }



    public void startLoadAds() {

        // On KitKat and Marshmallow, listed devices are skipped entirely; these returns leave the
        // started flag unset, so the setters stay no-ops.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT && isExcludedDevice())
        {
            return;
        }
        

        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.M && isLe2Phone()){
            return ;
        }

        if(mBannerCheckListener!=null && !mBannerCheckListener.isStart()) return ;
        
        if(isBannerStartLoaded) return ;
        // Marked started before the unit id check, so with a null or empty id the setters run but
        // there is never a view to act on.
        isBannerStartLoaded=true;

        if(m_googleBannerId == null || m_googleBannerId.isEmpty()) return;

        // Builds and loads the first banner on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                requestBanner(true);
            }
        });
    }

}
