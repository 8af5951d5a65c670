/*
 * Outcome callbacks raised for product detail lookups, catalog fetches, purchases and restores.
 * Failure methods carry an error text, often built by InAppBillingManager.ConvertToErrorMessage.
 */
package com.cysavo.inappbilling;

public interface InAppBillingListener {
	public void onProductDetailsCompleted(IABProduct product);
	public void onProductDetailsFailed(String message);
	
	public void onAllProductsDetailsCompleted(IABProduct[] products);
	public void onAllProductsDetailsFailed(String message);
	
	public void onPurchaseCompleted(IABProduct product);
	public void onPurchaseCanceled();
	public void onPurchaseAlreadyCompleted(IABProduct product);		
	public void onPurchaseFailed(String message);
	
	public void onRestoreCompleted(IABProduct product);
	public void onRestoreFailed(String message);	
}
