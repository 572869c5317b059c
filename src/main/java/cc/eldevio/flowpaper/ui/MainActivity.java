/*
 * Hosts the drawing screen. onCreate picks a phone or tablet layout from the screen diagonal,
 * builds the orientation sensor, toolbar and menu controller in that order, and gives the engine
 * layout the stored background colour. Brush length, flow, opacity, colours and background are
 * read again from BrushPreferences on every resume through applyParameters, so settings saved by
 * other screens reach the engine when this activity returns to the front. Toolbar taps go through
 * onItemSelected to the menu controller or the engine. Activity results go first to an optional
 * billing handler, then to image import or brush-mode switching, while the progressDialog field
 * and the progressPending flag carry progress dialog state between methods.
 */
package cc.eldevio.flowpaper.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.eldevio.flowpaper.FlowpaperApplication;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ToolBarItem;
import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;
import cc.eldevio.flowpaper.ui.fragment.PopupFragment;
import cc.eldevio.flowpaper.ui.fragment.ProgressDialogFragment;
import cc.eldevio.flowpaper.ui.fragment.ResultListenerHost;
import cc.eldevio.flowpaper.ui.fragment.SettingsFragment;
import cc.eldevio.flowpaper.ui.fragment.UpgradeDialogFragment;
import cc.eldevio.flowpaper.ui.widget.FlowpaperEngineLayout;
import cc.eldevio.flowpaper.ui.widget.toolbar.ToolBar;
import cc.eldevio.flowpaper.ui.widget.toolbar.ToolBarImpl;
import cc.eldevio.flowpaper.ui.widget.toolbar.ToolBarItemListener;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.MotionListener;
import cc.eldevio.flowpaper.util.OrientationSensor;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ServiceCast") public class MainActivity extends FragmentActivity implements ResultListenerHost,
		ToolBarItemListener {

	/*
	 * Handles intent results from external activities. Used e.g. for getting
	 * purchase data from IAB
	 */
	private ActivityResultHandler iabHelper;

	/**
	 * Created in initController from the screen diagonal; its fragment manager's back stack
	 * decides what onBackPressed does.
	 */
	private MenuController controller;

	/**
	 * The progress dialog currently shown, set by startProgressDialog and cleared by
	 * dismissProgressDialog; null when none is showing.
	 */
	ProgressDialogFragment progressDialog;

	private OrientationSensor sensorHelper;

	private RelativeLayout rootLayout;

	FlowpaperEngineLayout engineLayout;

	ToolBar toolbar;

	private MotionListener motionListener;

	/**
	 * When true, onResume shows the image-loading progress dialog and clears the flag, and
	 * applyBackground skips any background change.
	 */
	boolean progressPending = false;

	boolean backgroundProgressShown = false;

	boolean shareRequested = false;

	/**
	 * Screen diagonal from BrushPreferences.getScreenDiagonal; it chooses the layout and
	 * controller variant and whether setLockVisible does anything.
	 */
	private double screenSize;

	/**
	 * Background colour last given to the engine; applyBackground compares the stored colour
	 * against it to detect a change.
	 */
	int backgroundColour;

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opens with one of two keys depending on
		// BrushPreferences.isSupported; onStop ends the session.
		if (BrushPreferences.isSupported() == true) {
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_FREE");
		} else {
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PAID");
		}

	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// StartScreenActivity writes this flag. The BrushPreferences flags are set before the
		// layout, toolbar and controller are built and before the license and splash checks below
		// read them back.
		boolean appFADVersion = getSharedPreferences("prefs", 0).getBoolean(
				"appFADVersion", false);

		if (appFADVersion == true) {
			BrushPreferences.setScrollLocked(true);
			BrushPreferences.setSwipeLocked(false);
			BrushPreferences.setLabel(getSharedPreferences("prefs", 0)
					.getString("FADAffiliateName", ""));
		}

		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		// get screen dimensions
		screenSize = BrushPreferences.getScreenDiagonal(this);

		// Both layouts must provide rl_root and engine_layout, which are looked up by id below.
		if (BrushPreferences.isTablet(screenSize)) {
			setContentView(R.layout.activity_main_tablet);
		} else {
			setContentView(R.layout.activity_main);
		}
		// Also stored as a static so code reading BrushPreferences.screenSize sees the same
		// diagonal.
		BrushPreferences.screenSize = screenSize;

		// The sensor is built before initToolbar because the toolbar takes its starting alignment
		// from sensorHelper.getAlignment().
		sensorHelper = new OrientationSensor(
				(SensorManager) getSystemService(Context.SENSOR_SERVICE),
				screenSize, getWindowManager().getDefaultDisplay().getRotation());

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		engineLayout = (FlowpaperEngineLayout) findViewById(R.id.engine_layout);

		// Toolbar before controller; both need rootLayout, which is assigned just above.
		initToolbar();
		initController();

		// Touch events reach the listener through the sensor helper; addTouchListener later adds
		// the upgrade fragment to it.
		motionListener = new MotionListener(this);
		sensorHelper.setMotionListener(motionListener);
		// apply any changes in background
		backgroundColour = BrushPreferences.loadBgColor(this);
		engineLayout.setBackgroundColor(backgroundColour);

		rootLayout.setBackgroundColor(backgroundColour);

		engineLayout.setCallback(new DocumentOperationListener(this));

		// These read back the affiliate flags set at the top of this method.
		boolean appGratisVersion = BrushPreferences.getScrollLocked();
		String label = BrushPreferences.getLabel();

		// The license reminder shows at most once: only for the matching label, only with a
		// non-empty stored code, and only while the shown flag is false. The flag is committed
		// before the dialog is built, so it is not shown again even if the user never presses a
		// button.
		boolean appGratisLicenseShown = getSharedPreferences("prefs", 0)
				.getBoolean("appGratisLicenseShown", false);
		String appGratisLicenseCode = getSharedPreferences("prefs", 0)
				.getString("appGratisLicenseCode", "");
		// if we have not shown the AppGratis License dialog for this license
		// before
		if (appGratisVersion == true && label.equals("AppGratis") == true
				&& appGratisLicenseShown == false
				&& appGratisLicenseCode.equals("") == false) {

			// save shown = true
			SharedPreferences.Editor editor = getSharedPreferences("prefs", 0)
					.edit();
			editor.putBoolean("appGratisLicenseShown", true);
			editor.commit();

			final String code = getSharedPreferences("prefs", 0).getString(
					"appGratisLicenseCode", "");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.AppGratisLicenseReminderTitle);

			builder.setMessage(getString(R.string.AppGratisLicenseReminderText1));

			// The code gets its own large, centred, single-line view because the dialog message
			// holds only the reminder text.
			final TextView myView = new TextView(this);
			myView.setText(code);
			myView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
			myView.setSingleLine();
			myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			myView.setTextColor(0xFFFFFFFF);
			myView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			myView.setPadding(15, 15, 15, 15);

			builder.setView(myView);

			builder.setPositiveButton("Copy License Key",
					new DialogInterface.OnClickListener() {

						@SuppressWarnings("deprecation")
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Before Honeycomb only the text ClipboardManager exists; later
							// versions take a ClipData with a label.
							int sdk = android.os.Build.VERSION.SDK_INT;
							if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setText(code);

							} else {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData
										.newPlainText("appgratis_license",
												code);
								clipboard.setPrimaryClip(clip);

							}

						}
					});

			// Ok only closes the dialog.
			builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// canceled.
						}
					});

			builder.show();

		}

		SharedPreferences lDefaultSharedPreferences = getSharedPreferences(
				"prefs", 0);

		// The splash opens once for affiliate builds; the flag is saved right after openSplash so
		// later launches skip it.
		boolean splashShown = lDefaultSharedPreferences.getBoolean(
				"FADSplashShown", false);
		// if it is a FAD version and has not shown the splash screen yet
		if (BrushPreferences.getScrollLocked() == true && splashShown == false)

		{
			controller.openSplash();

			SharedPreferences.Editor editor = getSharedPreferences("prefs", 0)
					.edit();
			editor.putBoolean("FADSplashShown", true);
			editor.commit();

		}

	}

	/**
	 * Picks a controller variant for the diagonal, attaches it to this activity's root layout and
	 * fragment manager, then shows its fragments; rootLayout and screenSize must be set before
	 * this runs.
	 */
	private void initController() {
		controller = MenuController.createForScreen(this.screenSize);
		controller.attach(this, rootLayout, getSupportFragmentManager());
		controller.showFragments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("dialog", "onResume");

		// Settings saved while paused take effect here. The sensor starts on every resume and
		// stops in onPause, so it only runs while the activity is in front.
		applyParameters();
		sensorHelper.start();

		// A load that was flagged while paused gets its progress dialog now, and the flag is
		// cleared so a later resume does not show it again.
		if (progressPending) {
			progressDialog = showProgressDialog(getResources().getString(
					R.string.progess_load_img_msg));
			progressPending = false;
		}
		/*
		 * Determines whether screen orientation should be automatically
		 * rotated. The returned value is 0 (rotation is disabled), 1
		 * (rotation is enabled).
		 */
		int enabledFlag = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (enabledFlag == 0) {
			BrushPreferences.rotationLocked = true;
			// is locked
			BrushPreferences.lockedRotation = this.getWindowManager()
					.getDefaultDisplay().getRotation();
			// With auto-rotate off, the display rotation is the first guess; from Froyo on it is
			// replaced by the system USER_ROTATION setting. Both use the quarter-turn values 0 to
			// 3, so 2 is 180 degrees.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				BrushPreferences.lockedRotation = Settings.System.getInt(
						getContentResolver(),
						Settings.System.USER_ROTATION, 0);
			}
			if (BrushPreferences.lockedRotation == 2) {
				// treat the upside-down rotation as the natural one
				BrushPreferences.lockedRotation = 0;

			}

			Log.d("locked", "resume is locked in:"
					+ BrushPreferences.lockedRotation);
		} else {
			BrushPreferences.rotationLocked = false;

			Log.d("locked", "resume is not locked in:"
					+ this.getResources().getConfiguration().orientation);
		}
	}

	/**
	 * Pushes every stored brush setting to the engine: colour first, then length, the FLOW value
	 * as friction, opacity, and last the background, which may open a confirmation dialog.
	 */
	public void applyParameters() {
		Log.v("brush", "applyParameters ");

		applyBrushColour();
		engineLayout.setLength(BrushPreferences
				.loadFloat("LENGTH", this));
		engineLayout.setFriction(BrushPreferences
				.loadFloat("FLOW", this));
		engineLayout.setOpacity(BrushPreferences
				.loadFloat("OPACITY", this));
		applyBackground();
	}

	/**
	 * Three cases in priority order: a non-zero preset index loads that palette; preset 0 means no
	 * preset, and then the multiple flag chooses between the full colour list and a single colour.
	 */
	public void applyBrushColour() {
		int brushPreset = BrushPreferences.loadBrush(this);
		if (brushPreset != 0) {
			// apply preset
			engineLayout.loadPalletIndex(brushPreset);
		} else {
			// no preset so see if there are multiple colours
			// to set up multicolour brush
			boolean multiBrushTest = BrushPreferences.loadMultiple(this);
			if (multiBrushTest == true) {

				// apply set of new colours to engineLayout
				engineLayout.setBrushColours(BrushPreferences
						.loadBrushColors(this));

			} else {
				// applies individual color to engineLayout
				// this only allows a single colour
				Log.v("brush", "setBrushColour");
				engineLayout.setBrushColour(BrushPreferences
						.loadBrushColor(this));

			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorHelper.stop();
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack, back asks before leaving, and setCancelable(false) forces a
		// Yes or No answer. Otherwise the framework pops the top fragment first and then the
		// controller is told, so its state follows the stack.
		if (controller.fragmentManager.getBackStackEntryCount() == 0) {

			new AlertDialog.Builder(this)

			.setMessage(R.string.exitPrompt)

			.setCancelable(false)

			.setPositiveButton("Yes", new FinishActivityListener(this))

			.setNegativeButton("No", null).show();
		} else {
			// otherwise just do existing behaviour
			super.onBackPressed();
			controller.onBack();
		}
	}

	/**
	 * Item 3 is undo, the only item with a disabled drawable; setItemOpen(3, false) sets its
	 * starting state.
	 */
	private void initToolbar() {
		toolbar = new ToolBarImpl(getApplicationContext(), rootLayout,
				sensorHelper.getAlignment(), this);
		toolbar.populate(createToolbarButtons());
		toolbar.setItemOpen(3, false);
	}

	/**
	 * Ids 1 to 4 must match the branches in onItemSelected: settings, action panel, undo and
	 * trash.
	 */
	private List<ToolBarItem> createToolbarButtons() {
		List<ToolBarItem> items = new ArrayList<ToolBarItem>();
		items.add(new ToolBarItem(1, R.drawable.bg_btn_settings_normal,
				R.drawable.bg_btn_settings_selected));
		items.add(new ToolBarItem(2, R.drawable.bg_btn_action_normal,
				R.drawable.bg_btn_action_selected));
		items.add(new ToolBarItem(3, R.drawable.bg_btn_undo_normal,
				R.drawable.bg_btn_undo_selected,
				R.drawable.bg_btn_undo_disabled));
		items.add(new ToolBarItem(4, R.drawable.bg_btn_trash_normal,
				R.drawable.bg_btn_trash_selected));
		return items;
	}

	@Override
	public void onItemSelected(View item, int id) {
		// The trash button (4) calls endStroke on the engine; ids outside 1 to 4 are ignored.
		if (id == 1)
			controller.openSettings();
		else if (id == 2)
			controller.showPanel();
		else if (id == 3)
			engineLayout.undo();
		else if (id == 4)
			engineLayout.endStroke();
	}

	public ProgressDialogFragment getProgressDialog() {
		return progressDialog;
	}

	public ToolBar getToolbar() {
		return toolbar;
	}

	public void showSplash() {
		controller.openSplash();
	}

	public View getRootLayout() {
		return rootLayout;
	}

	public void showPopupAction() {
		controller.onShow();
	}

	public Alignment getAlignment() {
		return sensorHelper.getAlignment();
	}

	/**
	 * Request code 2 marks an import; onActivityResult applies the returned image when this code
	 * comes back with RESULT_OK and data.
	 */
	public void openImageImport() {
		startActivityForResult(new Intent(getApplicationContext(),
				ImageMultitouchViewActivity.class), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A registered billing handler sees each result first; only results it does not claim
		// reach the import and mode branches.
		Log.d("IAP test", "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		// first build check for in app billing
		if (iabHelper != null
				&& iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("IAP test", "onActivityResult handled by IABUtil.");
		} // now do regular import
		else {
			super.onActivityResult(requestCode, resultCode, data);
			// This runs for the activity's own import (code 2) or for a picked image that
			// SettingsActivity passes back after setting pendingSave. The current colour is saved
			// and bgColorChanged cleared first, so the next applyBackground finds no change and
			// leaves the engine's background alone.
			if ((requestCode == 2
					|| BrushPreferences.pendingSave == true)
					&& resultCode == RESULT_OK && data != null) {
				// When an image is picked
				BrushPreferences.pendingSave = false;
				// save background first
				BrushPreferences.saveBgColor(backgroundColour, getBaseContext());
				BrushPreferences.bgColorChanged = false;
				Uri returnUri = data.getData();
				engineLayout.setImage(returnUri, ((FlowpaperApplication) this
						.getApplication()).getImportMatrix());

			} else if (requestCode == 987) {
				Log.v("IAP test", "onActivityResult");
				if (resultCode == 101) {
					Log.v("IAP test", "RESULT_CONTINUOUS");
					engineLayout.setContinuousOn(true);
				} else {
					Log.v("IAP test", "RESULT_TOUCH");
					engineLayout.setContinuousOn(false);
				}
			}
		}
	}

	/**
	 * The lock button is shown, the fragment tagged "flow dialog" is removed allowing state loss,
	 * and MenuShowRunnable is posted so it runs on a later message, after the current one has
	 * finished.
	 */
	public void showFlowDialog() {
		setLockVisible(true);
		Fragment prev = getSupportFragmentManager().findFragmentByTag("flow dialog");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(prev);
		ft.commitAllowingStateLoss();
		new Handler().post(new MenuShowRunnable(this));
	}

	public FlowpaperEngineLayout getEngineLayout() {
		return engineLayout;
	}

	public MenuController getMenuController() {
		return controller;
	}

	/**
	 * getLatestImageFile also turns drawing off. With no file the null goes to shareFile for its
	 * error toast; otherwise the PNG is sent straight away, without a chooser.
	 */
	public void shareImage() {
		File latestImageFile = getLatestImageFile();
		if (latestImageFile == null) {
			shareFile(null);
			return;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Email body over here");
		// EXTRA_TEXT is the body of the message
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject over here");
		sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(latestImageFile));
		startActivity(sendIntent);
	}

	protected void disableDrawing() {
		// Records the share request and stops drawing.
		shareRequested = true;
		engineLayout.setDrawingEnabled(false);
	}

	/**
	 * Null means no image was found, and the user sees the no-SD-card message instead. Otherwise a
	 * chooser opens for a PNG send intent carrying the file URI and resource texts.
	 */
	protected void shareFile(File pShareFile) {

		Log.d("share", " share Image.");

		if (pShareFile != null) {

			final Uri fileUri = Uri.fromFile(pShareFile);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
					R.string.shareText));
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.shareTitle));
			startActivity(Intent.createChooser(shareIntent, getResources()
					.getString(R.string.sharing_txt)));

			Log.d("share", " about to share."
					+ getResources().getString(R.string.shareTitle)
					+ fileUri.getPath());
		}

		else {
			Toast.makeText(this,
					getResources().getString(R.string.error_load_no_sd_card),
					Toast.LENGTH_SHORT).show();
			Log.d("share", "Could not load image.");

		}
	}

	/*
	 * Find the most recently created image by comparing the list of images
	 * before drawing is stopped with the list of images afterwards
	 * 
	 * Return null if the image folder cannot be listed or no new image appears in it
	 */
	public File getLatestImageFile() {

		// this is the location of flowpaper saved images
		File path = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ File.separator + "Flowpaper" + File.separator);
		String imageFileName = "";
		File latestImageFile = null;
		// if there are some images stored
		if (path.list() != null) {
			// list images before drawing is stopped
			List<String> oldImages = Arrays.asList(path.list());
			// The folder is listed just before and just after drawing is turned off, so only a
			// file written during setDrawingEnabled(false) shows up as new.
			this.engineLayout.setDrawingEnabled(false);
			// get list of current images
			List<String> newImages = Arrays.asList(path.list());

			// compare with the earlier list, pick out new file
			for (int i = 0; i < newImages.size(); i++) {
				// The first name missing from the old list wins; for example old [a.png] and new
				// [a.png, b.png] give b.png. If the folder is unchanged the name stays empty and
				// null is returned.
				if (oldImages.contains(newImages.get(i)) == false) {

					imageFileName = newImages.get(i);
					break;

				}

			}
		} else {

			// When the folder could not be listed before, the first entry listed after drawing
			// stops is used; if it still cannot be listed, the NullPointerException is caught and
			// null returned.
			this.engineLayout.setDrawingEnabled(false);
			try {
				// get list of current images
				List<String> newImages = Arrays.asList(path.list());
				imageFileName = newImages.get(0);
			} catch (final NullPointerException ex) {
				return latestImageFile;
			}
		}

		if (imageFileName.length() > 0) {
			latestImageFile = new File(path, imageFileName);
		}
		return latestImageFile;
	}

	/**
	 * Reloads only the parameter named by the key; any key other than LENGTH or FLOW reloads
	 * OPACITY.
	 */
	public void onBrushParamChanged(String key) {
		if (key.equals("LENGTH")) {
			engineLayout.setLength(BrushPreferences
					.loadFloat("LENGTH", this));

		} else if (key.equals("FLOW")) {
			engineLayout.setFriction(BrushPreferences.loadFloat(
					"FLOW", this));

		} else {

			engineLayout.setOpacity(BrushPreferences.loadFloat("OPACITY",
					this));
		}
	}

	public void applyBackground() {

		int newBackgroundColour = BrushPreferences.loadBgColor(this);
		Log.v("brush", " old new " + backgroundColour + " "
				+ newBackgroundColour);
		// Acts only when the stored colour differs from the applied one or another screen set
		// bgColorChanged, and never while progressPending is set. For example, a stored 0xFF000000
		// against an applied 0xFFFFFFFF triggers the change.
		if ((newBackgroundColour != backgroundColour || BrushPreferences.bgColorChanged)
				&& progressPending == false) {

			BrushPreferences.bgColorChanged = false;
			// check if continuous is on, ask user to turn it off if it is on
			if (engineLayout.getContinuousUsed()) {
				BrushPreferences.setTouchEnabled(false, this.getBaseContext());
				new AlertDialog.Builder(this)
						.setTitle(R.string.continuousOnChangebackgroundTitle)
						.setMessage(
								R.string.continuousOnChangebackgroundDescription)
						.setPositiveButton("Yes",
								new BackgroundColorListener(this,
										newBackgroundColour))
						.setNegativeButton("No",
								new NeutralDialogListener(this)).show();

			} else {
				Log.v("dialog", "applyBackGround new color");
				// The applied colour is recorded before the engine is updated, so the next
				// comparison in applyBackground uses it.
				backgroundColour = newBackgroundColour;

				Log.v("dialog", "before async task");
				// apply background otherwise
				engineLayout.setBackgroundColor(newBackgroundColour);
				Log.v("brush", "applyBackGround color " + newBackgroundColour);
				BrushPreferences.setTouchEnabled(false, null);

			}
		}
	}

	/**
	 * Replaces the progressDialog reference with a new fragment tagged progress_dialog and placed
	 * by the given alignment; dismissProgressDialog finds it again by that tag.
	 */
	public ProgressDialogFragment startProgressDialog(String message,
			Alignment alignment, boolean progressVisible) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		progressDialog = new ProgressDialogFragment();
		progressDialog.setProgressVisible(progressVisible);
		progressDialog.setPosition(alignment);
		progressDialog.setMessage(message);
		progressDialog.show(ft, "progress_dialog");
		return progressDialog;
	}

	public ProgressDialogFragment showProgressDialog(String message) {
		// Uses the sensor's current alignment and always shows the progress indicator.
		Alignment alignment = sensorHelper.getAlignment();
		return startProgressDialog(message, alignment, true);
	}

	public void dismissProgressDialog() {
		// The null check makes repeated calls do nothing; the fragment is found by tag and
		// removed, then the field is cleared.
		if (progressDialog != null) {
			Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(prev);
			ft.commit();
			progressDialog = null;
		}
	}

	public OrientationSensor getOrientationSensor() {
		return sensorHelper;
	}

	public void addTouchListener(UpgradeDialogFragment upgradeFragment) {
		motionListener.addTouchListener(upgradeFragment);
	}

	@Override
	public void setResultListener(ActivityResultHandler pGoogleIABUtil) {
		// Registers the handler that onActivityResult asks first; with null, every result goes to
		// the regular branches.
		iabHelper = pGoogleIABUtil;
	}

	public void setLockVisible(boolean locked) {
		// On phones nothing happens. On tablets, showing the lock button sets the settings panel's
		// continuous mode switch unlocked and hiding it sets it locked; the action panel's lock
		// view is toggled only if that panel and view exist.
		if (BrushPreferences.isTablet(screenSize)) {
			PopupFragment panel = (PopupFragment) getSupportFragmentManager().findFragmentById(
					R.id.popup_fragment_settings);
			SettingsFragment settings = ((SettingsFragment) panel.getContent());
			settings.getModeSwitch().setContinuousLocked(!locked);

			PopupFragment panelAction = (PopupFragment) getSupportFragmentManager().findFragmentById(
					R.id.popup_fragment_action);
			if (panelAction != null) {
				View actionView = panelAction.getView();
				View vLockButton = actionView.findViewById(R.id.lock);
				if (vLockButton != null) {
					vLockButton.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
				}
			}
		}

	}

}
