/*
 * Runs an upgrade screen that sells one item through PurchasingManager. The screen has a
 * three-page ViewPager of previews, a price label and a purchase button. The constructor registers
 * a PurchasingObserver and requests item data. The observer passes item data to handleItemData,
 * which reveals the price and button. It hands each purchase response to a PurchaseTask, which
 * calls back into showAlert, isPurchased and closeUpgrade. context and isPurchased are
 * package-visible because the observer and the task read or write them, and closeUpgrade persists
 * isPurchased before leaving the screen.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import cc.eldevio.flowpaper.ui.widget.PageIndicator;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContinuousBrushUpgradeAmazonView implements
        OnPageChangeListener {
    /**
     * attachContext fills this array: page 0 is a VideoPreviewView and pages 1 and 2 are preview
     * images. Its length of three becomes the pager's page count through PageAdapter.
     */
    private PageHolder[] pages = new PageHolder[3];
    private View view;
    Context context;
    private Activity activity;
    private ViewPager pager;
    private PageIndicator pageIndicator;
    private ProgressBar progressBar;
    private TextView priceText;
    private ImageButton purchaseButton;
    /**
     * Set by PurchaseTask and stored by saveState under the "IAP" key. It stays false unless a
     * purchase response ends in success.
     */
    boolean isPurchased = false;

    /**
     * Initial layout display.
     *
     * @param view The fragment view.
     * @param context The context to pass in.
     * @param activity The parent activity.
     */
    public ContinuousBrushUpgradeAmazonView(View view, Context context, Activity activity) {
        Log.d("ContinuousBrushUpgradeAmazonView", "ContinuousBrushUpgradeAmazonView");
        // The pages must be filled before the adapter is set below, because PageAdapter reads
        // pages[position].view when the pager instantiates an item.
        this.attachContext(context);
        this.activity = activity;
        this.context = context;
        this.view = view;

        // context must already be assigned here, because the PurchasingObserver constructor passes
        // owner.context to its superclass.
        PurchasingObserver purchasingObserver = new PurchasingObserver(this);
        PurchasingManager.registerObserver(purchasingObserver);
        this.pager = (ViewPager) view.findViewById(R.id.pager);
        // Connect the pages to the controller by setting the adapter
        // and attaching the indicator to it.
        this.pager.setAdapter(new PageAdapter(pages));
        this.pager.setOnPageChangeListener(this);
        // Indicator
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
        pageIndicator.setViewFlow(pager);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        priceText = (TextView) view.findViewById(R.id.tvPrice);

        purchaseButton = (ImageButton) view.findViewById(R.id.bt_purchase);
        purchaseButton.setOnClickListener(new PurchaseClickListener(this));
        // The button and price stay hidden, with the progress bar showing, until a SUCCESSFUL item
        // data response reaches handleItemData. A failed response leaves them hidden.
        purchaseButton.setVisibility(View.INVISIBLE);
        priceText.setVisibility(View.INVISIBLE);

        Log.d("IAP test", "Starting setup.");
        // This SKU must match the key that handleItemData looks up and the SKU that
        // PurchaseClickListener buys.
        Set<String> skus = new HashSet<String>();
        skus.add("flowpaper_proupgrade");
        PurchasingManager.initiateItemDataRequest(skus);
        view.invalidate();
    }

    private void attachContext(Context context) {
        PageHolder.fillUpgradePages(pages, context);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll event while the indicator is on page 0 makes the video page show its
        // preview image. The cast holds because fillUpgradePages puts a VideoPreviewView at index
        // 0.
        if (pageIndicator.getCurrentPage() == 0) {
            VideoPreviewView videoPreviewView = (VideoPreviewView) pages[0].getView();
            videoPreviewView.showPreviewImage();
        }
    }

    /**
     * Logs the message and then shows it in an alert with an "Error: " prefix. For example, a
     * FAILED query shows "Error: Failed to query inventory: FAILED".
     */
    void showError(String message) {
        Log.e("IAP test", "**** Error: " + message);
        showAlert("Error: " + message);
    }

    void showAlert(String message) {
        // The dialog is built on the parent activity and has one OK button with no listener, so
        // tapping it only dismisses the dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("IAP test", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Writes isPurchased to the "prefs" file under "IAP"; commit writes synchronously. The Play
     * view writes the same file and key.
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
     * Saves first so isPurchased is stored before leaving. The activity must be either a
     * ContinuousBrushUpgradeActivity, which is finished, or a MainActivity, which shows its flow
     * dialog, because any other type fails the cast.
     */
    final void closeUpgrade() {
        saveState();
        if (activity instanceof ContinuousBrushUpgradeActivity) {
            activity.finish();
        } else {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showFlowDialog();
        }
    }

    public VideoPreviewView getPurchaseView() {
        return (VideoPreviewView) pages[0].getView();
    }

    /**
     * Runs for each item data response the observer receives. On SUCCESSFUL it logs every returned
     * item, then shows the price of "flowpaper_proupgrade", reveals the button and hides the
     * progress bar. FAILED and SUCCESSFUL_WITH_UNAVAILABLE_SKUS show an error alert and leave the
     * button hidden and the progress bar visible, and any other status does nothing.
     */
    protected void handleItemData(ItemDataResponse itemDataResponse) {
        switch (itemDataResponse.getItemDataRequestStatus()) {
            case SUCCESSFUL:
              //get the result
              Map<String, Item> items = itemDataResponse.getItemData();

              //iterate through the response printing data about the items to the console
              Set<String> keys = items.keySet();
              for (String key : keys) {
                  Item item = items.get(key);
                  Log.v("IAP test", String.format(
                          "Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                          item.getTitle(),
                          item.getItemType(),
                          item.getSku(),
                          item.getPrice(),
                          item.getDescription()));
              }

                Item item = items.get("flowpaper_proupgrade");
                String price = item.getPrice();
                priceText.setText(price);
                priceText.setVisibility(View.VISIBLE);

                purchaseButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                Log.d("IAP test", "User is " + (isPurchased ? "PREMIUM" : "NOT PREMIUM"));
                break;
            case FAILED:
                showError("Failed to query inventory: " + itemDataResponse.getItemDataRequestStatus());
                break;

            // Each unavailable SKU is logged first, and then a single error alert reports only the
            // status.
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
              for (String unavailableSku : itemDataResponse.getUnavailableSkus()) {
                  Log.v("IAP test", "Unavailable SKU:" + unavailableSku);
              }
                showError("Failed to query inventory: " + itemDataResponse.getItemDataRequestStatus());
                break;
            default:
                break;
        }
    }
    /**
     * PurchaseTask calls this for each SUCCESSFUL purchase response, whatever its SKU.
     */
    void logReceipt(Receipt receipt) {
        Log.v("IAP test", String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
                receipt.getItemType(),
                receipt.getSku(),
                receipt.getSubscriptionPeriod()));
    }
}
