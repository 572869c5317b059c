/*
 * Opens the colour picker as a user would, from the main screen's toolbar through the settings
 * screen, then touches points of the colour wheel and checks both what BrushPreferences stored and
 * what the main screen's PaintView draws next. openPicker sets the main and view fields that
 * backToMain and the strokes use, so each test calls it first. Expected colours are read from the
 * wheel's drawable at the touched point, and the stroke's colours are counted in four hue buckets
 * by hues.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import cc.eldevio.engine.PaintView;
import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ColorPickerTest extends AppTest {

	private ActivityController<MainActivity> main;
	private PaintView view;

	/** The picker as item 0 of a settings list opens it. */
	private ActivityController<ColorPickerActivity> openPicker(int list) throws Exception {
		// Item 0 of either list opens the picker, whose intent startNext takes from what the
		// settings screen started last.
		main = launch(MainActivity.class, null);
		view = main.get().getEngineLayout();
		toolbar(main.get(), 1);
		SettingsActivity settings = startNext(main.get(), SettingsActivity.class).get();
		clickItem(settings, list, 0);
		return startNext(settings, ColorPickerActivity.class);
	}

	/** A finger on the wheel at (x, y), lifted there. */
	private static int pick(Activity picker, int x, int y) throws Exception {
		View wheel = picker.findViewById(R.id.fl_color_wheel);
		// No ACTION_DOWN is sent: a move and a lift at the same point are all the picker gets.
		touch(wheel, MotionEvent.ACTION_MOVE, x, y);
		touch(wheel, MotionEvent.ACTION_UP, x, y);
		// The expected colour is the drawable's own pixel at (x, y), so the assertions hold only
		// while the wheel's view coordinates match its image pixels one to one.
		return BitmapFactory.decodeResource(picker.getResources(), R.drawable.im_color_wheel).getPixel(x, y);
	}

	private void backToMain(ActivityController<ColorPickerActivity> picker) throws Exception {
		onMain(() -> picker.get().findViewById(R.id.ib_back).performClick());
		assertTrue(onMain(() -> picker.get().isFinishing()));
		// The picker is torn down and the main screen paused and resumed in one main-thread task,
		// as the framework would when the picker closes; the following stroke depends on what the
		// main screen does on resume.
		onMain(() -> {
			picker.pause().stop().destroy();
			main.pause().resume();
		});
	}

	@Test
	public void twoPointsOfTheWheelSaveTwoBrushColoursAndTheNextStrokeHasTheLast() throws Exception {
		ActivityController<ColorPickerActivity> picker = openPicker(R.id.hl_brushes);
		int red = pick(picker.get(), 218, 128);
		// Each pick is stored at once, and the second overwrites the first.
		assertEquals(red, BrushPreferences.loadBrushColor(picker.get()));
		int cyan = pick(picker.get(), 38, 128);
		assertEquals(cyan, BrushPreferences.loadBrushColor(picker.get()));
		assertNotEquals(red, cyan);

		backToMain(picker);
		drag(view, 40, 100, 280, 300);
		int[] hues = hues(frames(view, 5));
		// More than 100 cyan pixels proves the stroke was drawn at all, since an all-zero array
		// would also pass the next check.
		assertTrue(hues[2] > 100);
		assertArrayEquals("cyan only", new int[] { 0, 0, hues[2], 0 }, hues);
	}

	@Test
	public void theTenSwatchModeSavesTenColoursAndTheEmptyOnesLeaveGaps() throws Exception {
		ActivityController<ColorPickerActivity> picker = openPicker(R.id.hl_brushes);
		onMain(() -> {
			// The switch turns on the ten-swatch mode and the reset empties it, so loadBrushColors
			// gives ten zeros.
			picker.get().findViewById(R.id.iv_brush_switch).performClick();
			picker.get().findViewById(R.id.iv_reset).performClick();
		});
		assertArrayEquals(new int[10], BrushPreferences.loadBrushColors(picker.get()));
		int red = pick(picker.get(), 218, 128);
		int violet = pick(picker.get(), 128, 218);
		// Picks fill the swatches in order from slot 0; the other eight stay 0.
		assertArrayEquals(new int[] { red, violet, 0, 0, 0, 0, 0, 0, 0, 0 }, BrushPreferences.loadBrushColors(picker.get()));
		assertTrue(BrushPreferences.loadMultiple(picker.get()));

		backToMain(picker);
		drag(view, 40, 100, 280, 300);
		Bitmap stroke = frames(view, 5);
		int[] hues = hues(stroke);
		assertTrue(hues[0] > 0 && hues[3] > 0);
		assertArrayEquals("red and violet only", new int[] { hues[0], 0, 0, hues[3] }, hues);
		// Every pixel, background included, must have an HSV value above 0.7; a zero swatch is
		// colour 0, whose value is 0, so any line drawn with it fails here.
		float[] hsv = new float[3];
		for (int y = 0; y < stroke.getHeight(); y++)
			for (int x = 0; x < stroke.getWidth(); x++) {
				Color.colorToHSV(stroke.getPixel(x, y), hsv);
				assertTrue("no dark lines for the empty swatches", hsv[2] > 0.7f);
			}
	}

	@Test
	public void theBackgroundColourDarkenedOnTheHueSliderReachesTheCanvas() throws Exception {
		ActivityController<ColorPickerActivity> picker = openPicker(R.id.hl_background);
		assertEquals(View.INVISIBLE, (int) onMain(() -> picker.get().findViewById(R.id.iv_brush_switch).getVisibility()));
		int red = pick(picker.get(), 218, 128);
		darken(picker.get());

		backToMain(picker);
		settle(view);
		// The corner pixel is the background, and the whole frame must equal it.
		int shown = frames(view, 1).getPixel(5, 5);
		assertEquals(0, countOtherThan(frames(view, 1), shown));
		float[] hsv = new float[3];
		Color.colorToHSV(shown, hsv);
		// A hue within 5 degrees of 0 keeps the picked red, while the slider brought the
		// brightness below 0.5.
		assertEquals(0, hsv[0], 5);
		assertTrue("darker than " + Integer.toHexString(red) + ": " + Integer.toHexString(shown), hsv[2] < 0.5f);
	}

	/** A finger moving the hue slider from its middle down. */
	private static void darken(Activity picker) throws Exception {
		View slider = picker.findViewById(R.id.vsb_slider);
		int height = onMain(() -> slider.getHeight());
		// Example: on a slider 400 px high the finger goes down at 200 and moves to 300.
		touch(slider, MotionEvent.ACTION_DOWN, 5, height / 2);
		touch(slider, MotionEvent.ACTION_MOVE, 5, height * 3 / 4);
		touch(slider, MotionEvent.ACTION_UP, 5, height * 3 / 4);
	}

	@Test
	public void theChooserStaysWhereTheHueSliderLeftItWhenTheBrushModeSwitchesBack() throws Exception {
		ActivityController<ColorPickerActivity> picker = openPicker(R.id.hl_brushes);
		pick(picker.get(), 218, 128);
		View chooser = picker.get().findViewById(R.id.iv_color_chooser);
		int[] at = onMain(() -> new int[] { chooser.getPaddingLeft(), chooser.getPaddingTop() });
		darken(picker.get());
		View modes = picker.get().findViewById(R.id.iv_brush_switch);
		// The second click runs only if the first returned true, that is a listener handled it;
		// two switches come back to the first mode.
		onMain(() -> modes.performClick() && modes.performClick());
		assertArrayEquals(at, onMain(() -> new int[] { chooser.getPaddingLeft(), chooser.getPaddingTop() }));
	}

	/** The numbers of coloured pixels by hue: red, green, cyan, violet (0, 90, 180, 270 degrees). */
	private static int[] hues(Bitmap bitmap) {
		int[] counts = new int[4];
		float[] hsv = new float[3];
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++) {
				Color.colorToHSV(bitmap.getPixel(x, y), hsv);
				// Saturation above 0.1 drops the white background and grey pixels. Example: hue
				// 350 gives round(3.89) = 4, and 4 % 4 = 0, the red bucket; hue 200 gives 2, cyan.
				if (hsv[1] > 0.1f)
					counts[Math.round(hsv[0] / 90) % 4]++;
			}
		return counts;
	}
}
