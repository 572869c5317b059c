// Stand-in for the Amazon In-App Purchasing SDK's PurchaseResponse: the answer to a purchase request.
package com.amazon.inapp.purchasing;

/**
 * No request id, unlike the SDK.
 */
public final class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
	}

	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
		this.status = status;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}

	public Receipt getReceipt() {
		return receipt;
	}
}
