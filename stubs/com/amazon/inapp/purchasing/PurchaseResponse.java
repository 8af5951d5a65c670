package com.amazon.inapp.purchasing;

/**
 * Stand-in for the answer to a purchase request of Amazon's in-app purchasing API (v1).
 */
public class PurchaseResponse {
	
	/**
	 * This enum has no INVALID_SKU, unlike Amazon's, so an unknown SKU gets FAILED.
	 */
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, ALREADY_ENTITLED }
	
	private final PurchaseRequestStatus status;
	private final Receipt receipt;
	
	PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
		this.status = status;
		this.receipt = receipt;
	}
	
	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}
	
	/**
	 * Null unless the purchase succeeded.
	 */
	public Receipt getReceipt() {
		return receipt;
	}
}
