/*
 * Static bridge between a Cocos2d-x game and Android: initData stores the activity and layout,
 * builds the banner and interstitial wrappers, and sends the interstitial close event back to
 * native code on the GL thread. Most ad calls are gated by two flags that outside code sets
 * through the setIsAdmob...InitComplete setters, so until a flag is true the matching calls do
 * nothing and the getters return 0 or false. The other helpers use the stored activity to download
 * files, move images into the gallery, read version and package data, open store or web links,
 * vibrate and show toasts, and several event and config hooks are empty.
 */
package cn.privorio.toolkits;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.privorio.toolkits.full.IInterstitialAds;
import cn.privorio.toolkits.full.InterstitialAdsControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FunctionLibrary {

	/**
	 * Layout handed to the banner wrapper in initData and kept here next to the activity.
	 */
	private static FrameLayout m_frameTarget = null;
	/**
	 * Activity that every helper uses as its Context; null until initData runs, and only
	 * openWebUrl, alert and doShake check it for null before use.
	 */
	private static Cocos2dxActivity m_targetView = null;
	private static AdmobBannerLibrary mAdmobBannerLib = null;
	private static InterstitialAdsControl mInterstitialAdsLib = null;

	/**
	 * Set from outside through the setters; each banner method returns early while this is false,
	 * so a created wrapper stays idle until it flips.
	 */
	private static boolean mIsAdmobBannerInitComplete = false;
	private static boolean mIsAdmobInterstitialAdsInitComplete = false;

	/**
	 * Must run before the rest of the class; it does not set the init flags, so the ad wrappers
	 * are not used until those setters are also called.
	 */
	public static void initData(Cocos2dxActivity targetView, FrameLayout frameTarget, String strBannerId, String strIntersId) {
		// Init constants
		m_targetView = targetView;
		m_frameTarget = frameTarget;

		// Init banner library
		FunctionLibrary.mAdmobBannerLib = new AdmobBannerLibrary(targetView, frameTarget, strBannerId);

		// Init interstitial library
		FunctionLibrary.mInterstitialAdsLib = new InterstitialAdsControl();
		FunctionLibrary.mInterstitialAdsLib.initAdmobAds(targetView, strIntersId);
		FunctionLibrary.mInterstitialAdsLib.setInterstitialListener(new IInterstitialAds.InterstitialAdsListener() {
			@Override
			public void onAdClosed() {
				// The native callback is posted to the Cocos2d-x GL thread instead of running on
				// whichever thread delivered the close event, since native game code runs on that
				// thread.
				FunctionLibrary.m_targetView.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onInterstitialClosed();
					}
				});
			}
		});

	}
	/**
	 * Implemented in native code; called only from the close listener above, on the GL thread.
	 */
	public static native void onInterstitialClosed();
	/**
	 * Forwards lifecycle events; each wrapper is skipped unless it exists and its own init flag is
	 * set.
	 */
	public static void onResume() {
		if (FunctionLibrary.mAdmobBannerLib != null && FunctionLibrary.mIsAdmobBannerInitComplete) {
			FunctionLibrary.mAdmobBannerLib.onResume();
		}
		if (FunctionLibrary.mInterstitialAdsLib != null && FunctionLibrary.mIsAdmobInterstitialAdsInitComplete) {
			FunctionLibrary.mInterstitialAdsLib.onResume();
		}
	}
	public static void onPause() {
		if (FunctionLibrary.mAdmobBannerLib != null && FunctionLibrary.mIsAdmobBannerInitComplete) {
			FunctionLibrary.mAdmobBannerLib.onPause();
		}
		if (FunctionLibrary.mInterstitialAdsLib != null && FunctionLibrary.mIsAdmobInterstitialAdsInitComplete) {
			FunctionLibrary.mInterstitialAdsLib.onPause();
		}
	}
	/**
	 * Only the banner receives onDestroy, and the whole method is skipped while the banner flag is
	 * false.
	 */
	public static void onDestroy() {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return;
		if (FunctionLibrary.mAdmobBannerLib != null) FunctionLibrary.mAdmobBannerLib.onDestroy();
	}

	public static void startLoadAds() {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return;
		if (FunctionLibrary.mAdmobBannerLib != null) {
            FunctionLibrary.mAdmobBannerLib.startLoadAds();
        }
	}

	public static void setIsAdmobBannerInitComplete(boolean isAdmobBannerInitComplete) {
		FunctionLibrary.mIsAdmobBannerInitComplete = isAdmobBannerInitComplete;
	}
	public static void setIsAdmobInterstitialAdsInitComplete(boolean isAdmobFullInitComplete) {
		FunctionLibrary.mIsAdmobInterstitialAdsInitComplete = isAdmobFullInitComplete;
	}

	/**
	 * Returns 0 before banner init or without a wrapper, so callers lay out as if no banner were
	 * shown.
	 */
	public static float getBannerHeight() {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return 0;
		if (FunctionLibrary.mAdmobBannerLib != null)
			return FunctionLibrary.mAdmobBannerLib.getBannerHeight();
		return 0;
	}

	public static void setBannerVisible(boolean isVisible) {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return;
		if (FunctionLibrary.mAdmobBannerLib != null)
			FunctionLibrary.mAdmobBannerLib.setBannerVisible(isVisible);
	}

	public static void setBannerIsTop(boolean bIsTop) {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return;
		if (FunctionLibrary.mAdmobBannerLib != null)
			FunctionLibrary.mAdmobBannerLib.setBannerIsTop(bIsTop);
	}

	public static void setHorizontalAlignment(int iHorizontal) {
		if (!FunctionLibrary.mIsAdmobBannerInitComplete) return;
		if (FunctionLibrary.mAdmobBannerLib != null)
			FunctionLibrary.mAdmobBannerLib.setHorizontalAlignment(iHorizontal);
	}

	public static void doRequestFullAd() {
		if (!FunctionLibrary.mIsAdmobInterstitialAdsInitComplete) return;
		if (FunctionLibrary.mInterstitialAdsLib != null)
			FunctionLibrary.mInterstitialAdsLib.requestAds();
	}

	/**
	 * Shows the interstitial through the wrapper's showAds; nothing happens before interstitial
	 * init.
	 */
	public static void doShowFullAdC(boolean isBlock) {
		if (!FunctionLibrary.mIsAdmobInterstitialAdsInitComplete) return;
		if (FunctionLibrary.mInterstitialAdsLib != null)
			FunctionLibrary.mInterstitialAdsLib.showAds();
	}

	/**
	 * Answers with the wrapper's isAdsLoaded, and false before interstitial init.
	 */
	public static boolean isFullAdFinished() {
		if (!FunctionLibrary.mIsAdmobInterstitialAdsInitComplete) return false;
		if (FunctionLibrary.mInterstitialAdsLib != null)
			return FunctionLibrary.mInterstitialAdsLib.isAdsLoaded();
		return false;
	}

	/**
	 * Unlike the other ad calls this checks no init flag, only that each wrapper exists, so it can
	 * run right after initData.
	 */
	public static void setAdmobSecondaryIds(String strBannerSecIds, String strInterSecId) {
		if (FunctionLibrary.mAdmobBannerLib != null)
			FunctionLibrary.mAdmobBannerLib.setSecondaryUnitIds(strBannerSecIds);

		if (FunctionLibrary.mInterstitialAdsLib != null)
			FunctionLibrary.mInterstitialAdsLib.setAdmobSecondaryId(strInterSecId);
	}

	public static void showAppWall() {

	}
	
	public static void doEventVaule(String value1, int value2) {
		
	}

	public static void doEventPageEndC(String str) {
		
	}
	
	public static void doEventPageStart(String str) {
		
	}
	
	public static void doEventByName(String value) {
		
	}
	
	/**
	 * Downloads url into a Signature folder on external storage and names the file after the last
	 * path segment. It returns the saved path on success, or "0", "1" or "2" for
	 * MalformedURLException, FileNotFoundException or any other IOException.
	 */
	public static String downloadUrlC(String url) {
		String sdCardRoot = Environment.getExternalStorageDirectory() + "/Signature/";
		
		File dir = new File(sdCardRoot);
		if(!dir.exists()) {
			dir.mkdir();
		} 
		
		String[] strings=url.split("/");
		String fileName = strings[strings.length-1];
		String filePath = sdCardRoot + fileName;
		
		File file = new File(filePath);
		// An earlier file with the same name is deleted first, so the stream writes a fresh copy.
		if (file.exists()) {
			file.delete();
		}
		
		int size = 1024;
		byte[] buffer = new byte[size];
		int length = 0;
		
		try (InputStream inputStream = new URL(url).openStream();
				FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while((length = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
			}
		}catch (MalformedURLException e) {
			filePath = "0";
		}catch (FileNotFoundException e) {
			filePath = "1";
		}catch (IOException e) {
			filePath = "2";
		}
		
		Log.e("downloadUrl", filePath);
		
		return filePath;
	}
	
	/**
	 * Returns an empty string on every call.
	 */
	public static String getCurrentCountryC() {
		String mCurrentCountry = "";

        Log.e("1111","mCurrentCountry: " + mCurrentCountry);

        return mCurrentCountry;
	}
	
	/**
	 * Copies a file into DCIM/Screenshots, asks the media scanner to index it, then deletes the
	 * source, so this is a move. Returns false when external storage is not mounted or the copy
	 * fails; a missing source still returns true.
	 */
	public static boolean copyToPhoto(String fullPath, String name) {	
		// Storage must be mounted; otherwise fileRoot stays null and the method returns false.
		boolean bCheck = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String fileRoot = null;
		if (bCheck) {
			String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (strPath != null) {
				fileRoot = strPath + "/DCIM/Screenshots/";
			}else {
				return false;
			}
		}
		if (fileRoot == null) return false;

	    File dir = new File(fileRoot);
		if (!dir.exists()) {
		    dir.mkdirs();
		}

		try {
			File f = new File(fullPath);
			if(f.exists()) {
				try (FileInputStream fis = new FileInputStream(fullPath);
						FileOutputStream fos = new FileOutputStream(fileRoot + name)) {
					// Reads the whole source in one call, with the buffer sized by available();
					// offset is the byte count actually read, and that count is what gets written.
					byte[] buffer = new byte[fis.available()];
					int offset = fis.read(buffer);
					fos.write(buffer, 0, offset);
				}
				// Before KitKat the scan is requested with a broadcast; from KitKat on,
				// MediaScannerConnection.scanFile is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					m_targetView.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileRoot + name))));
				}
				else {
					MediaScannerConnection.scanFile(m_targetView, new String[] {fileRoot + name}, null, null);
				}
				// The source is deleted only after the copy and the scan request, so an exception
				// in the copy leaves it in place.
				f.delete();
			}	
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static void doSendEmail() {
		
	}
	
	/**
	 * Falls back to 1 if the activity is missing or the package lookup throws.
	 */
	public static int getCurVersionCode(){
        try {
            String pkname = m_targetView.getPackageName();
            int versionCode = m_targetView.getPackageManager().getPackageInfo(pkname, 0).versionCode;
            return versionCode;
        }catch (Exception e){

        }
		return 1;
	}

	/**
	 * Falls back to "1.0" if the Cocos2d-x helper throws.
	 */
	public static String getCurVersionName() {
		try{
		    return Cocos2dxHelper.getVersion();
		}catch (Exception e){
		    return "1.0";
		}
	}
	
	/**
	 * Returns "0" for every key.
	 */
	public static String GetOnlineParam(String key) {
		String value = "0";
		   
	    return value;
	}  
	
	/**
	 * Joins "package;label" pairs with commas, one pair for each non-system package that has a
	 * version name, with spaces removed from labels, e.g. "com.a.b;MyGame,com.c.d;Tool".
	 */
	public static String GetInstallApps() {
		Log.e("111","GetInstallApps");
		PackageManager pm = m_targetView.getPackageManager();
	    List<PackageInfo> pinfo = pm.getInstalledPackages(0);
	    String strData = "";
	    for(int i=0;i<pinfo.size();i++)  
	    {  
	       PackageInfo pi = pinfo.get(i);  
	       if(pi.versionName==null || !(filterApp(pi.applicationInfo))) continue;  
	       String appName = pi.applicationInfo.loadLabel(m_targetView.getPackageManager()).toString();
	       appName = appName.replaceAll(" ", "");
	       String value = pi.packageName + ";" + appName;
	       if(strData.length()==0)  
	    	   strData = value;  
	       else  
	       	   strData = strData + "," + value;  
	    }  
	    return strData;  
	}
	
	/**
	 * Returns the first non-empty value among the Wi-Fi MAC (prefix "wifi", colons removed), the
	 * device ID (prefix "imei") and the SIM serial (prefix "sn"). Any exception, or no value,
	 * gives "".
	 */
	public static String GetDeviceIdentify() {
		try{	
			String devIdShort = "";
			WifiManager wm = (WifiManager) m_targetView.getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
			WifiInfo wi = wm.getConnectionInfo();	
			if(wi != null){
				String szWLANMAC = wi.getMacAddress();
				if(szWLANMAC != null && szWLANMAC.length() > 0){
					devIdShort = "wifi" + szWLANMAC;					
					devIdShort = devIdShort.replaceAll(":", "");	
					Log.e("111","deviceId:" + devIdShort);
					return devIdShort;
				}
			}	
			
			TelephonyManager tm = (TelephonyManager) m_targetView.getSystemService(Context.TELEPHONY_SERVICE);
			String szImei = tm.getDeviceId();
			if(szImei != null && szImei.length() > 0){
				devIdShort = "imei" + szImei;	
				Log.e("111","deviceId:" + devIdShort);
				return devIdShort;
			}
			String m_szDevIDShort = tm.getSimSerialNumber();
			if (m_szDevIDShort != null && m_szDevIDShort.length() > 0) {
				 devIdShort = "sn" + m_szDevIDShort;
				 Log.e("111","deviceId:" + devIdShort);
				 return devIdShort;
			}			
		}catch (Exception e) {
		}
		return "";		
	}
	
	// True for apps that are not part of the system image
	public static boolean filterApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	/**
	 * Exceptions, such as no activity being able to handle the URI, are caught and printed.
	 */
	public static void openWebUrl(final String strUrl) {
	    try {
			if (m_targetView != null) {
				Uri uri = Uri.parse(strUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				m_targetView.startActivity(it);
			}
		}catch (Exception e){
	        e.printStackTrace();
		}
	}

	/**
	 * Opens this app's own store page through a market: URI; any failure is swallowed.
	 */
	public static void doRate() {
		try {
	        String str = "market://details?id=" + m_targetView.getPackageName();
	        Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(str));
            m_targetView.startActivity(it);
		}catch (Exception e){

		}
	}

	/**
	 * The toast must be shown on the UI thread, so it is posted there, while the log line runs at
	 * once on the calling thread.
	 */
	public static void alert(final String message) {
		if (m_targetView != null) {
			m_targetView.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_targetView, message, Toast.LENGTH_SHORT).show();
				}
			});

			Log.i("HelloAlert", message);
		}
	}
	
	/**
	 * Opens a market: search for apps from the given publisher name.
	 */
	public static void doListDeveloperApps(String dev) {
		try {
			String str = "market://search?q=pub:" + dev;
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(str));
            m_targetView.startActivity(it);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	/**
	 * value is the vibration length in milliseconds and is passed to Vibrator.vibrate on the UI
	 * thread.
	 */
	public static void doShake(final int value) {
		if (m_targetView == null) return;
		m_targetView.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vibrator v = (Vibrator)m_targetView.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(value);
				Log.e("111","shake" + value);
			}
		});		
	}
	
	/**
	 * Launches packName if it is installed; otherwise opens its store page, falling back to the
	 * Play web page when no app handles market: URIs.
	 */
	public static void doOpenStoreUrl(String packName) {
		PackageManager pm = m_targetView.getPackageManager();
		boolean bInstalled = false;
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);

		for(int i=0;i<pinfo.size();i++)
		{
			PackageInfo pi = pinfo.get(i);
			if (pi == null) continue;
			if(pi.packageName.equals(packName)) { //在所安装的apk中找到指定包名的apk
				bInstalled = true;
				break;
			}
		}

		if (!bInstalled) {
			try {
				m_targetView.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packName)));
			} catch (ActivityNotFoundException anfe) {
				try {
					m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packName)));
				} catch (Exception exx) {
					
				}
			}catch (Exception e){

			}
			return;
		}else {
			try {
				// A null launch intent makes startActivity throw, and that lands in the catch
				// below.
				Intent intent  = m_targetView.getPackageManager().getLaunchIntentForPackage(packName);
				m_targetView.startActivity(intent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns just the package name of the stored activity.
	 */
	public static String getPackageInfo() {
		return m_targetView.getPackageName();
	}
}
