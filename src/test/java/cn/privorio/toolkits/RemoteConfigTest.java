/*
 * Checks RemoteConfigLibrary in three states: no instance, defaults only, and fetched values. A
 * temp JSON file named through FirebaseRemoteConfig.URL_PROPERTY supplies the fetched values,
 * first by a path that does not exist and then by the file itself.
 */
package cn.privorio.toolkits;

import static cn.privorio.toolkits.NativeSide.launch;
import static cn.privorio.toolkits.NativeSide.logged;
import static cn.privorio.toolkits.NativeSide.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

	@After
	public void forgetUrl() {
		// Cleared after each test so that a later launch does not fetch from this test's file.
		System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
	}

	@Test
	public void zeroBeforeInitDefaultsAfterItAndFetchedValuesOnceActivated() throws Exception {
		Field instance = RemoteConfigLibrary.class.getDeclaredField("mFirebaseRemoteConfig");
		instance.setAccessible(true);
		// Setting the static instance to null gives the uninitialised state, where getBoolean
		// returns false and getString returns an empty string.
		instance.set(null, null);
		assertFalse(RemoteConfigLibrary.getBoolean(RemoteConfigLibrary.KEY_BANNER_ON_80));
		assertEquals("", RemoteConfigLibrary.getString("new_song"));

		File server = File.createTempFile("remote_config", ".json");
		Files.writeString(server.toPath(), "{\"new_song\": 9, \"ads_banner_enable_8\": false, \"ratio\": 0.5}");

		// An unreadable URL leaves the defaults.
		System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.toURI() + ".missing");
		launch();
		assertTrue(waitFor(() -> logged("RemoteConfig", "Fetch Failed -1!")));
		assertTrue(RemoteConfigLibrary.getBoolean(RemoteConfigLibrary.KEY_BANNER_ON_80));
		// The defaults come from the XML that AppActivity passes to init, and a failed fetch keeps
		// them.
		assertEquals("0", RemoteConfigLibrary.getString("new_song"));

		System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.toURI().toString());
		RemoteConfigLibrary.fetch();
		assertTrue(waitFor(() -> RemoteConfigLibrary.getLong("new_song") == 9));
		assertFalse(RemoteConfigLibrary.getBoolean(RemoteConfigLibrary.KEY_BANNER_ON_80));
		// Keys missing from the file keep their defaults, so KEY_FULL_ON_80 stays true while
		// KEY_BANNER_ON_80 takes the file's false.
		assertTrue(RemoteConfigLibrary.getBoolean(RemoteConfigLibrary.KEY_FULL_ON_80));
		assertEquals(0.5, RemoteConfigLibrary.getDouble("ratio"), 0);
	}
}
