/*
 * Processes one PurchasingManager purchase response. doInBackground maps its status to a Boolean.
 * onPostExecute, on the UI thread, then shows either a thank-you alert and closes the upgrade, or
 * a failure alert.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchaseResponse;

class PurchaseTask extends AsyncTask<PurchaseResponse, Object, Boolean> {
    final ContinuousBrushUpgradeAmazonView owner;

    PurchaseTask(ContinuousBrushUpgradeAmazonView owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(PurchaseResponse... responses) {
        return processPurchase(responses);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected Boolean processPurchase(PurchaseResponse... purchaseResponses) {
        // Only the first response is read, and PurchasingObserver always passes exactly one.
        PurchaseResponse purchaseResponse = purchaseResponses[0];
        switch (purchaseResponse.getPurchaseRequestStatus()) {
            case SUCCESSFUL:
                // SUCCESSFUL returns true whatever the SKU. Only a matching SKU sets isPurchased
                // here, but handleResult sets it on any true result.
                if (purchaseResponse.getReceipt().getSku().equals(
                        "flowpaper_proupgrade")) {
                    Log.d("IAP test", "Purchase is premium upgrade. Congratulating user.");
                    owner.isPurchased = true;
                }
                owner.logReceipt(purchaseResponse.getReceipt());
                return true;

            case FAILED:
                Log.v("IAP test", "Failed purchase for request");
                break;

            case INVALID_SKU:
                Log.v("IAP test", "Invalid Sku for request ");
                break;
            // ALREADY_ENTITLED counts as success, so a user who already owns the upgrade gets the
            // thank-you alert and the flag is saved as true.
            case ALREADY_ENTITLED:
                Log.v("IAP test", "ALREADY_ENTITLED");
                return true;
            default:
                break;
        }

        return false;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);

        // isPurchased is set before closeUpgrade so that saveState stores true. FAILED,
        // INVALID_SKU and every other status reach the else branch.
        if (result) {
            owner.showAlert("Thank you for upgrading to Pro!");
            owner.isPurchased = true;
            owner.closeUpgrade();
        } else {
            owner.showAlert("Failed purchase for request");
        }

    }
}
