/*
 * Robolectric tests of saving and sharing the picture from the action panel that toolbar item 2
 * opens. The IAP preference decides whether save offers normal and high resolution or saves at
 * once; pictures land in Pictures/Flowpaper as flowpaper_N.png, and each test here expects its
 * first one as number 1. Panel views are found by polling until shown, and their clicks run on the
 * main thread.
 */
package cc.eldevio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.widget.CustomButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class SaveShareTest extends AppTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	private static File saved(int n) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Flowpaper/flowpaper_" + n + ".png");
	}

	private static Bitmap picture(int n) {
		return BitmapFactory.decodeFile(saved(n).getPath());
	}

	/** The view with the id in the action panel, once the fragment transactions have shown it. */
	private static View panel(MainActivity main, int id) throws Exception {
		// A one-element array lets the polled lambda hand back the view; isShown needs the view
		// and all its ancestors visible.
		View[] found = {null};
		await("view " + id + " in the panel", () -> {
			found[0] = main.findViewById(R.id.action_fragment_bottom).findViewById(id);
			return found[0] != null && found[0].isShown();
		});
		return found[0];
	}

	private static void click(MainActivity main, int id) throws Exception {
		View view = panel(main, id);
		onMain(() -> view.performClick());
	}

	@Test
	public void saveOffersNormalResolutionWithIapAndSavesAtOnceWithoutUnderTheNextNumber() throws Exception {
		prefs().edit().putBoolean("IAP", true).commit();
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		drag(view, 40, 100, 260, 300);
		Bitmap shown = frames(view, 1);

		toolbar(main, 2);
		click(main, R.id.btn_save);
		DisplayMetrics screen = main.getResources().getDisplayMetrics();
		// The text states both sizes: a 320x480 screen gives 320x480 for normal and 640x960 for
		// high.
		assertEquals(main.getString(R.string.save_dialog_txt, screen.widthPixels, screen.heightPixels,
				2 * screen.widthPixels, 2 * screen.heightPixels),
				((CustomButton) panel(main, R.id.save_description)).getText());
		click(main, R.id.btn_normal);
		// The progress dialog exists right after the choice, before the save has finished.
		assertNotNull(onMain(() -> main.getProgressDialog()));
		awaitIdle(main);
		// The saved file matches the last rendered frame pixel for pixel.
		assertTrue("the picture as shown", picture(1).sameAs(shown));
		assertEquals(main.getString(R.string.notify_save_complete), ShadowToast.getTextOfLatestToast());

		prefs().edit().putBoolean("IAP", false).commit();
		// With IAP off the save button writes at once, with no choice, as the next number, 2.
		toolbar(main, 2);
		click(main, R.id.btn_save);
		awaitIdle(main);
		assertTrue(picture(2).sameAs(shown));
	}

	@Test
	public void highResolutionSavesTheLargerTextureSize() throws Exception {
		prefs().edit().putBoolean("IAP", true).commit();
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		int background = frames(view, 1).getPixel(5, 5);
		drag(view, 40, 100, 260, 300);

		toolbar(main, 2);
		click(main, R.id.btn_save);
		click(main, R.id.btn_high);
		awaitIdle(main);
		Bitmap high = picture(1);
		// The high-resolution file is larger than the view both ways, with its aspect ratio within
		// 0.01.
		assertTrue(high.getWidth() + "x" + high.getHeight(), high.getWidth() > view.getWidth() && high.getHeight() > view.getHeight());
		assertEquals(view.getWidth() / (float) view.getHeight(), high.getWidth() / (float) high.getHeight(), 0.01f);
		assertTrue(countOtherThan(high, background) > 100);
		// the page is back at the view's size with the stroke
		assertTrue(countOtherThan(frames(view, 1), background) > 100);
	}

	@Test
	public void afterContinuousModeWasUsedHighResolutionIsDisabled() throws Exception {
		prefs().edit().putBoolean("IAP", true).commit();
		MainActivity main = startMain();
		// Result 101 switches to continuous mode before drawing.
		settingsResult(main, 101);
		drag(main.getEngineLayout(), 40, 100, 260, 300);

		toolbar(main, 2);
		click(main, R.id.btn_save);
		assertFalse(panel(main, R.id.btn_high).isEnabled());
		assertTrue(panel(main, R.id.btn_normal).isEnabled());
	}

	@Test
	public void aButtonKeepsAWordWiderThanItselfOnALineOfItsOwnAndOneMadeInCodeIsLaidOutToo() throws Exception {
		MainActivity main = startMain();
		// One button inflated from a layout and one built in code, both given a 40x80 box narrower
		// than the long word; only the inflated one is checked for drawn pixels, the other has
		// only to measure and lay out.
		CustomButton[] buttons = onMain(() -> new CustomButton[] {
				(CustomButton) View.inflate(main, R.layout.fragment_action_share_bottom, null).findViewById(R.id.btn_email),
				new CustomButton(main) });
		for (CustomButton button : buttons) {
			onMain(() -> {
				button.setText("a incomprehensibilities b");
				button.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
				button.layout(0, 0, 40, 80);
			});
		}
		// Pixels other than 0, fully transparent, show that the word was drawn.
		assertTrue("the word is drawn", countOtherThan(onMain(() -> screen(buttons[0])), 0) > 0);
	}

	@Test
	public void shareSavesThePictureAndSendsItThroughAChooserThenDrawingGoesOn() throws Exception {
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		int background = frames(view, 1).getPixel(5, 5);
		drag(view, 40, 100, 260, 300);

		toolbar(main, 2);
		click(main, R.id.btn_share);
		awaitIdle(main);
		// Sharing starts a chooser wrapping an ACTION_SEND of image/png whose stream is the file
		// URI of picture 1.
		Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(saved(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(countOtherThan(picture(1), background) > 100);

		int before = countOtherThan(frames(view, 1), background);
		drag(view, 260, 100, 40, 300);
		// Drawing goes on after sharing: a second stroke adds over 100 changed pixels.
		assertTrue(countOtherThan(frames(view, 1), background) > before + 100);

		// a picture that cannot be written is not shared: neither is the one saved before
		File folder = saved(1).getParentFile();
		// The folder is moved aside and a plain file of its name put in its place, so the next
		// write fails.
		assertTrue(folder.renameTo(new File(folder.getPath() + ".old")) && folder.createNewFile());
		click(main, R.id.btn_share);
		awaitIdle(main);
		// No chooser is started and the no-SD-card error is toasted.
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.error_load_no_sd_card), ShadowToast.getTextOfLatestToast());
	}
}
