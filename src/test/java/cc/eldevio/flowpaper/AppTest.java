package cc.eldevio.flowpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.engine.PaintSettings;
import cc.eldevio.engine.PaintView;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.util.BrushPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Base of the app's tests: the main looper runs on its own thread (PaintView redraws for ever),
 * so the tests drive the app through {@link #onMain} and wait for it with {@link #await}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	/** The app keeps its edition and mode in statics, which outlive one test in Robolectric. */
	@Before
	public void resetStatics() {
		BrushPreferences.setScrollLocked(false);
		BrushPreferences.setSwipeLocked(false);
		BrushPreferences.setLabel("");
		BrushPreferences.pendingSave = false;
		BrushPreferences.bgColorChanged = false;
		BrushPreferences.dirty = false;
		PaintSettings.continuousUsed = false;
	}

	public static <T> T onMain(Callable<T> call) throws Exception {
		// A FutureTask carries the result, or the exception, from the main thread back to this
		// one; get() gives up after 30 seconds.
		FutureTask<T> task = new FutureTask<T>(call);
		// The main looper runs on its own thread, so calling this from the main thread itself
		// would block it until the timeout.
		new Handler(Looper.getMainLooper()).post(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	public static void onMain(Runnable run) throws Exception {
		onMain(() -> {
			run.run();
			return null;
		});
	}

	/** Waits, checking on the main thread, until the condition holds. */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		// 20 seconds in all, though each check can itself wait up to the 30 seconds of onMain.
		long end = System.currentTimeMillis() + 20000;
		while (!onMain(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The pause lets the main looper run other messages, such as redraws and fragment
			// transactions, between checks.
			Thread.sleep(20);
		}
	}

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Starts an activity as the framework would; it is destroyed after the test. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> controller = onMain(() -> Robolectric.buildActivity(type, intent).setup());
		started.add(controller);
		return controller;
	}

	/** Every screen a test started is gone before the next test. */
	@After
	public void destroyActivities() throws Exception {
		// Newest first, so screens close in the reverse of the order they were started in.
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = started.get(i);
			// Screens a test has already destroyed, as ColorPickerTest.backToMain does, are
			// skipped.
			if (!onMain(() -> controller.get().isDestroyed())) {
				onMain(() -> controller.pause().stop().destroy());
			}
		}
		started.clear();
	}

	public static MainActivity startMain() throws Exception {
		MainActivity main = launch(MainActivity.class, null).get();
		// Tests start from a rendered page with no dialog showing.
		awaitIdle(main);
		return main;
	}

	/** Clicks the toolbar button with the given id. */
	public static void toolbar(MainActivity main, int id) throws Exception {
		onMain(() -> main.getToolbar().findView(id).performClick());
	}

	/** Opens the settings screen from the toolbar and hands back its result, as the framework would. */
	public static void settingsResult(MainActivity main, int resultCode) throws Exception {
		onMain(() -> {
			main.getToolbar().findView(1).performClick();
			// The settings intent is taken from the queue and answered at once with the given
			// code.
			ShadowActivity.IntentForResult settings = Shadows.shadowOf(main).getNextStartedActivityForResult();
			Shadows.shadowOf(main).receiveResult(settings.intent, resultCode, null);
		});
	}

	/** Starts the screen the given one asked for last, as the framework would. */
	public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) throws Exception {
		Intent intent = onMain(() -> Shadows.shadowOf(from).getNextStartedActivity());
		Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Clicks the item at the position of a HorizontalList (hl_brushes, hl_background) of the screen. */
	public static void clickItem(Activity screen, int list, int position) throws Exception {
		onMain(() -> ((ViewGroup) screen.findViewById(list).findViewById(R.id.ll_list_content))
				.getChildAt(position).performClick());
	}

	/** Draws one frame of the view on this thread (the main one), as the screen would. */
	public static Bitmap screen(View view) {
		// The view must be laid out: createBitmap throws on a width or height of 0.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	/** Draws n frames of the view, as the screen would, and returns the last one. */
	public static Bitmap frames(View view, int n) throws Exception {
		Bitmap shown = null;
		for (int i = 0; i < n; i++) {
			// Each frame is its own main-thread message, and the 2 ms sleep lets queued messages
			// run between frames.
			shown = onMain(() -> screen(view));
			Thread.sleep(2);
		}
		return shown;
	}

	/** Draws frames until the painting has no render asked for or running: it ignores touches meanwhile. */
	public static void settle(View painting) throws Exception {
		settle(painting, () -> true);
	}

	/** Draws frames until the page is settled and no progress dialog shows (undo, save, background). */
	public static void awaitIdle(MainActivity main) throws Exception {
		settle(main.getEngineLayout(), () -> main.getProgressDialog() == null);
	}

	private static void settle(View painting, Callable<Boolean> done) throws Exception {
		// Private fields of PaintView read by name: renaming either one breaks every test that
		// settles.
		Field busy = PaintView.class.getDeclaredField("busy");
		Field requested = PaintView.class.getDeclaredField("renderRequested");
		busy.setAccessible(true);
		requested.setAccessible(true);
		await("the painting to be rendered", () -> {
			// Busy is read both before and after the draw, so a render that starts during the draw
			// is not taken for a settled page.
			boolean wasBusy = busy.getBoolean(painting);
			screen(painting);
			return !wasBusy && !busy.getBoolean(painting) && !requested.getBoolean(painting) && done.call();
		});
	}

	public static void touch(View view, int action, float x, float y) throws Exception {
		onMain(() -> {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		});
	}

	/** A touch event with a pointer (ids 0, 1, ...) at each given x, y pair. */
	public static void touches(View view, int action, float... xy) throws Exception {
		onMain(() -> {
			// Pointers come in x, y pairs; an odd last value is ignored.
			int count = xy.length / 2;
			MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int i = 0; i < count; i++) {
				properties[i] = new MotionEvent.PointerProperties();
				properties[i].id = i;
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = xy[2 * i];
				coords[i].y = xy[2 * i + 1];
			}
			long now = SystemClock.uptimeMillis();
			// The zeros and ones are metaState, buttonState, xPrecision, yPrecision, deviceId,
			// edgeFlags, source and flags.
			MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		});
	}

	/** A finger stroke from (x0, y0) to (x1, y1), a frame drawn at each step. */
	public static void drag(View view, float x0, float y0, float x1, float y1) throws Exception {
		// The painting ignores touches while it renders, so it has to settle before the stroke
		// starts.
		settle(view);
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 20; i++) {
			// 20 even steps: from x 40 to 260, each step moves 11 px.
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
			frames(view, 1);
		}
		touch(view, MotionEvent.ACTION_UP, x1, y1);
		frames(view, 1);
	}

	/** The number of pixels that differ from the given colour. */
	public static int countOtherThan(Bitmap bitmap, int colour) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// This compares the exact ARGB values, so anti-aliased edge pixels count too.
				if (bitmap.getPixel(x, y) != colour) {
					count++;
				}
			}
		}
		return count;
	}
}
