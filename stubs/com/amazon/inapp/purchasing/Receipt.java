package com.amazon.inapp.purchasing;

/**
 * Stand-in for the receipt of a successful purchase in Amazon's in-app purchasing API (v1).
 */
public class Receipt {
	
	private final String sku;
	
	Receipt(String sku) {
		this.sku = sku;
	}
	
	public String getSku() {
		return sku;
	}
}
