// Stand-in for the Google Play billing helper's Inventory: the store answers unpaid, so it holds no
// purchase and knows no SKU details.
package cc.eldevio.flowpaper.ui.billing;

public class Inventory {

	/**
	 * Always null here, unlike the real Inventory.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
