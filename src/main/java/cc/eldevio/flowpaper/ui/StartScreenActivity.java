/*
 * Splash screen that does its setup once at launch. It records whether auto-rotate is locked,
 * moves older affiliate preference keys to the newer names, applies the affiliate flags, and
 * tracks install and version changes in shared preferences. On a new install, a version change or
 * an earlier failed check-in it posts a check-in request with LicenseCheckCallback; otherwise it
 * schedules MainActivity after 1.5 seconds through a Handler message. newInstall and
 * unableToContactServer are package-visible statics set on each run.
 */
package cc.eldevio.flowpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;

import com.server.api.RequestParams;
import com.server.api.client.ServerClient;

public class StartScreenActivity extends Activity implements Handler.Callback {

	private Handler handler;

	/**
	 * True only when no prevVersion was stored, shown by the -2 default.
	 */
	static boolean newInstall = false;

	/**
	 * Copied from the wasNewUnableToContactServer preference after this run's prefs are committed.
	 */
	static boolean unableToContactServer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_screen);

		/*
		 * Determines whether screen orientation should be automatically
		 * rotated. The returned value is 0 (rotation is disabled), 1
		 * (rotation is enabled).
		 */
		int enabledFlag = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		// Unlike MainActivity.onResume, this reads only the display rotation, not the
		// USER_ROTATION setting.
		if (enabledFlag == 0) {
			BrushPreferences.rotationLocked = true;

			// is locked
			BrushPreferences.lockedRotation = this.getWindowManager()
					.getDefaultDisplay().getRotation();
			if (BrushPreferences.lockedRotation == 2) {
				// treat the upside-down rotation as the natural one
				BrushPreferences.lockedRotation = 0;

			}

			Log.d("locked", "is locked in:"
					+ this.getWindowManager().getDefaultDisplay().getRotation() + " user rotation ");

		} else {
			BrushPreferences.rotationLocked = false;
			Log.d("locked", "is not locked in:"
					+ this.getResources().getConfiguration().orientation);

		}

		PackageManager manager = this.getPackageManager();

		// Stays -1 if the package lookup fails; that still differs from the -2 default, so a
		// failed lookup alone never marks a new install.
		int versionCode = -1;
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SharedPreferences defaultSharedPreferences = getSharedPreferences(
				"prefs", 0);
		SharedPreferences.Editor editor = getSharedPreferences("prefs", 0)
				.edit();

		// -2 is the default used when no version has been stored yet.
		int prevVersion = defaultSharedPreferences.getInt("prevVersion", -2);

		// check for pre FAD-API-reorganisation variables
		boolean storedAppGratisVersion = defaultSharedPreferences.getBoolean("appGratisVersion", false);

		String storedAppGratisLicenseCode = defaultSharedPreferences.getString("appGratisLicenseCode", "");

		// Old keys are moved once: the splash flag, the affiliate flag with a fixed affiliate
		// name, and the license code to FADLicenseCode. The old keys are removed so later launches
		// skip this block.
		if (storedAppGratisVersion == true) {
			Log.d("storedAppGratisVersion", "renaming variables");
			boolean storedAppGratisSplashShown = defaultSharedPreferences
					.getBoolean("appGratisSplashShown", false);
			if (storedAppGratisSplashShown == true) {
				editor.putBoolean("FADSplashShown", true);
				editor.remove("appGratisSplashShown");
			}

			// update to new preference names
			editor.putBoolean("appFADVersion", true);
			editor.remove("appGratisVersion");
			editor.putString("FADAffiliateName", "AppGratis");

			if (storedAppGratisLicenseCode.equals("") == false) {
				editor.remove("appGratisLicenseCode");
				editor.putString("FADLicenseCode", storedAppGratisLicenseCode);

			}

			editor.commit();

		}

		// FAD affiliate settings
		boolean appFADVersion = defaultSharedPreferences.getBoolean(
				"appFADVersion", false);

		String FADAffiliateName = defaultSharedPreferences.getString(
				"FADAffiliateName", "");
		defaultSharedPreferences.getString(
				"FADLicenseCode", "");
		
		Log.d("FADAffiliateName", FADAffiliateName);
		
		// Sets the BrushPreferences flags now, because edition below is taken from getScrollLocked
		// and getLabel.
		if (appFADVersion == true) {
			applyFadAffiliate(FADAffiliateName);

		}

		newInstall = false;

		// For example, a first launch has no stored prevVersion, reads -2 and counts as new.
		if (prevVersion == -2) {
			newInstall = true;
		}

		boolean updateYes = false;

		// new install or update
		if (prevVersion != versionCode) {
			// For example, stored 12 against an installed 13 counts as an update.
			updateYes = true;

		}

		editor.putBoolean("IAP", true);
		// Stores the current version so the next launch compares against it.
		editor.putInt("prevVersion", versionCode);
		// flag new installs for a server check-in
		if (newInstall == true) {
			// This flag stays set in prefs until something clears it, so later launches report a
			// new device install again.
			editor.putBoolean("wasNewUnableToContactServer", true);

		}

		editor.commit();

		// attempt again to contact server for new installs/upgrades if was not
		// possible
		unableToContactServer = defaultSharedPreferences.getBoolean(
				"wasNewUnableToContactServer", false);

		// determine edition for server
		String edition = "Paid";
		// Edition priority: Paid by default, Free when isSupported is true, and the affiliate
		// label over both.
		if (BrushPreferences.isSupported() == true) {
			edition = "Free";
		}
		if (BrushPreferences.getScrollLocked() == true) {
			edition = BrushPreferences.getLabel();
		}

		// if new install, without reported version
		// then submit server check
		String install_type = "UpdateInstall";

		// A retry after a failed contact is reported as a new device install, not an update.
		if (newInstall == true || unableToContactServer == true)
			install_type = "NewDeviceInstall";

		if (newInstall == true || updateYes == true
				|| unableToContactServer == true) {

			// Up to 10 retries with a 2000 ms timeout. This branch does not call scheduleLaunch.
			ServerClient httpClient = new ServerClient(
					"https://server.example");
			httpClient.setMaxRetries(10);
			RequestParams params;
			// "none" stands in when no legacy license code was stored.
			String flowpaperLicenseKey = "none";
			if (storedAppGratisLicenseCode.equals("") == false) {

				flowpaperLicenseKey = storedAppGratisLicenseCode;
			}
			params = httpClient.createParams().put("action", "check_in").put(
					"edition", edition).put("license_code",
					flowpaperLicenseKey).put("install_type", install_type);
			int timeout = 2000;
			httpClient.setTimeout(timeout);
			httpClient.post("/flowpaper/activateV2.php",
					params, new LicenseCheckCallback(this));

		} else {
			scheduleLaunch();
		}
	}

	public void applyFadAffiliate(String FADAffiliateName) {
		BrushPreferences.setScrollLocked(true);
		BrushPreferences.setLabel(FADAffiliateName);
		BrushPreferences.setSwipeLocked(false);
	}

	public void scheduleLaunch() {
		// The handler calls back into handleMessage, and message 1 arrives after 1500 ms.
		handler = new Handler(this);
		handler.sendEmptyMessageDelayed(1, 1500L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending launch message so MainActivity does not start after this activity is
		// gone; handler is null when scheduleLaunch never ran.
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

	@Override
	public void onBackPressed() {
		// Disable Back-button at splash screen
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			launchMainActivity();
		}
		return false;
	}

	public void launchMainActivity() {
		Log.d("launch", "about to start MainActivity.class");
		Intent launch = new Intent(this, MainActivity.class);
		startActivity(launch);
		// Fades between the screens, and finish() removes the splash from the back stack.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

}
