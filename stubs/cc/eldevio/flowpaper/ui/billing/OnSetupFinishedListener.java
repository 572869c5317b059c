// Stand-in for the Google Play billing helper's OnSetupFinishedListener: told of the end of billing setup.
package cc.eldevio.flowpaper.ui.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
