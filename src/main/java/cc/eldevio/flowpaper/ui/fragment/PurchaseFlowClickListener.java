/*
 * Launches the helper's purchase flow for "proupgrade" from the Play view's activity, and routes
 * the outcome to the view's PurchaseFinishedListener.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;
import android.view.View;

class PurchaseFlowClickListener implements View.OnClickListener {
    final ContinuousBrushUpgradePlayView owner;

    PurchaseFlowClickListener(ContinuousBrushUpgradePlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.d("IAP test", "Upgrade button clicked; launching purchase flow for upgrade.");
        String payload = "";
        // billingHelper is non-null here, because the button becomes visible only after setup
        // succeeds on a created helper.
        owner.billingHelper.launchPurchaseFlow(owner.activity, "proupgrade", 10001,
                owner.purchaseFinishedListener, payload);
    }
}
