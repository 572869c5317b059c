/*
 * Robolectric tests of the start screen's hand-off to the main screen. Each test gets a local HTTP
 * server, with its URL in the system property flowpaper.server. The server answers every POST with
 * "Refused" and keeps the last request's form params. A test launches StartScreenActivity, waits
 * until it is finishing, and takes the Intent it started. It then checks that Intent, the params
 * sent and the "prefs" SharedPreferences.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import cc.eldevio.flowpaper.AppTest;

import com.server.api.LicenseServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class StartTest extends AppTest {

	/**
	 * JUnit 4 makes a new test instance for each test method, so every test gets its own server
	 * and its own recorded params.
	 */
	private final LicenseServerStandIn server = new LicenseServerStandIn();

	@Before
	public void startServer() throws Exception {
		System.setProperty("flowpaper.server", server.start());
	}

	@After
	public void stopServer() {
		// Cleared before the stop so that no later test sees the URL of a stopped server.
		System.clearProperty("flowpaper.server");
		server.stop();
	}

	private StartScreenActivity start() throws Exception {
		return launch(StartScreenActivity.class, null).get();
	}

	private Intent awaitLaunch(StartScreenActivity activity) throws Exception {
		// A finishing start screen is the sign of the hand-off; only then is the started Intent
		// read, on the main thread.
		await("MainActivity to be started", () -> activity.isFinishing());
		return onMain(() -> Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstRunChecksInWithTheRefusingServerThenOpensTheMainScreen() throws Exception {
		StartScreenActivity activity = start();
		Intent launch = awaitLaunch(activity);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("check_in", server.lastParams().get("action"));
		assertEquals("NewDeviceInstall", server.lastParams().get("install_type"));
		SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
		// With a default of true, this passes only if the key was written as false.
		assertFalse(prefs.getBoolean("wasNewUnableToContactServer", true));
		assertFalse(prefs.getBoolean("appFADVersion", false));
		// The default is false, so this shows IAP was stored as true even though the server
		// refused the check-in.
		assertTrue(prefs.getBoolean("IAP", false));

		MainActivity main = launch(MainActivity.class, launch).get();
		assertNotNull(main.getEngineLayout());
		assertNotNull(main.getToolbar());
	}

	@Test
	public void aLaterRunWithNoCheckInDueOpensTheMainScreenAfterTheSplash() throws Exception {
		StartScreenActivity first = start();
		awaitLaunch(first);
		// A new POST replaces the recorded map, so emptying it here lets the final isEmpty show
		// that the second run sent nothing.
		server.lastParams().clear();

		ActivityController<StartScreenActivity> turning = launch(StartScreenActivity.class, null);
		onMain(() -> turning.recreate()); // the device turns while the splash shows
		StartScreenActivity later = turning.get();
		assertFalse(onMain(() -> later.isFinishing()));
		// The screen survived the turn and is still waiting; moving Robolectric's clock on by 1.5
		// s lets a timed splash end.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		Intent launch = awaitLaunch(later);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(server.lastParams().isEmpty());
	}

	@Test
	public void theOldAppGratisPreferencesAreMigrated() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
		// commit() writes synchronously, so the old keys are stored before the start screen is
		// launched.
		prefs.edit().putBoolean("appGratisVersion", true).putBoolean("appGratisSplashShown", true)
				.putString("appGratisLicenseCode", "GRATIS-42").commit();
		awaitLaunch(start());

		assertFalse(prefs.contains("appGratisVersion"));
		assertFalse(prefs.contains("appGratisSplashShown"));
		assertFalse(prefs.contains("appGratisLicenseCode"));
		assertTrue(prefs.getBoolean("appFADVersion", false));
		assertTrue(prefs.getBoolean("FADSplashShown", false));
		assertEquals("AppGratis", prefs.getString("FADAffiliateName", ""));
		assertEquals("GRATIS-42", prefs.getString("FADLicenseCode", ""));
		// The check-in reports the affiliate name and licence code carried over from the old keys.
		assertEquals("AppGratis", server.lastParams().get("edition"));
		assertEquals("GRATIS-42", server.lastParams().get("license_code"));
	}
}
