package cc.eldevio.flowpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.StartScreenActivity;

import com.server.api.LicenseServerStandIn;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric as a launcher would (README: "Start the app"): the splash checks in with
 * the licence stand-in server, hands over to the main screen, and the main screen is written to
 * target/main-screen.png. Not a test: surefire runs it only when named.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		LicenseServerStandIn server = new LicenseServerStandIn();
		// The property is set before the splash launches, because the splash checks in with this
		// server.
		System.setProperty("flowpaper.server", server.start());
		StartScreenActivity splash = launch(StartScreenActivity.class, null).get();
		// The splash finishes once it has asked for the main screen; that request is then launched
		// by hand.
		await("the hand-over to the main screen", () -> splash.isFinishing());
		Intent launch = onMain(() -> Shadows.shadowOf(splash).getNextStartedActivity());
		MainActivity main = launch(MainActivity.class, launch).get();
		frames(main.getEngineLayout(), 5);
		drag(main.getEngineLayout(), 60, 120, 260, 330);
		// Enough frames for the stroke to be rendered before the screenshot.
		frames(main.getEngineLayout(), 30);
		View screen = main.getWindow().getDecorView();
		Bitmap shot = onMain(() -> screen(screen));
		// FileOutputStream fails if the target directory does not exist.
		try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Flowpaper main screen written to target/main-screen.png");
		server.stop();
	}
}
