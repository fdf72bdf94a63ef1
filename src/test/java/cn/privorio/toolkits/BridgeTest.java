/*
 * Exercises the device and app helpers of FunctionLibrary and DeviceLibrary against Robolectric
 * shadows, with a fresh AppActivity launched before each test. Each test sets a shadow's state,
 * calls the helper, then checks the return value, a written file, a started intent, a toast or a
 * vibration. Downloads go to an HttpServer bound to a free loopback port.
 */
package cn.privorio.toolkits;

import static cn.privorio.toolkits.NativeSide.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	private AppActivity activity;

	@Before
	public void launchTheGame() {
		activity = launch();
	}

	/**
	 * Builds a minimal package to install into the shadow package manager; its flags decide
	 * whether it counts as a system app.
	 */
	private static PackageInfo app(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		return info;
	}

	@Test
	public void memoryInMiBAndTotalInternalSpace() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Memory is set in bytes as 2048 and 512 MiB, and the helpers are expected to return 2048
		// and 512, so their results come out in MiB.
		memory.totalMem = 2048L * 1048576L;
		memory.availMem = 512L * 1048576L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// The data directory gets 100 total blocks, 20 free and 10 available. Total internal space
		// is expected as the 100 total blocks times the shadow's block size, not the free or
		// available count.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);

		DeviceLibrary.init(activity);
		assertEquals(2048, DeviceLibrary.getTotalMemory());
		assertEquals(512, DeviceLibrary.getMemoryFree());
		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, DeviceLibrary.getInternalToatalSpace());
	}

	@Test
	public void downloadSavesIntoSignatureOrTellsWhatWentWrong() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/song.txt", exchange -> {
			// The declared length of 5 matches the five bytes written.
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("notes".getBytes());
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
			String path = FunctionLibrary.downloadUrlC(base + "song.txt");
			// The file is saved under Signature in external storage and named after the last path
			// segment of the URL.
			assertEquals(Environment.getExternalStorageDirectory() + "/Signature/song.txt", path);
			assertEquals("notes", Files.readString(new File(path).toPath()));
			// No context matches missing.txt, so the server answers 404 and the helper is expected
			// to return "1". A string with no scheme is expected to give "0".
			assertEquals("1", FunctionLibrary.downloadUrlC(base + "missing.txt"));
			assertEquals("0", FunctionLibrary.downloadUrlC("no-scheme"));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails; 0 means
			// no wait for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void copyToPhotoMovesTheFileIntoScreenshotsAndAsksForAScan() throws Exception {
		File shot = new File(activity.getCacheDir(), "shot.png");
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		// copyToPhoto needs mounted external storage; the last call unmounts it and expects false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FunctionLibrary.copyToPhoto(shot.getPath(), "saved.png"));

		String saved = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/saved.png";
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(saved).toPath()));
		// The source file is gone afterwards, so the helper moves the file rather than copying it,
		// and the scanner is asked about the new path.
		assertFalse(shot.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(FunctionLibrary.copyToPhoto(saved, "again.png"));
	}

	@Test
	public void appInfoComesFromTheManifest() {
		assertEquals(12, FunctionLibrary.getCurVersionCode());
		assertEquals("1.2.0", FunctionLibrary.getCurVersionName());
		assertEquals("cn.privorio.toolkits", FunctionLibrary.getPackageInfo());
	}

	@Test
	public void installedAppsListsUserAppsOnly() {
		shadowOf(activity.getPackageManager()).installPackage(app("com.example.game", "My Game", 0));
		shadowOf(activity.getPackageManager()).installPackage(app("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM));

		String apps = FunctionLibrary.GetInstallApps();
		// Entries are comma separated as package;label, with the spaces taken out of the label.
		// Wrapping the list in commas matches a whole entry wherever it falls.
		assertTrue(apps, ("," + apps + ",").contains(",com.example.game;MyGame,"));
		// The app flagged FLAG_SYSTEM must be left out.
		assertFalse(apps, apps.contains("com.example.system"));
	}

	@Test
	public void deviceIdentifierIsTheMacElseTheImei() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		// The identifier is wifi followed by the MAC with its colons removed.
		assertEquals("wifiaabbccddeeff", FunctionLibrary.GetDeviceIdentify());

		// With no MAC and READ_PHONE_STATE granted, the identifier falls back to imei followed by
		// the device id.
		shadowOf(info).setMacAddress(null);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("imei356938035643809", FunctionLibrary.GetDeviceIdentify());
	}

	@Test
	public void linksStartViewsAndTheStoreUrlLaunchesAnInstalledApp() {
		FunctionLibrary.openWebUrl("https://example.com/news");
		// getNextStartedActivity returns each started intent once, in start order, so each check
		// reads the intent from the call just before it.
		assertEquals(Uri.parse("https://example.com/news"), shadowOf(activity).getNextStartedActivity().getData());
		FunctionLibrary.doRate();
		assertEquals(Uri.parse("market://details?id=cn.privorio.toolkits"), shadowOf(activity).getNextStartedActivity().getData());
		FunctionLibrary.doListDeveloperApps("Privorio");
		assertEquals(Uri.parse("market://search?q=pub:Privorio"), shadowOf(activity).getNextStartedActivity().getData());

		// A package that is not installed opens its store page. An installed one with a launcher
		// activity is started directly, as the last check shows.
		FunctionLibrary.doOpenStoreUrl("com.example.absent");
		assertEquals(Uri.parse("market://details?id=com.example.absent"), shadowOf(activity).getNextStartedActivity().getData());

		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(activity.getPackageManager()).installPackage(app("com.example.game", "My Game", 0));
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		FunctionLibrary.doOpenStoreUrl("com.example.game");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void alertShowsAToastAndShakeVibrates() {
		FunctionLibrary.alert("Saved!");
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
		FunctionLibrary.doShake(300);
		// The vibrator shadow records the 300 ms duration passed to doShake.
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
