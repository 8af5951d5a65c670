package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * Stand-in for the answer to an item data request of Amazon's in-app purchasing API (v1).
 */
public class ItemDataResponse {
	
	/**
	 * This enum has no SUCCESSFUL_WITH_UNAVAILABLE_SKUS, unlike Amazon's.
	 */
	public enum ItemDataRequestStatus { SUCCESSFUL, FAILED }
	
	private final ItemDataRequestStatus status;
	private final Map<String, Item> itemData;
	
	ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> itemData) {
		this.status = status;
		this.itemData = itemData;
	}
	
	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}
	
	public Map<String, Item> getItemData() {
		return itemData;
	}
}
