package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;
import android.view.View;

class PurchaseClickListener2 implements View.OnClickListener {
    final ContinuousBrushUpgradeView2 owner;

    PurchaseClickListener2(ContinuousBrushUpgradeView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.d("IAP test", "Upgrade button clicked; launching purchase flow for upgrade.");
        String payload = "";
        owner.billingHelper.launchPurchaseFlow(owner.activity, "proupgrade", 10001,
                owner.purchaseFinishedListener, payload);
    }
}
