/*
 * Receives the inventory query started by SetupListener and updates the Play view. On failure it
 * shows an error and leaves the button hidden. On success it records whether "proupgrade" is
 * owned, then either closes the screen or shows the price and the purchase button.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;
import android.view.View;

import cc.eldevio.flowpaper.ui.billing.BillingResult;
import cc.eldevio.flowpaper.ui.billing.Inventory;
import cc.eldevio.flowpaper.ui.billing.OnQueryInventoryFinishedListener;
import cc.eldevio.flowpaper.ui.billing.Purchase;

class InventoryListener implements OnQueryInventoryFinishedListener {
    final ContinuousBrushUpgradePlayView owner;

    InventoryListener(ContinuousBrushUpgradePlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("IAP test", "Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            owner.showError("Query inventory error!" + result);
            return;
        }

        Log.d("IAP test", "Query inventory was successful.");
        Log.d("IAP test", "result " + result);

        // Do we have the premium upgrade?
        Purchase premiumPurchase = inventory.getPurchase("proupgrade");
        // Owned means a purchase exists for "proupgrade" and verifyPurchase accepts it. A null
        // purchase gives false without calling verifyPurchase.
        owner.isPurchased = (premiumPurchase != null && owner.verifyPurchase(premiumPurchase));

        if (owner.isPurchased) {
            // closeUpgrade stores the true flag before leaving, so a user who owns the upgrade
            // skips the purchase screen.
            owner.closeUpgrade();
        } else {
            // The price comes from the SKU details for "proupgrade", which SetupListener includes
            // in the query.
            String price = inventory.getSkuDetails("proupgrade").getPrice();
            owner.priceText.setText(price);
            owner.priceText.setVisibility(View.VISIBLE);

            owner.purchaseButton.setVisibility(View.VISIBLE);
            owner.progressBar.setVisibility(View.INVISIBLE);
        }
        Log.d("IAP test", "User is " + (owner.isPurchased ? "PREMIUM" : "NOT PREMIUM"));
    }
}
