// Stand-in for the Amazon In-App Purchasing SDK's Receipt: proof of a purchase (this store stand-in issues none).
package com.amazon.inapp.purchasing;

/**
 * No purchase token here, unlike the SDK.
 */
public final class Receipt {
	private final String sku;
	private final Item.ItemType itemType;
	private final String subscriptionPeriod;

	Receipt(String sku, Item.ItemType itemType, String subscriptionPeriod) {
		this.sku = sku;
		this.itemType = itemType;
		this.subscriptionPeriod = subscriptionPeriod;
	}

	public String getSku() {
		return sku;
	}

	public Item.ItemType getItemType() {
		return itemType;
	}

	public String getSubscriptionPeriod() {
		return subscriptionPeriod;
	}
}
