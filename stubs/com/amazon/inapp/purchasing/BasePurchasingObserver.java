package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for the observer base class of Amazon's in-app purchasing API (v1): the answers to
 * PurchasingManager's requests arrive through these methods, which do nothing until overridden.
 */
public class BasePurchasingObserver {
	
	/**
	 * This stub omits Amazon's onSdkAvailable and onPurchaseUpdatesResponse callbacks.
	 */
	public BasePurchasingObserver(Context context) {
	}
	
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
	}
	
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}
}
