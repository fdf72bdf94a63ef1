/*
 * Wraps Firebase Remote Config in static calls: init gets the instance and loads defaults from an
 * XML resource, fetch downloads values and activates them on success, and the typed getters read
 * the current values. Before init sets the instance, the getters return false, 0 or "" instead of
 * throwing.
 */
package cn.privorio.toolkits;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigLibrary {
    private static final String TAG = "RemoteConfig";
    /**
     * Remote flag key names that callers can pass to the getters; this class does not read them
     * itself.
     */
    public static final String KEY_BANNER_ON_80 = "ads_banner_enable_8";
    public static final String KEY_FULL_ON_80 = "ads_full_enable_8";

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Set to true only after a fetch succeeds and is activated; nothing in this class reads it.
     */
    private static boolean mIsRemoteConfigFetched = false;

    public static boolean getBoolean(String strKey) {
        if (mFirebaseRemoteConfig != null)
            return mFirebaseRemoteConfig.getBoolean(strKey);
        return false;
    }

    public static double getDouble(String strKey) {
        if (mFirebaseRemoteConfig != null)
            return mFirebaseRemoteConfig.getDouble(strKey);
        return 0;
    }

    /**
     * Reads the value twice, once for the log line and once for the return.
     */
    public static long getLong(String strKey) {
        if (mFirebaseRemoteConfig != null) {
	        Log.i(TAG, "getLong new_song: " +  mFirebaseRemoteConfig.getLong(strKey));

	        return mFirebaseRemoteConfig.getLong(strKey);
		}
        return 0;
    }

    public static String getString(String strKey) {
        if (mFirebaseRemoteConfig != null)
            return mFirebaseRemoteConfig.getString(strKey);
        return "";
    }

    /**
     * iResourceId names a defaults XML resource; errors are logged, not rethrown, so if
     * getInstance fails the getters keep their fallbacks.
     */
    public static void init(Context context, int iResourceId) {
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // default settings
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.setDefaultsAsync(iResourceId);
        }catch (Exception e){
        	Log.e("RemoteConfigLibrary","Fail to Init!");
		}
    }

    /**
     * Needs init first: with a null instance the call throws NullPointerException, and the catch
     * logs it. The fetch timeout from the current settings is passed to fetch as the cache
     * expiration.
     */
    public static void fetch() {
        try {
            long cacheExpiration = mFirebaseRemoteConfig.getInfo().getConfigSettings().getFetchTimeoutInSeconds();
            Log.i(TAG, "Fetch Failed -0!" + cacheExpiration);
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "Fetch Succeed !");

                        // Fetched values are not visible to the getters until activate applies
                        // them.
                        mFirebaseRemoteConfig.activate();
                        mIsRemoteConfigFetched = true;
                        Log.i(TAG, "new_song: " + getLong("new_song"));
                    }
                    else {
                        Log.i(TAG, "Fetch Failed -1!");
                    }
                }
            });
        }catch (Exception e1) {
            Log.e(TAG, "Fail to fetch -2!");
        } catch (Error error) {
            Log.e(TAG, "Fail to fetch -3!");
        }
    }
}
