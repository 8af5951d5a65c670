/*
 * Android service that talks to the billing server through ConnectionManager and turns its text
 * replies into listener callbacks and dialogs. Every request sends the app ID, secret key and
 * logged-in user ID, plus the product ID for single-product calls. Replies to request.php follow
 * one convention: a leading # marks an error code, a leading @ marks a product already bought, as
 * the purchase branch shows, and anything else is a product record for IABProduct to parse. The
 * static Instance and the listener from SetListener are how the manager reaches this service, so
 * both must be set before any request runs.
 */
package com.cysavo.inappbilling;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.connection.ConnectionManager;
import com.cysavo.inappbilling.connection.MessageRetrievedListener;
import com.cysavo.inappbilling.genericdialogs.ConfirmationDialog;
import com.cysavo.inappbilling.genericdialogs.ConfirmationDialogListener;
import com.cysavo.inappbilling.genericdialogs.MessageDialog;
import com.cysavo.inappbilling.login.LoginManager;

public class InAppBillingService extends Service {
	/**
	 * Set in onCreate; InAppBillingManager calls the service through this field rather than
	 * through the binder.
	 */
	public static InAppBillingService Instance;

	private ServiceBinder mServiceBinder = new ServiceBinder();
	
	/**
	 * Set when the manager's bind connects; every reply callback dereferences it.
	 */
	InAppBillingListener inAppListener;

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceBinder;
	}
	
	public void onCreate() {
		super.onCreate();
		Instance = this;
	}
	
	/**
	 * Returned from onBind; the manager's connection callback uses the static Instance instead of
	 * getService.
	 */
	public class ServiceBinder extends Binder {
		public InAppBillingService getService() {
			return InAppBillingService.this;
		}
	}
	
	public void SetListener(InAppBillingListener listener){
		inAppListener =listener;
	}
	
	public void GetWebView(Context activity, String url){
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("URL", url);
        activity.startActivity(intent); 
	}
	
	/**
	 * Two steps: request.php fetches the product, a confirmation dialog shows its description,
	 * price and warning, and only on confirm does purchase.php run. The activity must stay usable
	 * until the replies arrive, since every dialog is created on it.
	 */
	public void Purchase(final Activity activity, final String PID){
		ConnectionManager.GetRequest("request.php?", ConnectionManager.ArrayToList(new String[]{
				ConnectionManager.AppID(), 
				InAppBillingManager.AppID,
				ConnectionManager.SecretKey(),
				InAppBillingManager.SecretKey,
				ConnectionManager.UserID(), 
				LoginManager.GetInternalUserID(),
				ConnectionManager.PID(),
				PID	}), new MessageRetrievedListener(){
			public void MessageReceived(String product) {
				// An error at this first step is reported through onProductDetailsFailed.
				if(product.startsWith("#"))	inAppListener.onProductDetailsFailed(InAppBillingManager.ConvertToErrorMessage(product.substring(1)));
				else if(product.startsWith("@")) {
					// Already bought: the user is told and the listener notified; purchase.php is
					// never called.
					IABProduct.ConvertToProduct(product.substring(1), new IABProductAnswer(){
	
						public void onProductConversionSuccess(IABProduct product) {
							MessageDialog.Create(activity, product.Name, Language.purchase_already_completed);
							inAppListener.onPurchaseAlreadyCompleted(product);
						}
	
						public void onProductConversionFail(String message) {}					
					});
				} else {
				IABProduct.ConvertToProduct(product, new IABProductAnswer(){
				
					public void onProductConversionSuccess(final IABProduct product) {
						// For price 1.5 and currency EUR the middle line reads the product_price
						// text, then 1.5: EUR.
						String message = product.Description+"\n"+
								Language.product_price + " " + String.valueOf(product.Price) + ": " + product.Currency+
								"\n\n"+
								Language.purchase_warning;
						
						ConfirmationDialog.Create(activity, product.Name, message, new ConfirmationDialogListener(){
							
								public void onConfirm() {
									ConnectionManager.GetRequest("purchase.php?", ConnectionManager.ArrayToList(new String[]{
											ConnectionManager.AppID(), 
											InAppBillingManager.AppID,
											ConnectionManager.SecretKey(),
											InAppBillingManager.SecretKey,
											ConnectionManager.UserID(), 
											LoginManager.GetInternalUserID(),
											ConnectionManager.PID(),
											PID	}), new MessageRetrievedListener(){

										public void MessageReceived(String message) {
											// Any reply not starting with # counts as success; its
											// content is not parsed and the product from the first
											// step is reported.
											if(message.startsWith("#")) inAppListener.onPurchaseFailed(InAppBillingManager.ConvertToErrorMessage(message.substring(1)));
											else{
												inAppListener.onPurchaseCompleted(product);	
												MessageDialog.Create(activity, Language.purchase + " : " + product.Name, Language.purchase_completed);
											}										
										}						
									});
								}

								// Declining reports cancellation to the listener and shows a
								// canceled message.
								public void onCancel() {
									inAppListener.onPurchaseCanceled();
									MessageDialog.Create(activity, Language.purchase_canceled, Language.error_purchaseCanceled);
								}
						});
					}
	
					public void onProductConversionFail(String message) {
						// Here message is the localized conversion-failure text supplied by
						// IABProduct.
						MessageDialog.Create(activity, Language.error, message);
					}					
				});
				}				
			}						
		});		
	}
	
	/**
	 * Same request as the first purchase step, but both @ and plain records are reported as
	 * ordinary details.
	 */
	public void RequestProductDetails(String PID){
		ConnectionManager.GetRequest("request.php?", ConnectionManager.ArrayToList(new String[]{
				ConnectionManager.AppID(), 
				InAppBillingManager.AppID,
				ConnectionManager.SecretKey(),
				InAppBillingManager.SecretKey,
				ConnectionManager.UserID(), 
				LoginManager.GetInternalUserID(),
				ConnectionManager.PID(),
				PID	}), new MessageRetrievedListener(){

			public void MessageReceived(String product) {
				if(product.startsWith("#")){
					inAppListener.onProductDetailsFailed(InAppBillingManager.ConvertToErrorMessage(product.substring(1)));
				} else if(product.startsWith("@")) {
					IABProduct.ConvertToProduct(product.substring(1), new IABProductAnswer(){
	
						public void onProductConversionSuccess(IABProduct product) {
							inAppListener.onProductDetailsCompleted(product);
						}
	
						// A malformed @ record is dropped without any callback.
						public void onProductConversionFail(String message) {}					
					});
				}else{
					IABProduct.ConvertToProduct(product, new IABProductAnswer(){
					public void onProductConversionSuccess(IABProduct product) {
						inAppListener.onProductDetailsCompleted(product);
					}

					// A malformed plain record is only logged; the listener gets no callback.
					public void onProductConversionFail(String message) {
						Log.e(Language.error, Language.error_productConversionFailed);
					}					
				});
				}				
			}						
		});
	}
	
	public void RestoreProduct(String PID){
		ConnectionManager.GetRequest("request.php?", ConnectionManager.ArrayToList(new String[]{
				ConnectionManager.AppID(), 
				InAppBillingManager.AppID,
				ConnectionManager.SecretKey(),
				InAppBillingManager.SecretKey,
				ConnectionManager.UserID(), 
				LoginManager.GetInternalUserID(),
				ConnectionManager.PID(),
				PID	}), new MessageRetrievedListener(){

			// Only # and @ replies are handled; a plain product record or any other reply produces
			// no restore callback.
			public void MessageReceived(String product) {
				if(product.startsWith("#")){
					inAppListener.onRestoreFailed(InAppBillingManager.ConvertToErrorMessage(product.substring(1)));
				} else if(product.startsWith("@")) {
					IABProduct.ConvertToProduct(product.substring(1), new IABProductAnswer(){
	
						public void onProductConversionSuccess(IABProduct product) {
							inAppListener.onRestoreCompleted(product);
						}
	
						public void onProductConversionFail(String message) {}					
					});
				}				
			}						
		});
	}
	
	/**
	 * Fetches the catalog from requestAll.php without a product ID and passes each line, unparsed,
	 * to the given listener.
	 */
	public void RequestAllProducts(final AllProductsReceivedListener listener){
		ConnectionManager.GetRequest("requestAll.php?", ConnectionManager.ArrayToList(new String[]{
				ConnectionManager.AppID(), 
				InAppBillingManager.AppID,
				ConnectionManager.SecretKey(),
				InAppBillingManager.SecretKey,
				ConnectionManager.UserID(), 
				LoginManager.GetInternalUserID()}), new MessageRetrievedListener(){

			public void MessageReceived(String products) {
				// HTML breaks are stripped and lines split on the device's line separator, so
				// records must be separated by it; a trailing separator adds no empty entry
				// because split drops trailing empty strings.
				products = products.replace("<br>", "");
				String[] list = products.split(System.getProperty("line.separator")); 
				listener.onAllProductsReceived(list);
			}						
		});	
	}
}
