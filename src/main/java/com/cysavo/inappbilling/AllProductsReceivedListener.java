/*
 * Callback that receives the raw product lines split from one all-products server reply.
 */
package com.cysavo.inappbilling;

public interface AllProductsReceivedListener {
	void onAllProductsReceived(String[] products);
}
