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
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	private final LicenseServerStandIn server = new LicenseServerStandIn();

	@Before
	public void startServer() throws Exception {
		System.setProperty("flowpaper.server", server.start());
	}

	@After
	public void stopServer() {
		System.clearProperty("flowpaper.server");
		server.stop();
	}

	private ActivityController<StartScreenActivity> start() throws Exception {
		return onMain(() -> Robolectric.buildActivity(StartScreenActivity.class).setup());
	}

	private Intent awaitLaunch(StartScreenActivity activity) throws Exception {
		await("MainActivity to be started", () -> activity.isFinishing());
		return onMain(() -> Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstRunChecksInWithTheRefusingServerThenOpensTheMainScreen() throws Exception {
		StartScreenActivity activity = start().get();
		Intent launch = awaitLaunch(activity);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("check_in", server.lastParams().get("action"));
		assertEquals("NewDeviceInstall", server.lastParams().get("install_type"));
		SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
		assertFalse(prefs.getBoolean("wasNewUnableToContactServer", true));
		assertFalse(prefs.getBoolean("appFADVersion", false));
		assertTrue(prefs.getBoolean("IAP", false));

		MainActivity main = onMain(() -> Robolectric.buildActivity(MainActivity.class, launch).setup().get());
		assertNotNull(main.getEngineLayout());
		assertNotNull(main.getToolbar());
	}
}
