/*
 * Receives PurchasingManager callbacks for the Amazon view. Item data goes straight to
 * handleItemData, and each purchase response goes to a new PurchaseTask.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;

class PurchasingObserver extends BasePurchasingObserver {
    final ContinuousBrushUpgradeAmazonView owner;

    public PurchasingObserver(ContinuousBrushUpgradeAmazonView owner) {
        // Reads owner.context, so the view must assign its context before creating this observer.
        super(owner.context);
        this.owner = owner;
    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
        Log.d("IAP test", "Query inventory was successful.");
        Log.d("IAP test", "RequestStatus "+itemDataResponse.getItemDataRequestStatus());
        owner.handleItemData(itemDataResponse);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        Log.v("IAP test", "onPurchaseResponse recieved");
        Log.v("IAP test", "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());

        PurchaseTask purchaseTask = new PurchaseTask(owner);
        // A new task is made for each response, because an AsyncTask instance can run only once.
        purchaseTask.execute(purchaseResponse);
    }
}
