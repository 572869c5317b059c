/*
 * Runs the same three-page upgrade screen as ContinuousBrushUpgradeAmazonView, but sells through
 * the app's ActivityResultHandler billing helper. With a network, the constructor creates the
 * helper, starts setup with a SetupListener and registers the helper as the activity's result
 * listener. A successful setup leads SetupListener to query inventory. InventoryListener then
 * either closes the screen, if the upgrade is owned, or shows the price. PurchaseFinishedListener
 * handles the outcome of a purchase launched by PurchaseFlowClickListener, and these listeners
 * reach back through package-visible fields such as isPurchased, billingHelper and the price
 * widgets.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.ContinuousBrushUpgradeActivity;
import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;
import cc.eldevio.flowpaper.ui.billing.OnPurchaseFinishedListener;
import cc.eldevio.flowpaper.ui.billing.OnQueryInventoryFinishedListener;
import cc.eldevio.flowpaper.ui.billing.Purchase;
import cc.eldevio.flowpaper.ui.widget.PageIndicator;

public class ContinuousBrushUpgradePlayView implements
        OnPageChangeListener {
    /**
     * attachContext fills this array, with a VideoPreviewView at index 0. Its three entries are
     * the pager's pages.
     */
    private PageHolder[] pageHolders = new PageHolder[3];
    private Context context;
    private ViewPager pager;
    private PageIndicator pageIndicator;
    ProgressBar progressBar;
    private TextView errorText;
    TextView priceText;
    ImageButton purchaseButton;

    Activity activity;

    /**
     * Written by InventoryListener and PurchaseFinishedListener, then stored by saveState under
     * "IAP".
     */
    boolean isPurchased = false;
    /**
     * Stays null when the constructor finds no network, because the helper is created only in the
     * connected branch.
     */
    ActivityResultHandler billingHelper;


    // Listener that's called when we finish querying the items and subscriptions we own
    OnQueryInventoryFinishedListener inventoryListener = new InventoryListener(this);
    // Callback for when a purchase is finished
    OnPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);

    /**
     * Initial layout display.
     *
     * @param view The fragment view.
     * @param context The context to pass in.
     * @param activity The parent activity.
     */
    public ContinuousBrushUpgradePlayView(View view, Context context, Activity activity) {
        Log.d("ContinuousBrushUpgradeView", "ContinuousBrushUpgradeView started");
        this.activity = activity;
        // Fills pageHolders before the adapter is set below, because PageAdapter reads each
        // holder's view when the pager instantiates it.
        this.attachContext(context);
        this.context = context;
        this.pager = (ViewPager) view.findViewById(R.id.pager);
        // Connect the pages to the controller by setting the adapter
        // and attaching the indicator to it.
        this.pager.setAdapter(new PageAdapter(pageHolders));
        this.pager.setOnPageChangeListener(this);
        // Indicator
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
        pageIndicator.setViewFlow(pager);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        priceText = (TextView) view.findViewById(R.id.tvPrice);
        errorText = (TextView) view.findViewById(R.id.upgradeError);

        purchaseButton = (ImageButton) view.findViewById(R.id.bt_purchase);
        purchaseButton.setOnClickListener(new PurchaseFlowClickListener(this));
        // Only InventoryListener reveals the button, and that runs only after a successful setup.
        // So billingHelper is set whenever the button can be tapped.
        purchaseButton.setVisibility(View.INVISIBLE);
        priceText.setVisibility(View.INVISIBLE);

        Log.d("IAP test", "Creating IAB helper.");

        // Billing needs a network connection
        if (!isInternetAvailable()) {
            // With no network, no helper is created and no setup runs. The error text is shown,
            // the progress bar is hidden and the purchase button stays hidden.
            errorText.setText(R.string.upgrade_no_internet);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // Note: requires publicKey from publisher page
            billingHelper = new ActivityResultHandler(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

            // enable debug logging
            billingHelper.enableDebugLogging(true);

            // Start setup.
            Log.d("IAP test", "Starting setup.");
            billingHelper.startSetup(new SetupListener(this));

            // In this branch the activity must implement ResultListenerHost, or the cast fails;
            // the helper is handed to it as the result listener.
            ResultListenerHost host = (ResultListenerHost) this.activity;
            host.setResultListener(billingHelper);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * active network counts as offline.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
    /**
     * Saves first so the flag is stored before leaving. The activity must be a
     * ContinuousBrushUpgradeActivity, which is finished, or a MainActivity, which shows its flow
     * dialog, because any other type fails the cast.
     */
    final void closeUpgrade() {
        saveState();
        if (activity instanceof ContinuousBrushUpgradeActivity) {
            Log.d("upgrade", "close activity");
            activity.finish();
        } else {
            Log.d("upgrade", "remove dialogue");
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showFlowDialog();
        }
    }

    /**
     * InventoryListener calls this for an owned purchase, and PurchaseFinishedListener calls it
     * after a successful purchase.
     */
    boolean verifyPurchase(Purchase purchase) {
        // The payload is read but not checked; every purchase is accepted
        purchase.getPayload();
        return true;
    }

    private void attachContext(Context context) {
        PageHolder.fillUpgradePages(pageHolders, context);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll event while the indicator is on page 0 makes the video page show its
        // preview image; index 0 always holds a VideoPreviewView.
        if (pageIndicator.getCurrentPage() == 0) {
            VideoPreviewView videoPreviewView = (VideoPreviewView) pageHolders[0].getView();
            videoPreviewView.showPreviewImage();
        }
    }

    /**
     * The listeners route failures here. The message is logged and then shown in an alert with an
     * "Error: " prefix.
     */
    void showError(String message) {
        Log.e("IAP test", "**** Error: " + message);
        showAlert("Error: "+message);
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Stores isPurchased in "prefs" under "IAP", the same key the Amazon view writes; commit
     * writes synchronously.
     */
    void saveState() {
        SharedPreferences.Editor spe = context.getSharedPreferences(
                "prefs", Context.MODE_PRIVATE).edit();
        spe.putBoolean("IAP", isPurchased);
        spe.commit();
        Log.d("IAP test", "Saved data: isPurchased = " + String.valueOf(isPurchased));
    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setPage(position);
    }

    /**
     * Returns page 0, the purchase page, cast to its VideoPreviewView type.
     */
    public VideoPreviewView getPurchaseView() {
        return (VideoPreviewView) pageHolders[0].getView();
    }
}
