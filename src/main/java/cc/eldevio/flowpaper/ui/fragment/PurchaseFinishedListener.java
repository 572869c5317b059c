/*
 * Handles the result of a purchase launched by PurchaseFlowClickListener. A failure or a rejected
 * purchase shows an error. A verified "proupgrade" purchase thanks the user, sets isPurchased and
 * closes the screen, while any other SKU is only logged.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;

import cc.eldevio.flowpaper.ui.billing.BillingResult;
import cc.eldevio.flowpaper.ui.billing.OnPurchaseFinishedListener;
import cc.eldevio.flowpaper.ui.billing.Purchase;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final ContinuousBrushUpgradePlayView owner;

    PurchaseFinishedListener(ContinuousBrushUpgradePlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("IAP test", "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            owner.showError("Error purchasing: " + result);
            return;
        }
        if (!owner.verifyPurchase(purchase)) {
            owner.showError("Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("IAP test", "Purchase successful.");

        if (purchase.getSku().equals("proupgrade")) {
            // bought the premium upgrade!
            Log.d("IAP test", "Purchase is premium upgrade. Congratulating user.");
            owner.showAlert("Thank you for upgrading to Pro!");
            // Set before closeUpgrade so that saveState stores true.
            owner.isPurchased = true;
            owner.closeUpgrade();
        }
    }

}
