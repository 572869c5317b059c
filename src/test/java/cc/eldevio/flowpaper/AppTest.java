package cc.eldevio.flowpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cc.eldevio.engine.PaintSettings;
import cc.eldevio.engine.PaintView;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.util.BrushPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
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
		FutureTask<T> task = new FutureTask<T>(call);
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
		long end = System.currentTimeMillis() + 20000;
		while (!onMain(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The MainActivity started by the test; HandsetMenuController's fragments are static, so only one may live. */
	private static ActivityController<MainActivity> main;

	@After
	public void destroyMain() throws Exception {
		if (main != null) {
			onMain(() -> main.pause().stop().destroy());
			main = null;
		}
	}

	public static MainActivity startMain() throws Exception {
		return startMain(null);
	}

	public static MainActivity startMain(Intent intent) throws Exception {
		main = onMain(() -> Robolectric.buildActivity(MainActivity.class, intent).setup());
		awaitIdle(main.get());
		return main.get();
	}

	/**
	 * Draws frames until the page is idle and no progress dialog shows: while PaintView re-renders its
	 * page on another thread (at start, after undo, for saves) it is busy, ignores touches and draws nothing.
	 */
	public static void awaitIdle(MainActivity activity) throws Exception {
		PaintView view = activity.getEngineLayout();
		Field busy = PaintView.class.getDeclaredField("busy");
		busy.setAccessible(true);
		await("the page to be idle", () -> {
			boolean wasBusy = busy.getBoolean(view);
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
			return !wasBusy && !busy.getBoolean(view) && activity.getProgressDialog() == null;
		});
	}

	/** Clicks the toolbar button with the given id. */
	public static void toolbar(MainActivity main, int id) throws Exception {
		onMain(() -> main.getToolbar().findView(id).performClick());
	}

	/** Opens the settings screen from the toolbar and hands back its result, as the framework would. */
	public static void settingsResult(MainActivity main, int resultCode) throws Exception {
		onMain(() -> {
			main.getToolbar().findView(1).performClick();
			ShadowActivity.IntentForResult settings = Shadows.shadowOf(main).getNextStartedActivityForResult();
			Shadows.shadowOf(main).receiveResult(settings.intent, resultCode, null);
		});
	}

	/** Draws n frames of the view, as the screen would, and returns the last one. */
	public static Bitmap frames(View view, int n) throws Exception {
		Bitmap shown = null;
		for (int i = 0; i < n; i++) {
			shown = onMain(() -> {
				Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(screen));
				return screen;
			});
			Thread.sleep(2);
		}
		return shown;
	}

	public static void touch(View view, int action, float x, float y) throws Exception {
		onMain(() -> {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		});
	}

	/** A finger stroke from (x0, y0) to (x1, y1), a frame drawn at each step. */
	public static void drag(View view, float x0, float y0, float x1, float y1) throws Exception {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 20; i++) {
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
				if (bitmap.getPixel(x, y) != colour) {
					count++;
				}
			}
		}
		return count;
	}
}
