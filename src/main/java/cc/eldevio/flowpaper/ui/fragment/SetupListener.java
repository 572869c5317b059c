/*
 * Continues the Play view's billing start-up. If helper setup fails, it shows an error and stops.
 * On success it queries inventory and hands the result to the view's InventoryListener.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;

import cc.eldevio.flowpaper.ui.billing.BillingResult;
import cc.eldevio.flowpaper.ui.billing.OnSetupFinishedListener;

import java.util.ArrayList;
import java.util.List;

class SetupListener implements OnSetupFinishedListener {
    final ContinuousBrushUpgradePlayView owner;

    SetupListener(ContinuousBrushUpgradePlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("IAP test", "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            owner.showError("Problem setting up in-app billing: " + result);
            return;
        }

        Log.d("IAP test", "Setup successful.");

        List<String> moreSkus = new ArrayList<String>();
        // InventoryListener reads both the purchase and the price of "proupgrade", so that SKU has
        // to stay in this list.
        moreSkus.add("proupgrade"); // premium upgrade item
        moreSkus.add("unmanaged_test");
        owner.billingHelper.queryInventory(true, moreSkus, owner.inventoryListener);
    }
}
