package cc.eldevio.flowpaper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Base of the app's tests: the main looper runs on its own thread (PaintView redraws for ever),
 * so the tests drive the app through {@link #onMain} and wait for it with {@link #await}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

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
}
