/*
 * Robolectric tests of how MainActivity follows accelerometer readings and how its toolbar opens
 * and closes. Before each test an accelerometer is added to Robolectric's SensorManager shadow,
 * and hold sends one gravity reading to the registered listeners. There is a bar per edge; bar
 * finds the one now in use through item 1's parent. assertBarAt checks that bar's visibility,
 * orientation and RelativeLayout edge rule. The last test also covers the trash item and the undo
 * item's disabled image.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.widget.toolbar.SwitchButton;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

public class TurningTest extends AppTest {

	/**
	 * Standard gravity, 9.80665 m/s²; readings are given as multiples of it.
	 */
	private static final float G = SensorManager.STANDARD_GRAVITY;

	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void addAccelerometer() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		sensors = Shadows.shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before each test starts the main screen, so the sensor already exists by then.
		sensors.addSensor(accelerometer);
	}

	/** The device held still with gravity read as (x, y, z) in its own axes. */
	private void hold(float x, float y, float z) throws Exception {
		// The timestamp is fixed at 1, and the event reaches only the listeners already registered
		// with the manager.
		onMain(() -> sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).setTimestamp(1).build()));
	}

	/** The bar holding the toolbar's items that are used now. */
	private static LinearLayout bar(MainActivity main) {
		// After a turn a different bar holds the items, so the result follows the edge that is
		// down.
		return (LinearLayout) main.getToolbar().findView(1).getParent();
	}

	private static void assertBarAt(LinearLayout bar, int edgeRule, int orientation) {
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(orientation, bar.getOrientation());
		// RelativeLayout keeps 0 for a rule that is not set, so any other value means the bar is
		// aligned to that edge.
		assertNotEquals(0, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules()[edgeRule]);
	}

	private static boolean shown(MainActivity main, int slotId) {
		Fragment panel = main.getSupportFragmentManager().findFragmentById(slotId);
		return panel != null && panel.isVisible();
	}

	@Test
	public void turningTheDeviceMovesTheToolbarAndTheActionPanelToTheEdgeThatIsDown() throws Exception {
		MainActivity main = startMain();
		LinearLayout bottom = bar(main);
		assertBarAt(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM, LinearLayout.HORIZONTAL);

		// Gravity on +x puts the left edge down, and the old bottom bar is hidden rather than
		// removed.
		hold(G, 0, 0);
		LinearLayout left = bar(main);
		assertEquals(View.INVISIBLE, bottom.getVisibility());
		assertBarAt(left, RelativeLayout.ALIGN_PARENT_LEFT, LinearLayout.VERTICAL);

		// A reading of -y gives the top edge; -x, below, gives the right edge.
		hold(0, -G, 0);
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertBarAt(bar(main), RelativeLayout.ALIGN_PARENT_TOP, LinearLayout.HORIZONTAL);

		hold(-G, 0, 0);
		// Item 2 opens the action panel, which appears only in the slot of the edge now down.
		toolbar(main, 2);
		await("the right edge's action panel", () -> shown(main, R.id.action_fragment_right));
		assertBarAt(bar(main), RelativeLayout.ALIGN_PARENT_RIGHT, LinearLayout.VERTICAL);
		assertFalse(onMain(() -> shown(main, R.id.action_fragment_bottom) || shown(main, R.id.action_fragment_left)
				|| shown(main, R.id.action_fragment_top)));
	}

	@Test
	public void readingsThatKeepTheSameEdgeDownMoveNothing() throws Exception {
		MainActivity main = startMain();
		hold(G, 0, 0);
		LinearLayout left = bar(main);

		hold(0.9f * G, 0.4f * G, 0); // tilted, the left edge still lowest
		hold(0.1f * G, 0.1f * G, G); // lying flat: the last edge is kept
		// Same bar instance as before: with x at 0.9G against y at 0.4G the left edge stays
		// lowest, so neither reading swapped bars.
		assertEquals(left, bar(main));
		assertBarAt(left, RelativeLayout.ALIGN_PARENT_LEFT, LinearLayout.VERTICAL);
	}

	@Test
	public void theSwitchOpensAndClosesTheBarAndTheUndoItemShowsWhenItIsDisabled() throws Exception {
		MainActivity main = startMain();
		LinearLayout bar = bar(main);
		View trash = main.getToolbar().findView(4);
		View switchButton = bar.getChildAt(bar.getChildCount() - 1);
		assertTrue(switchButton instanceof SwitchButton);
		// The trash item is folded away while the bar is closed.
		assertEquals(View.GONE, trash.getVisibility());

		onMain(() -> switchButton.performClick());
		assertTrue(main.getToolbar().isOpen());
		assertEquals(View.VISIBLE, trash.getVisibility());

		onMain(() -> switchButton.performClick());
		assertFalse(main.getToolbar().isOpen());
		assertEquals(View.VISIBLE, trash.getVisibility()); // fading out
		// Two seconds on Robolectric's clock let the fade-out finish.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		await("the trash item to fold away", () -> trash.getVisibility() == View.GONE);

		// the settings screen answers "continuous": the first touch turns undo off
		ImageView undo = (ImageView) main.getToolbar().findView(3);
		assertFalse(onMain(() -> showsDisabledImage(undo)));
		// Item 1 starts the settings screen as an activity at this size, where the tablet gets a
		// popup.
		toolbar(main, 1);
		Intent settings = onMain(() -> Shadows.shadowOf(main).getNextStartedActivity());
		// receiveResult passes 101 as the result code with no data Intent; Robolectric finds the
		// request code from the started Intent.
		onMain(() -> Shadows.shadowOf(main).receiveResult(settings, 101, null));
		touch(main.getEngineLayout(), MotionEvent.ACTION_DOWN, 100, 100);
		assertFalse(undo.isEnabled());
		assertTrue(onMain(() -> showsDisabledImage(undo)));
	}

	/**
	 * Finds the entry whose state set is exactly {-state_enabled}, the image for a disabled view,
	 * and reports whether it is the one drawn now. Gives false if no such entry exists, and also
	 * while the view is enabled, since another entry is drawn then.
	 */
	private static boolean showsDisabledImage(ImageView view) {
		StateListDrawable images = (StateListDrawable) view.getDrawable();
		for (int i = 0; i < images.getStateCount(); i++) {
			if (Arrays.equals(new int[] {-android.R.attr.state_enabled}, images.getStateSet(i))) {
				return images.getCurrent() == images.getStateDrawable(i);
			}
		}
		return false;
	}
}
