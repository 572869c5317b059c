/*
 * Opens the settings screen from the main screen's toolbar button 1 as a request for a result,
 * then checks what its controls change on the main screen's PaintView: brush pallet, background
 * colour, opacity and the continuous-mode switch, plus the upgrade and info screens it opens.
 * Effects are measured by drawing the same stroke before and after a change and undoing it each
 * time with toolbar button 3. Results of the settings screen reach the main screen through
 * receiveResult with the stored request intent.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.eldevio.engine.PaintView;
import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	private ActivityController<MainActivity> main;
	private PaintView view;
	/**
	 * The request the main screen made; its intent starts the settings screen and is reused to
	 * hand results back.
	 */
	private IntentForResult opened;

	private SettingsActivity start() throws Exception {
		main = launch(MainActivity.class, null);
		view = main.get().getEngineLayout();
		opened = onMain(() -> {
			main.get().getToolbar().findView(1).performClick();
			return shadowOf(main.get()).getNextStartedActivityForResult();
		});
		// The main screen must ask with request code 987.
		assertEquals(987, opened.requestCode);
		return launch(SettingsActivity.class, opened.intent).get();
	}

	/** Back in the main screen, as the framework resumes it. */
	private void backToMain() throws Exception {
		// Pausing and resuming the main screen is how it comes back, as the framework does when
		// the screen above it closes.
		onMain(() -> main.pause().resume());
	}

	/** The same stroke each time, shown and then undone. */
	private Bitmap strokeThenUndo() throws Exception {
		// The frame is kept before the undo, which clears the stroke so the next call draws on the
		// same blank canvas.
		drag(view, 40, 100, 280, 300);
		Bitmap shown = frames(view, 5);
		toolbar(main.get(), 3);
		return shown;
	}

	@Test
	public void choosingAPalletChangesTheColoursOfTheNextStroke() throws Exception {
		SettingsActivity settings = start();
		Bitmap pallet1 = strokeThenUndo();
		// The same stroke twice must give identical pixels, so later differences come only from
		// the pallet.
		assertEquals("a replay is the same", 0, differing(pallet1, strokeThenUndo()));

		clickItem(settings, R.id.hl_brushes, 7);
		backToMain();
		Bitmap pallet7 = strokeThenUndo();
		int background = pallet1.getPixel(5, 5);
		int painted = countOtherThan(pallet1, background);
		// Within 5 percent: 2000 painted pixels allow 1900 to 2100 with pallet 7.
		assertEquals("the same shape", painted, countOtherThan(pallet7, background), painted / 20);
		// More than 9 in 10 of the pixels, 1800 in that example, must change colour.
		assertTrue("other colours", differing(pallet1, pallet7) > painted * 9 / 10);
	}

	@Test
	public void aBackgroundColourChangesTheCanvas() throws Exception {
		SettingsActivity settings = start();
		clickItem(settings, R.id.hl_background, 6);
		backToMain();
		settle(view);
		// Item 6 of the background list must turn the whole settled canvas into color_pallet_05.
		assertEquals(0, countOtherThan(frames(view, 1), settings.getResources().getColor(R.color.color_pallet_05)));
	}

	@Test
	public void releasingTheOpacitySliderSavesItAndTheNextStrokeIsFainter() throws Exception {
		SettingsActivity settings = start();
		int background = frames(view, 1).getPixel(5, 5);
		long normal = ink(strokeThenUndo(), background);

		View bar = settings.findViewById(R.id.csb_opacity);
		View seekBar = bar.findViewById(R.id.seek_bar);
		TextView message = bar.findViewById(R.id.tv_message);
		int middle = onMain(() -> seekBar.getHeight() / 2);
		// The drag goes from the bar's middle to x = 0, its left end.
		touch(seekBar, MotionEvent.ACTION_DOWN, onMain(() -> seekBar.getWidth() / 2), middle);
		touch(seekBar, MotionEvent.ACTION_MOVE, 0, middle);
		// The label shows the value only while the finger is down.
		assertEquals("OPACITY 0 %", onMain(() -> message.getText().toString()));
		assertEquals(View.VISIBLE, (int) onMain(() -> message.getVisibility()));
		touch(seekBar, MotionEvent.ACTION_UP, 0, middle);
		assertEquals(View.INVISIBLE, (int) onMain(() -> message.getVisibility()));
		// Releasing stores the opacity under "OPACITY".
		assertEquals(0f, BrushPreferences.loadFloat("OPACITY", settings), 0);

		backToMain();
		long faint = ink(strokeThenUndo(), background);
		// Fainter: some ink remains, but less than a fifth of that of the stroke before.
		assertTrue(faint + " vs " + normal, faint > 0 && faint * 5 < normal);
	}

	/** With continuous mode bought the switch goes to continuous; its result reaches the main screen. */
	private SettingsActivity startAndSwitchToContinuous() throws Exception {
		// Sets the flag that marks continuous mode as bought before the screen starts; commit
		// writes it at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("IAP", true).commit();
		SettingsActivity settings = start();
		onMain(() -> settings.findViewById(R.id.mode_switch).performClick());
		// The switch answers with result code 101, which is then passed to the main screen under
		// its request.
		assertEquals(101, (int) onMain(() -> shadowOf(settings).getResultCode()));
		onMain(() -> shadowOf(main.get()).receiveResult(opened.intent, 101, null));
		return settings;
	}

	@Test
	public void theUnlockedSwitchReturns101AndTurnsContinuousModeOn() throws Exception {
		startAndSwitchToContinuous();
		assertTrue(onMain(() -> view.getContinuousOn()));
		drag(view, 40, 100, 280, 300);
		// After a stroke in continuous mode the undo button stays disabled.
		assertFalse("no undo while continuous", onMain(() -> main.get().getToolbar().findView(3).isEnabled()));
	}

	@Test
	public void aBackgroundChangeAfterContinuousPaintingAsksFirst() throws Exception {
		SettingsActivity settings = startAndSwitchToContinuous();
		int white = frames(view, 1).getPixel(5, 5);
		drag(view, 40, 100, 280, 300);
		clickItem(settings, R.id.hl_background, 6);
		backToMain();
		// After continuous painting the resume shows a question instead of changing the
		// background.
		AlertDialog question = onMain(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(onMain(() -> question.isShowing()));
		assertEquals(white, frames(view, 1).getPixel(5, 5));

		// Confirming applies the colour; settle waits for the repaint.
		onMain(() -> question.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		settle(view);
		assertEquals(settings.getResources().getColor(R.color.color_pallet_05), frames(view, 1).getPixel(5, 5));
	}

	@Test
	public void aTapOnTheLockedSwitchOpensTheUpgradeScreen() throws Exception {
		SettingsActivity settings = start();
		onMain(() -> settings.findViewById(R.id.mode_switch).performClick());
		startNext(settings, ContinuousBrushUpgradeActivity.class);
		// The locked switch opens the upgrade screen and sets no result, leaving RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, (int) onMain(() -> shadowOf(settings).getResultCode()));
	}

	@Test
	public void theInfoButtonOpensTheInfoScreen() throws Exception {
		SettingsActivity settings = start();
		onMain(() -> settings.findViewById(R.id.ib_info).performClick());
		startNext(settings, InfoActivity.class);
	}

	/**
	 * Compares pixels at the same coordinates, so b must be at least as large as a.
	 */
	private static int differing(Bitmap a, Bitmap b) {
		int count = 0;
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					count++;
		return count;
	}

	/** How far the pixels are from the background, summed over all channels. */
	private static long ink(Bitmap bitmap, int background) {
		// Example: a black pixel on a white background adds 255 × 3 = 765; a pixel equal to the
		// background adds 0.
		long sum = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int p = bitmap.getPixel(x, y);
				sum += Math.abs(Color.red(p) - Color.red(background)) + Math.abs(Color.green(p) - Color.green(background))
						+ Math.abs(Color.blue(p) - Color.blue(background));
			}
		return sum;
	}
}
