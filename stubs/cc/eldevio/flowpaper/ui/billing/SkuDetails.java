// Stand-in for the Google Play billing helper's SkuDetails: an item the store sells, with its price.
package cc.eldevio.flowpaper.ui.billing;

public class SkuDetails {
	private final String price;

	SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
