/*
 * Receives asynchronous responses from the Amazon purchasing library and forwards each outcome to
 * the Unity object AmazonAndroidIAP by calling a named method through UnitySendMessage. Item data
 * is flattened into one string. Purchase outcomes split three ways: success carries the SKU,
 * already-entitled carries no argument, and every other status is a failure.
 */
package com.cysavo.amazoniap;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.unity3d.player.UnityPlayer;

public class InAppBillingObserver extends BasePurchasingObserver{

	public InAppBillingObserver(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {
		final ItemDataResponse.ItemDataRequestStatus status = response.getItemDataRequestStatus();
	
			
		switch( status ) {
		case SUCCESSFUL:
				// Only the first key is read, which matches RequestData asking for one SKU per
				// request; an empty map would make toArray()[0] throw.
				final String productID = response.getItemData().keySet().toArray()[0].toString();
				Item item = response.getItemData().get(productID);
				StringBuilder retvalue = new StringBuilder();
				
				// The result has the form sku|||type|||title|||description|||price, so the Unity
				// side must split on "|||" and expect five fields in this order.
				retvalue.append(item.getSku()); 
				retvalue.append("|||");
				retvalue.append(item.getItemType().toString());
				retvalue.append("|||");
				retvalue.append(item.getTitle());
				retvalue.append("|||");
				retvalue.append(item.getDescription());
				retvalue.append("|||");
				retvalue.append(item.getPrice());
				
				UnityPlayer.UnitySendMessage("AmazonAndroidIAP", "ProductDataReceived",retvalue.toString());
				Log.e("onItemDataResponse SUCCESS", retvalue.toString());
				break;
		}	
		
		// This covers every status except SUCCESSFUL, including values the switch has no case for,
		// and sends an empty argument.
		if(status != ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL)
		{
			UnityPlayer.UnitySendMessage("AmazonAndroidIAP", "ProductDataFailed","");
			Log.e("onItemDataResponse FAIL", "FAIL");
		}
		
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		final PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
		
		
		switch( status ) {
		case SUCCESSFUL:	

			// The SKU comes from the receipt, not from the request, so Unity gets the product that
			// was actually bought.
			UnityPlayer.UnitySendMessage("AmazonAndroidIAP", "PurchaseReceived",response.getReceipt().getSku());
			Log.e("onItemDataResponse SUCCESS", response.getReceipt().getSku());
			break;
		}	

		if(status != PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)
		{
			if(status == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED)
			{
				// A purchase of something already owned is reported separately and passes null
				// rather than a SKU.
				UnityPlayer.UnitySendMessage("AmazonAndroidIAP", "PurchaseAlreadyBought",null);
				Log.e("onItemDataResponse ALREADY", "ALREADY");
			}
			else
			{
			// Every remaining status, whatever the cause, reaches Unity as the same PurchaseFailed
			// message.
			UnityPlayer.UnitySendMessage("AmazonAndroidIAP", "PurchaseFailed","fail...");
			Log.e("onItemDataResponse FAIL", "FAIL");
			}
		}
		
	}

}
