// Stand-in for the Google Play billing helper's OnPurchaseFinishedListener: told of the end of a purchase flow.
package cc.eldevio.flowpaper.ui.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
