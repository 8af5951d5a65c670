/*
 * Receives either the parsed product or a localized failure message from
 * IABProduct.ConvertToProduct.
 */
package com.cysavo.inappbilling;

public interface IABProductAnswer {
	public void onProductConversionSuccess(IABProduct product);
	public void onProductConversionFail(String message);
}
