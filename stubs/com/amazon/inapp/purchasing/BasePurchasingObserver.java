// Stand-in for the Amazon In-App Purchasing SDK's BasePurchasingObserver: receives the store's responses.
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Unlike the SDK, lacks onSdkAvailable.
 */
public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}
}
