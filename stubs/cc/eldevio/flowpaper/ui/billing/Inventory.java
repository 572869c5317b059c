// Stand-in for the Google Play billing helper's Inventory: the purchases owned and the SKU details known.
package cc.eldevio.flowpaper.ui.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	/** Test hook: the store knows this SKU at this price. */
	public void addSkuDetails(String sku, String price) {
		skuDetails.put(sku, new SkuDetails(price));
	}

	/** Test hook: the user owns this SKU. */
	public void addPurchase(String sku, String payload) {
		purchases.put(sku, new Purchase(sku, payload));
	}
}
