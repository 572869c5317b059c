/*
 * Hosts the settings fragment and turns its item results into navigation: the colour picker, the
 * continuous-brush upgrade, info, the store and upgrade pages, and background image import. An
 * imported image is not applied here; it goes back to MainActivity as this activity's result.
 */
package cc.eldevio.flowpaper.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ContinuousConfig;
import cc.eldevio.flowpaper.ui.fragment.PreviewActionListener;
import cc.eldevio.flowpaper.util.BrushPreferences;

import com.flurry.android.FlurryAgent;

public class SettingsActivity extends FragmentActivity implements
		PreviewActionListener {

	MenuItemFragment settingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);
		// The fragment comes from the layout, and setting the listener routes its item clicks to
		// onResult.
		settingsFragment = (MenuItemFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_settings);
		settingsFragment.setMenuListener(this);

	}

	@Override
	public void onResult(int id, Bundle pEditItemData) {
		// Background and brush items open the same picker; the bundle passed under the extra key
		// carries the item's configuration.
		if (id == R.id.hl_background || id == R.id.hl_brushes) {
			Intent intent = new Intent(this, ColorPickerActivity.class);
			intent.putExtra("cc.eldevio.flowpaperfree.ui.settingsactivity.colorpickerconfig", pEditItemData);
			startActivity(intent);
		} else if (id == R.id.mode_switch) {
			// The upgrade screen opens only when the config says an upgrade is required; otherwise
			// this branch does nothing.
			ContinuousConfig config = ContinuousConfig
					.fromBundle(pEditItemData);
			boolean on = config.requiresUpgrade();
			if (on) {
				Intent intent = new Intent(getApplicationContext(),
						ContinuousBrushUpgradeActivity.class);
				startActivity(intent);
			}
		} else if (id == R.id.ib_info) {
			Log.v("infobutton",
					"onMenuItemClicked in settings activity id=R.id.ib_info"
							+ id);
			Intent intent = new Intent(this, InfoActivity.class);
			startActivity(intent);
		} else if (id == R.id.upgrade_to_full_button) // buy
		{
			FlurryAgent.logEvent("onClick_Buy");
			// The market URI fails when no store app can handle it, so the catch falls back to the
			// web page for the same package.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + "cc.eldevio.flowpaper")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ "cc.eldevio.flowpaper")));
			}
		} else if (id == R.id.view_full_button) // view full upgrade details
		{
			FlurryAgent.logEvent("onClick_ViewFullInfo");
			Intent intent = new Intent(getApplicationContext(),
					FullUpgradeActivity.class);
			startActivity(intent);
		} else if (id == R.id.ic_import_background)
		{
			FlurryAgent.logEvent("onClick_Import_selector");
			// Request code 2 matches the check in onActivityResult. The RESULT_OK set next carries
			// no data; a successful import replaces it with the picked image's intent.
			startActivityForResult(new Intent(getApplicationContext(),
					ImageMultitouchViewActivity.class), 2);
			this.setResult(RESULT_OK);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// if importing an image from the gallery is successful, set
		// pendingSave=true, and return the intent to MainActivity,
		// which will then set the background to the imported image
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// The flag lets MainActivity's onActivityResult accept the returned data whatever
			// request code it used to start this activity.
			BrushPreferences.pendingSave = true;
			setResult(RESULT_OK, data);
			this.finish();
		}

	}

}
