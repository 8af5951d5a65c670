/*
 * Bridge that lets Unity code drive the billing library: Init passes the current Unity activity
 * and credentials to InAppBillingManager.Initialize, and every listener callback is forwarded to a
 * fixed Unity GameObject as a message whose payload is a product record from
 * IABProduct.ConvertToString or an error text. The remaining methods are private one-line forwards
 * to InAppBillingManager. GetInstance supplies the single object, and Init must run before the
 * other calls.
 */
package com.cysavo.inappbilling;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class UnityInAppBillingPlugin {
	private static UnityInAppBillingPlugin _instance;
	private Class _unityPlayerClass;
    private Activity _activity;
    private Field _unityPlayerActivityField;
    
    /**
     * Looks up UnityPlayer.currentActivity by reflection; if that fails the field stays null and
     * GetActivity falls back to _activity.
     */
    public UnityInAppBillingPlugin() {
        try {
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
        } catch (Exception e) {
            Log.e("Receiver","error getting unityPlayerClass: " + e.getMessage());
        }
    }

    /**
     * The field is static, so get ignores its object argument; on a reflection error the result
     * falls back to _activity.
     */
    private Activity GetActivity() {
        if (_unityPlayerActivityField == null) { return _activity; }
        try {
            return (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
        } catch (Exception e) {
			Log.e("Receiver","error getting currentActivity: " + e.getMessage());
        }
        return _activity;
    }
    
    // Singleton
    public static UnityInAppBillingPlugin GetInstance() {
    	if (_instance == null) _instance = new UnityInAppBillingPlugin();
    	return _instance;
    }
        
    /**
     * Uses whichever activity Unity reports at this moment; repeat calls only make the manager
     * re-read the orientation.
     */
    public void Init(String AppId, String SecretKey, int language) {
    	 InAppBillingManager.Initialize(GetActivity(), AppId, SecretKey, language, new InAppBillingListener(){

			public void onProductDetailsCompleted(IABProduct product) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onProductDetailsCompleted", IABProduct.ConvertToString(product));
			}

			public void onProductDetailsFailed(String message) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onProductDetailsFailed", message);
			}

			public void onAllProductsDetailsCompleted(IABProduct[] products) {
				// Records are joined with %#|#|#|#|#% so the receiver can split them apart, each
				// record keeping the ||| field separator. Reading products[0] is fine because the
				// manager calls this only when at least one product parsed.
				String productsString = IABProduct.ConvertToString(products[0]);
				for(int i=1; i<products.length; i++){
					productsString += "%#|#|#|#|#%" + IABProduct.ConvertToString(products[i]);
				}
				
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onAllProductsDetailsCompleted", productsString);				
			}

			public void onAllProductsDetailsFailed(String message) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onAllProductsDetailsFailed", message);
			}

			public void onPurchaseCompleted(IABProduct product) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onPurchaseCompleted", IABProduct.ConvertToString(product));
			}

			public void onPurchaseAlreadyCompleted(IABProduct product) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onPurchaseAlreadyCompleted", IABProduct.ConvertToString(product));				
			}

			// Cancellation carries no data, so the payload is empty.
			public void onPurchaseCanceled() {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onPurchaseCanceled", "");										
			}

			public void onPurchaseFailed(String message) {
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onPurchaseFailed", message);				
			}

			public void onRestoreCompleted(IABProduct product) {
				Log.e("", "onRestoreCompleted eclipse");
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onRestoreCompleted", IABProduct.ConvertToString(product));
			}

			public void onRestoreFailed(String message) {
				Log.e("", "onRestoreFailed eclipse");
				UnityPlayer.UnitySendMessage("KaboomInAppBilling", "onRestoreFailed", message);				
			}});
    }
    
    private void RequestProduct(final String PID) {
    	 InAppBillingManager.RequestProductDetails(PID);
    }
    
    private void RequestAllProducts() {
    	InAppBillingManager.RequestAllProducts();
    }

    private void Purchase(final String PID) { 
    	InAppBillingManager.Purchase(PID);
    }
    
    private void RestoreProduct(final String PID) { 
    	InAppBillingManager.RestoreProduct(PID); 
    }
    
    private void RestoreAll() { 
    	InAppBillingManager.RestoreAllProducts();
    }
}
