/*
 * When the Amazon view's button is tapped, starts a PurchasingManager purchase of
 * "flowpaper_proupgrade". The result arrives later through PurchasingObserver.onPurchaseResponse.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;
import android.view.View;

import com.amazon.inapp.purchasing.PurchasingManager;

class PurchaseClickListener implements View.OnClickListener {
    final ContinuousBrushUpgradeAmazonView owner;

    PurchaseClickListener(ContinuousBrushUpgradeAmazonView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.d("IAP test", "Upgrade button clicked; launching purchase flow for upgrade.");
        PurchasingManager.initiatePurchaseRequest("flowpaper_proupgrade");
    }
}
