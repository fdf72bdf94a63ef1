// Stand-in for Firebase Remote Config (its SDK and server are not served here): a small working
// replacement. Defaults come from a <defaultsMap> XML resource of the running app; fetch reads a
// JSON object of key to value, on a background thread, from the URL (file: or loopback) that the
// system property firebase.remoteconfig.url names; activate makes the last fetched values active.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

	public static final String URL_PROPERTY = "firebase.remoteconfig.url";

	private static FirebaseRemoteConfig sInstance = null;

	private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
	private Map<String, String> mDefaults = new HashMap<>();
	private Map<String, String> mActive = new HashMap<>();
	private volatile Map<String, String> mFetched = null;

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (sInstance == null) sInstance = new FirebaseRemoteConfig();
		return sInstance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		mSettings = settings;
		return Tasks.forResult(null);
	}

	public Task<Void> setDefaultsAsync(int resourceId) {
		Map<String, String> defaults = new HashMap<>();
		try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
			String tag = null;
			String key = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) tag = parser.getName();
				else if (event == XmlPullParser.END_TAG) tag = null;
				else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText();
				else if (event == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, parser.getText());
			}
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		mDefaults = defaults;
		return Tasks.forResult(null);
	}

	// The interval is not used: every call fetches.
	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		return Tasks.call(command -> new Thread(command, "RemoteConfigFetch").start(), () -> {
			String url = System.getProperty(URL_PROPERTY);
			if (url == null) throw new IOException("no " + URL_PROPERTY + " is set");
			// No timeout is applied here, unlike Firebase, which honours the fetch timeout
			// setting.
			try (InputStream in = new URL(url).openStream()) {
				JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				Map<String, String> values = new HashMap<>();
				for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
					String key = keys.next();
					values.put(key, json.getString(key));
				}
				mFetched = values;
			}
			return null;
		});
	}

	public Task<Boolean> activate() {
		Map<String, String> fetched = mFetched;
		if (fetched == null) return Tasks.forResult(false);
		mActive = fetched;
		mFetched = null;
		return Tasks.forResult(true);
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return new FirebaseRemoteConfigInfo(mSettings);
	}

	// The active value, else the default, else "".
	public String getString(String key) {
		String value = mActive.get(key);
		if (value == null) value = mDefaults.get(key);
		return value == null ? "" : value;
	}

	public boolean getBoolean(String key) {
		// Only "true", in any case, counts as true; Firebase also takes "1", "yes", "on" and more.
		return Boolean.parseBoolean(getString(key));
	}

	public double getDouble(String key) {
		try {
			return Double.parseDouble(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
