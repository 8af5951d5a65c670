package com.amazon.inapp.purchasing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for PurchasingManager of Amazon's in-app purchasing API (v1), which only Amazon's
 * Appstore can answer. Item data comes from catalog.txt beside this file (one item a line:
 * SKU, item type, title, description and price, split by tabs). Purchases are unpaid: they
 * answer FAILED unless a test's own call to setPurchaseOutcome says otherwise. Each answer goes
 * to the registered observer before the request returns.
 */
public class PurchasingManager {
	
	private static final Map<String, Item> catalog = readCatalog();
	private static BasePurchasingObserver observer;
	private static PurchaseResponse.PurchaseRequestStatus purchaseOutcome = PurchaseResponse.PurchaseRequestStatus.FAILED;
	
	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}
	
	/**
	 * This method and initiatePurchaseRequest return nothing here, while Amazon's return a request
	 * ID string.
	 */
	public static void initiateItemDataRequest(Set<String> skus) {
		Map<String, Item> found = new HashMap<String, Item>();
		for (String sku : skus) {
			if (catalog.containsKey(sku))
				found.put(sku, catalog.get(sku));
		}
		
		// If only some SKUs are found, this stub answers FAILED, where Amazon's SDK answers
		// SUCCESSFUL_WITH_UNAVAILABLE_SKUS and lists the missing ones.
		ItemDataResponse.ItemDataRequestStatus status = !found.isEmpty() && found.size() == skus.size()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL : ItemDataResponse.ItemDataRequestStatus.FAILED;
		if (observer != null)
			observer.onItemDataResponse(new ItemDataResponse(status, found));
	}
	
	public static void initiatePurchaseRequest(String sku) {
		PurchaseResponse.PurchaseRequestStatus status = catalog.containsKey(sku) ? purchaseOutcome : PurchaseResponse.PurchaseRequestStatus.FAILED;
		Receipt receipt = status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL ? new Receipt(sku) : null;
		if (observer != null)
			observer.onPurchaseResponse(new PurchaseResponse(status, receipt));
	}
	
	/**
	 * For tests only: how the following purchases of catalog items end.
	 */
	public static void setPurchaseOutcome(PurchaseResponse.PurchaseRequestStatus outcome) {
		purchaseOutcome = outcome;
	}
	
	private static Map<String, Item> readCatalog() {
		Map<String, Item> catalog = new HashMap<String, Item>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				PurchasingManager.class.getResourceAsStream("catalog.txt"), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] f = line.split("\t");
				if (f.length == 5)
					catalog.put(f[0], new Item(f[0], Item.ItemType.valueOf(f[1]), f[2], f[3], f[4]));
			}
		} catch (IOException e) {
			throw new IllegalStateException("catalog.txt cannot be read", e);
		}
		return catalog;
	}
}
