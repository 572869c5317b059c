// Stand-in for the Google Play billing helper's OnQueryInventoryFinishedListener: told of the end of an inventory query.
package cc.eldevio.flowpaper.ui.billing;

public interface OnQueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
