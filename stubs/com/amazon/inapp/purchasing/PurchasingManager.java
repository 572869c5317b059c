// Stand-in for the Amazon In-App Purchasing SDK's PurchasingManager (the Amazon app store).
// It answers unpaid: every purchase request fails, and an item-data request reports the SKUs
// unavailable unless a test's own addCatalogItem call has put the item in the catalogue.
// Responses reach the registered observer on the main thread.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
	private static final Map<String, Item> catalog = new HashMap<String, Item>();
	private static BasePurchasingObserver observer;

	private PurchasingManager() {
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		// Unlike the SDK's responses, these carry no request id to match this value against.
		String requestId = UUID.randomUUID().toString();
		Map<String, Item> items = new HashMap<String, Item>();
		Set<String> unavailable = new HashSet<String>();
		synchronized (catalog) {
			for (String sku : skus) {
				if (catalog.containsKey(sku)) {
					items.put(sku, catalog.get(sku));
				} else {
					unavailable.add(sku);
				}
			}
		}
		final ItemDataResponse response = new ItemDataResponse(unavailable.isEmpty()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, items, unavailable);
		final BasePurchasingObserver target = observer;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(() -> target.onItemDataResponse(response));
		}
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = UUID.randomUUID().toString();
		final PurchaseResponse response = new PurchaseResponse(
				PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		final BasePurchasingObserver target = observer;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(() -> target.onPurchaseResponse(response));
		}
		return requestId;
	}

	/** Test hook: puts an item (with the price the test gives) in the store's catalogue. */
	public static void addCatalogItem(Item item) {
		synchronized (catalog) {
			catalog.put(item.getSku(), item);
		}
	}

	/** Test hook: empties the catalogue again. */
	public static void clearCatalog() {
		synchronized (catalog) {
			catalog.clear();
		}
	}
}
