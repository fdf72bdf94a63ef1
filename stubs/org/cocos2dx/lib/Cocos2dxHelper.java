// Stand-in for the Cocos2d-x engine's helper (the engine is not served here): only getVersion.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;

public class Cocos2dxHelper {

	static Context sContext = null;

	// The app's versionName from the package manager, or "" when the package is not found.
	public static String getVersion() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
