/*
 * Robolectric tests of painting on MainActivity's PaintView, driven through helpers inherited from
 * AppTest and read back from rendered frames. They check that a saved palette's colours reach the
 * page, that trash and undo interact as named, that continuous mode drops a released stroke and
 * disables undo, and that two pointers draw two strokes.
 */
package cc.eldevio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.ui.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DrawingTest extends AppTest {

	@Test
	public void aDragPaintsTheColoursOfTheSavedPalletAtTheSavedOpacity() throws Exception {
		// Written before startMain so the activity starts with brush 5, matched below by
		// pallets/pallet-5.png, at full opacity.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
				.putInt("brush", 5).putFloat("OPACITY", 1f).commit();
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		Bitmap pallet = BitmapFactory.decodeStream(main.getAssets().open("pallets/pallet-5.png"));
		drag(view, 40, 100, 260, 300);
		Bitmap painted = frames(view, 10);

		for (int i = 0; i < pallet.getHeight(); i++) {
			int colour = pallet.getPixel(0, i);
			boolean shown = false;
			for (int y = 0; y < painted.getHeight() && !shown; y++) {
				for (int x = 0; x < painted.getWidth() && !shown; x++) {
					int p = painted.getPixel(x, y);
					// A palette colour counts as shown when some painted pixel is within 12 in
					// summed RGB difference, alpha ignored: (200,100,50) against (204,96,52) gives
					// 4+4+2 = 10.
					shown = Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
							+ Math.abs(Color.blue(p) - Color.blue(colour)) <= 12;
				}
			}
			assertTrue("pallet colour " + Integer.toHexString(colour), shown);
		}
	}

	@Test
	public void trashFadesThePageOutAndUndoBringsTheStrokeBackUntilTheNextStroke() throws Exception {
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		int background = frames(view, 5).getPixel(5, 5);
		drag(view, 40, 100, 260, 300);
		assertTrue(countOtherThan(frames(view, 5), background) > 100);

		toolbar(main, 4);
		// One frame after the trash the stroke is still partly there; after 25 the page is all
		// background.
		assertTrue(countOtherThan(frames(view, 1), background) > 0);
		assertEquals(0, countOtherThan(frames(view, 25), background));
		toolbar(main, 3);
		awaitIdle(main);
		assertTrue(countOtherThan(frames(view, 1), background) > 100);

		// a stroke after the trash starts a new history: undo no longer brings the trashed one back
		toolbar(main, 4);
		frames(view, 25);
		drag(view, 260, 100, 40, 300);
		toolbar(main, 3);
		awaitIdle(main);
		// Undo took back only the new stroke, and the trashed one did not return.
		assertEquals(0, countOtherThan(frames(view, 1), background));
	}

	@Test
	public void continuousModeKeepsAReleasedStrokeMovingThenDropsItAndDisablesUndo() throws Exception {
		// no flow: a released stroke settles within some 30 frames; the faintest opacity: a stroke still
		// drawn over itself would keep changing the picture for some 300 frames
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
				.putFloat("FLOW", 0f).putFloat("OPACITY", 0f).commit();
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		View undo = main.getToolbar().findView(3);
		settingsResult(main, 101);
		assertTrue(onMain(() -> undo.isEnabled()));

		drag(view, 40, 100, 260, 300);
		assertFalse(onMain(() -> undo.isEnabled()));
		Bitmap last = frames(view, 1);
		int changing = 0;
		// Runs until two frames in a row are identical, failing if the picture is still changing
		// after 100.
		for (Bitmap next = frames(view, 1); !next.sameAs(last); next = frames(view, 1)) {
			last = next;
			assertTrue("still drawn after 100 frames", ++changing < 100);
		}
		assertTrue("moves on after release", changing > 0);
		assertTrue(last.sameAs(frames(view, 30)));
		// Reads the private settings field by reflection, on the main thread, to see that no
		// particles remain.
		Field settings = PaintView.class.getDeclaredField("settings");
		settings.setAccessible(true);
		assertTrue("the dropped stroke left the simulation",
				onMain(() -> ((PaintSettings) settings.get(view)).brush.particles.isEmpty()));

		// back to touch mode, the trash makes undo usable again
		settingsResult(main, 0);
		toolbar(main, 4);
		assertTrue(onMain(() -> undo.isEnabled()));
	}

	@Test
	public void eachPointerDrawsItsOwnStroke() throws Exception {
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		int background = frames(view, 5).getPixel(5, 5);
		touches(view, MotionEvent.ACTION_DOWN, 60, 60);
		// ACTION_POINTER_DOWN with pointer index 1 in the shifted index bits: the second finger
		// goes down at (260, 60) while the first holds (60, 60).
		touches(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 260, 60);
		for (int i = 1; i <= 20; i++) {
			// Both fingers move down 15 pixels per step, reaching y = 360 after 20 steps, with a
			// frame after each.
			touches(view, MotionEvent.ACTION_MOVE, 60, 60 + i * 15, 260, 60 + i * 15);
			frames(view, 1);
		}
		touches(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 360, 260, 360);
		touches(view, MotionEvent.ACTION_UP, 60, 360);
		Bitmap both = frames(view, 5);
		// The halves x 0 to 159 and 160 to 319, 470 high, each hold one finger's stroke.
		assertTrue(countOtherThan(Bitmap.createBitmap(both, 0, 0, 160, 470), background) > 50);
		assertTrue(countOtherThan(Bitmap.createBitmap(both, 160, 0, 160, 470), background) > 50);

		toolbar(main, 3); // the first finger lifted last: its stroke is the last one
		awaitIdle(main);
		Bitmap one = frames(view, 1);
		// Undo removed the left stroke and left the right one.
		assertEquals(0, countOtherThan(Bitmap.createBitmap(one, 0, 0, 160, 470), background));
		assertTrue(countOtherThan(Bitmap.createBitmap(one, 160, 0, 160, 470), background) > 50);
	}
}
