// Stand-in for the Google Play billing helper's Purchase: an item the user owns.
package cc.eldevio.flowpaper.ui.billing;

public class Purchase {
	private final String sku;
	private final String payload;

	Purchase(String sku, String payload) {
		this.sku = sku;
		this.payload = payload;
	}

	public String getSku() {
		return sku;
	}

	public String getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
