/*
 * Robolectric tests of the upgrade and licence screens. The PurchasingManager used here reports
 * any SKU not added with addCatalogItem as unavailable and fails every purchase. The licence test
 * starts a local server that answers "Refused". After each test the catalogue is emptied, the
 * server property cleared and any server stopped. awaitAlert waits for the latest AlertDialog to
 * show a given message.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.fragment.VideoPreviewView;
import cc.eldevio.flowpaper.util.BrushPreferences;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.server.api.LicenseServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpgradeTest extends AppTest {

	/**
	 * Set only by the licence dialog test and null otherwise, hence the check below.
	 */
	private LicenseServerStandIn server;

	@After
	public void resetStandIns() {
		// The catalogue is static, so without this an item added by one test would stay for the
		// next.
		PurchasingManager.clearCatalog();
		System.clearProperty("flowpaper.server");
		if (server != null) {
			server.stop();
		}
	}

	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		return launch(screen, null).get();
	}

	/** Waits for an alert with the message and returns it. */
	private static AlertDialog awaitAlert(String message) throws Exception {
		// String.valueOf turns a null message into "null", so a dialog without a message never
		// matches; the latest dialog is fetched again once the wait ends.
		await("the alert '" + message + "'", () -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing()
					&& message.equals(String.valueOf(Shadows.shadowOf(alert).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theAmazonScreenShowsItsPagesAndTheStoresUnavailableError() throws Exception {
		ContinuousBrushUpgradeActivity screen = open(ContinuousBrushUpgradeActivity.class);
		// No catalogue item was added, so the item-data request reports that status and the screen
		// shows it in this alert.
		awaitAlert("Error: Failed to query inventory: SUCCESSFUL_WITH_UNAVAILABLE_SKUS");

		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(onMain(() -> pager.getChildAt(0) instanceof VideoPreviewView));
		// With no item data, the price and the purchase button stay hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvPrice).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_purchase).getVisibility());
	}

	@Test
	public void theAmazonScreenShowsThePriceOfAKnownItemAndAPurchaseFails() throws Exception {
		// With this SKU in the catalogue, the item-data request succeeds and carries the $2.49
		// price.
		PurchasingManager.addCatalogItem(new Item("flowpaper_proupgrade", Item.ItemType.ENTITLED, "$2.49",
				"Flowpaper Pro", "Continuous brush"));
		ContinuousBrushUpgradeActivity screen = open(ContinuousBrushUpgradeActivity.class);
		TextView price = (TextView) screen.findViewById(R.id.tvPrice);
		View purchase = screen.findViewById(R.id.bt_purchase);
		await("the price", () -> price.getVisibility() == View.VISIBLE);
		assertEquals("$2.49", price.getText().toString());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.progressBar).getVisibility());

		// Every purchase request is answered with FAILED and no receipt.
		onMain(() -> purchase.performClick());
		awaitAlert("Failed purchase for request");
		assertFalse(screen.isFinishing());
		assertFalse(screen.getSharedPreferences("prefs", 0).getBoolean("IAP", false));
	}

	@Test
	public void theFullUpgradeScreenShowsSixPreviewsAndItsBuyButtonOpensTheStore() throws Exception {
		FullUpgradeActivity screen = open(FullUpgradeActivity.class);
		assertEquals(6, ((ViewPager) screen.findViewById(R.id.pager_preview)).getAdapter().getCount());
		TextView unlock = (TextView) screen.findViewById(R.id.unlock_fad_v);
		// Masking with UNDERLINE_TEXT_FLAG gives a non-zero value only if the unlock text is drawn
		// underlined.
		assertNotEquals(0, unlock.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

		onMain(() -> screen.findViewById(R.id.bt_purchase).performClick());
		// The buy button starts a VIEW Intent for the store page instead of an in-app purchase.
		Intent store = onMain(() -> Shadows.shadowOf(screen).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=cc.eldevio.flowpaper", store.getDataString());
	}

	@Test
	public void theLicenceDialogSendsTheCodeToTheServerWhichRefusesIt() throws Exception {
		server = new LicenseServerStandIn();
		// Set before the screen opens, as StartTest does for every test.
		System.setProperty("flowpaper.server", server.start());
		FullUpgradeActivity screen = open(FullUpgradeActivity.class);

		onMain(() -> screen.findViewById(R.id.unlock_fad_v).performClick());
		// The latest dialog is the licence dialog, and its view is a single EditText for the code.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		onMain(() -> {
			((EditText) Shadows.shadowOf(dialog).getView()).setText("FAD-1234");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});

		String wrong = screen.getString(R.string.FADUnlockDialogWrongLicense);
		// The server answers "Refused", and the screen shows that as the wrong-licence toast.
		await("the wrong-licence toast", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("reactivate_FAD", server.lastParams().get("action"));
		assertEquals("FAD-1234", server.lastParams().get("license_code"));
		// A refused code saves neither the FAD flag nor the code.
		assertFalse(screen.getSharedPreferences("prefs", 0).getBoolean("appFADVersion", false));
		assertFalse(screen.getSharedPreferences("prefs", 0).contains("FADLicenseCode"));
	}

	@Test
	public void theFadSplashShowsTheAffiliatesTitleAndTheSavedLicenceKey() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
				.putString("FADLicenseCode", "GRATIS-42").commit();
		// The label is set before the splash opens, with the licence code already saved above.
		BrushPreferences.setLabel("AppGratis");
		FADSplashActivity screen = open(FADSplashActivity.class);

		assertEquals(screen.getString(R.string.app_gratis_splash_title),
				((TextView) screen.findViewById(R.id.fad_splash_title)).getText().toString());
		// The licence line is the saved code after a fixed "License Key: " prefix.
		assertEquals("License Key: GRATIS-42",
				((TextView) screen.findViewById(R.id.fad_splash_licence)).getText().toString());
	}
}
