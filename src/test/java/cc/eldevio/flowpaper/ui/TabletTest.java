/*
 * Robolectric tests of MainActivity on a tablet-sized configuration, set by the @Config
 * qualifiers. At this size the activity uses a PopupMenuController and has no bottom action slot.
 * Toolbar item 1 toggles a settings popup and item 2 an action popup, each a PopupFragment found
 * by its container id. The tests click items on the main thread and wait for fragment visibility.
 * They cover toggling, back, a colour picker nested in the settings popup, and saving a PNG.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.fragment.ColorPickerFragment;
import cc.eldevio.flowpaper.ui.fragment.PopupFragment;
import cc.eldevio.flowpaper.ui.fragment.SettingsFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A 9.4 inch screen (800 x 1280 at 160 dpi). */
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class TabletTest extends AppTest {

	/**
	 * Gives null when the slot holds no fragment.
	 */
	private static PopupFragment popup(MainActivity main, int id) {
		return (PopupFragment) main.getSupportFragmentManager().findFragmentById(id);
	}

	private static MainActivity startTablet() throws Exception {
		MainActivity main = startMain();
		assertTrue(main.getMenuController() instanceof PopupMenuController);
		assertTrue(main.findViewById(R.id.action_fragment_bottom) == null);
		// both popups are laid out once, then hidden
		await("the popups to be hidden", () -> popup(main, R.id.popup_fragment_settings).isHidden()
				&& popup(main, R.id.popup_fragment_action).isHidden());
		return main;
	}

	private static void press(MainActivity main, int item) throws Exception {
		onMain(() -> main.getToolbar().findView(item).performClick());
	}

	@Test
	public void toolbarItemOneShowsTheSettingsPopupAndASecondPressOrBackHidesIt() throws Exception {
		MainActivity main = startTablet();
		PopupFragment settings = popup(main, R.id.popup_fragment_settings);
		assertTrue(settings.getContent() instanceof SettingsFragment);

		press(main, 1);
		await("the settings popup", () -> settings.isVisible() && settings.getView().getVisibility() == View.VISIBLE);
		// Checks the hosted SettingsFragment as well, not only the popup frame.
		assertTrue(onMain(() -> settings.getContent().isVisible()));
		// Opening one popup leaves the other one hidden.
		assertTrue(popup(main, R.id.popup_fragment_action).isHidden());

		// A second press on the same item closes the open popup.
		press(main, 1);
		await("the settings popup to close", () -> settings.isHidden());

		press(main, 1);
		await("the settings popup again", () -> settings.isVisible());
		onMain(() -> main.onBackPressed());
		await("back to close it", () -> settings.isHidden());
		press(main, 1); // one press reopens it
		await("the settings popup after back", () -> settings.isVisible());
	}

	@Test
	public void theCustomBrushOpensTheColourPickerInsideTheSettingsPopup() throws Exception {
		MainActivity main = startTablet();
		PopupFragment settings = popup(main, R.id.popup_fragment_settings);
		press(main, 1);
		await("the settings popup", () -> settings.isVisible());

		// Clicks entry 0 of the brush list's content; the test treats that entry as the custom
		// brush.
		onMain(() -> ((ViewGroup) settings.getView().findViewById(R.id.hl_brushes).findViewById(R.id.ll_list_content))
				.getChildAt(0).performClick());
		await("the colour picker", () -> {
			// The picker takes the place of the fragment in the popup's own container, which is
			// how it opens inside the popup.
			Fragment shown = main.getSupportFragmentManager().findFragmentById(settings.getContainerId());
			return shown instanceof ColorPickerFragment && shown.isVisible();
		});
		View picker = main.getSupportFragmentManager().findFragmentById(settings.getContainerId()).getView();
		assertTrue(isInside(picker, settings.getView()));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_brush_switch).getVisibility()); // brushes may be multi-colour
	}

	/**
	 * Walks up getParent until it reaches something that is not a View, such as the view root or
	 * null. A view counts as inside itself. Example: picker, its container, then the popup root
	 * matches, giving true.
	 */
	private static boolean isInside(View view, View ancestor) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == ancestor) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void saveFromTheActionPopupWritesAPngAndClosesThePopup() throws Exception {
		MainActivity main = startTablet();
		PopupFragment action = popup(main, R.id.popup_fragment_action);
		press(main, 2);
		await("the action popup", () -> action.isVisible());
		frames(main.getEngineLayout(), 3);

		// The assert just below shows this file is new, not left over from an earlier save.
		File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Flowpaper/flowpaper_1.png");
		assertFalse(png.exists());
		onMain(() -> action.getView().findViewById(R.id.btn_save).performClick());
		// Up to 50 single frames, stopping as soon as the file is on disk.
		for (int i = 0; i < 50 && !png.exists(); i++) {
			frames(main.getEngineLayout(), 1);
		}
		Bitmap saved = BitmapFactory.decodeFile(png.getPath());
		// The width matches the engine layout, so the full drawing width was saved.
		assertEquals(main.getEngineLayout().getWidth(), saved.getWidth());
		await("the action popup to close", () -> action.isHidden());
		// Closing the popup also leaves no back-stack entry behind.
		assertFalse(onMain(() -> main.getSupportFragmentManager().getBackStackEntryCount() > 0));
	}
}
