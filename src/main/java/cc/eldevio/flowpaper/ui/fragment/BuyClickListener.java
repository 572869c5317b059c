/*
 * Opens the app's store listing from the purchase button, logging an analytics event first and
 * launching through the owning view's activity.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;

class BuyClickListener implements View.OnClickListener {

	/** The main container of this view */
	final ContinuousBrushUpgradeView owner;

	/**
	 * Constructor.
	 * 
	 * @param continuousBrushUpgradeView
	 *            The main container of this view.
	 */
	BuyClickListener(ContinuousBrushUpgradeView continuousBrushUpgradeView) {
		owner = continuousBrushUpgradeView;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("onClick_Buy");
		try {
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=cc.eldevio.flowpaper")));
		} catch (ActivityNotFoundException anfe) {
			// Reached when no installed activity handles the market: scheme, so the same listing
			// is opened as a web page instead.
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=cc.eldevio.flowpaper")));
		}
	}
}
