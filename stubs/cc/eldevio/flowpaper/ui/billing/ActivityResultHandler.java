// Stand-in for the Google Play in-app billing helper (IabHelper) and the Play store behind it.
// The store answers unpaid: setup succeeds, the inventory holds no purchase and no SKU details, and a
// purchase flow fails.
// Callbacks reach the listeners on the main thread.
package cc.eldevio.flowpaper.ui.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class ActivityResultHandler {
	private static final String TAG = "IabHelper";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;

	public ActivityResultHandler(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mainHandler.post(() -> listener.onSetupFinished(new BillingResult(0, "Setup successful.")));
	}

	public void queryInventory(boolean querySkuDetails, List<String> moreSkus,
			final OnQueryInventoryFinishedListener listener) {
		logDebug("Querying inventory.");
		mainHandler.post(() -> listener.onQueryInventoryFinished(
				new BillingResult(0, "Inventory refresh successful."), new Inventory()));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnPurchaseFinishedListener listener, String extraData) {
		logDebug("Purchase of " + sku + " refused: the store sells nothing.");
		// Fails at once without starting any activity, where IabHelper launches the store's
		// purchase screen first.
		mainHandler.post(() -> listener.onPurchaseFinished(
				new BillingResult(6, "Purchase failed for " + sku), null));
	}

	/** No purchase activity is ever started, so no activity result is ours: always false. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void logDebug(String msg) {
		if (debugLogging) {
			Log.d(TAG, msg);
		}
	}
}
