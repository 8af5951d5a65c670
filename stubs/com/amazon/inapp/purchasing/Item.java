package com.amazon.inapp.purchasing;

/**
 * Stand-in for an item of Amazon's in-app purchasing API (v1), read from the stand-in's catalog.
 */
public class Item {
	
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }
	
	private final String sku;
	private final ItemType itemType;
	private final String title;
	private final String description;
	private final String price;
	
	Item(String sku, ItemType itemType, String title, String description, String price) {
		this.sku = sku;
		this.itemType = itemType;
		this.title = title;
		this.description = description;
		this.price = price;
	}
	
	public String getSku() {
		return sku;
	}
	
	public ItemType getItemType() {
		return itemType;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getPrice() {
		return price;
	}
}
