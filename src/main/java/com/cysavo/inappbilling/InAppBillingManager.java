/*
 * Static entry point that starts and binds the billing service, loads the chosen language strings
 * and forwards each request to the service once the user is logged in, or hands it to LoginManager
 * otherwise. Initialize must run first: it creates the single instance whose activity and listener
 * the other methods read, and most calls do nothing while that instance is null. Results reach the
 * app through the InAppBillingListener, which the service receives when the bind completes.
 */
package com.cysavo.inappbilling;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.Settings.LanguageEN;
import com.cysavo.inappbilling.Settings.LanguageES;
import com.cysavo.inappbilling.Settings.LanguagePT;
import com.cysavo.inappbilling.Settings.Preferences;
import com.cysavo.inappbilling.connection.ConnectionManager;
import com.cysavo.inappbilling.login.LoginManager;

import java.util.ArrayList;

public class InAppBillingManager {
	/**
	 * Set once by Initialize; later Initialize calls keep the first instance.
	 */
	public static InAppBillingManager _instance;
	private Activity mainActivity;
	public InAppBillingListener listener;
	
	/**
	 * Overwritten by the constructor; the service sends these with every server request.
	 */
	public static String AppID="appid";
	public static String SecretKey="secretkey";

	ServiceConnection serviceCon = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	// The service's listener is set only here, so service callbacks depend on this bind
        	// having completed; Instance is already set because a service's onCreate runs before
        	// onBind.
        	InAppBillingService.Instance.SetListener(listener); 
        }
    };
        
	private InAppBillingManager(Activity _activity, String _AppID, String _SecretKey, InAppBillingListener _listener) {
		mainActivity = _activity;
		AppID = _AppID;
		SecretKey = _SecretKey;
		
		LoginManager.Initialize(mainActivity);
		ConnectionManager.Initialize(_activity, System.getProperty("inappbilling.site", "https://m.billing.example/freemium/"));
		
		Intent myIntent = new Intent(_activity, InAppBillingService.class);
		// Starting as well as binding keeps the service running independently of this binding.
		_activity.startService(myIntent);
		_activity.bindService(myIntent, serviceCon, Context.BIND_AUTO_CREATE);
		
		listener = _listener;	
	}
	public static int defaulOrientation = -1;
	public static void Initialize(Activity _activity, String _AppID, String _SecretKey, int language, InAppBillingListener _listener){	
		if(_instance == null){
			_instance = new InAppBillingManager(_activity, _AppID, _SecretKey, _listener);
			// Any language code other than Spanish or Portuguese loads English.
			switch(language){
				case Preferences.LANG_SPANISH: LanguageES.LoadLanguage(); break;
				case Preferences.LANG_PORTUGUESE: LanguagePT.LoadLanguage(); break;
				default:LanguageEN.LoadLanguage(); break;
			}
		}
		
		// Recorded on every Initialize call, even when the instance already exists.
		defaulOrientation = _activity.getRequestedOrientation();
	}
	
	public static void Purchase(String PID){
		if(_instance != null) {
			if(LoginManager.CheckLogin())
				InAppBillingService.Instance.Purchase(_instance.mainActivity, PID);
			else LoginManager.AskLoginWithPurchase(PID);
		}
	}
	
	public static String GetMessage(String Code){
		if(_instance == null){
			
		}
		
		return "";
	}
	
	public static void GetWebView(Context activity, String url){
		if(_instance != null) InAppBillingService.Instance.GetWebView(activity, url); 
	}
	
	public static void RequestProductDetails(String PID){
		if(_instance != null) {
			if(LoginManager.CheckLogin()) InAppBillingService.Instance.RequestProductDetails(PID);		
			else LoginManager.AskLoginRequestProductDetails(PID);
		}
	}
	
	public static void RequestAllProducts(){
		if(LoginManager.CheckLogin())
			InAppBillingService.Instance.RequestAllProducts(new AllProductsReceivedListener(){
				public void onAllProductsReceived(String[] products) {
					// Each returned line is parsed on its own; lines that fail to parse are
					// dropped without a callback.
					final ArrayList<IABProduct> iabProducts = new ArrayList<IABProduct>();
					for(int i=0; i<products.length; i++){
						IABProduct.ConvertToProduct(products[i], new IABProductAnswer(){
					
						public void onProductConversionSuccess(IABProduct product){
							iabProducts.add(product);
						}
	
						public void onProductConversionFail(String message) {}});
					}					
					
					// Failure is reported only when no line parsed, e.g. three lines with one
					// malformed yield a two-product array, while an empty reply splits into one
					// empty line that fails to parse.
					if(iabProducts.size()>0) _instance.listener.onAllProductsDetailsCompleted(iabProducts.toArray(new IABProduct[iabProducts.size()]));
					else _instance.listener.onAllProductsDetailsFailed(Language.error_productConversionFailed);
				}
			});
		
		else LoginManager.AskLoginRequestAllProducts();
	}
	
	public static void RestoreProduct(String PID){		
		if(_instance != null) {
			if(LoginManager.CheckLogin()) InAppBillingService.Instance.RestoreProduct(PID);
			else LoginManager.AskLoginRequestRestoreProduct(PID);
		}
	}
	
	/**
	 * Fetches the whole catalog, then issues one RestoreProduct request per parsed product, so the
	 * listener receives one restore callback per product rather than a single summary.
	 */
	public static void RestoreAllProducts(){
		if(_instance != null){
			if(LoginManager.CheckLogin()){			
				InAppBillingService.Instance.RequestAllProducts(new AllProductsReceivedListener(){

					public void onAllProductsReceived(String[] products) {
						
						for(int i=0; i<products.length; i++){
							IABProduct.ConvertToProduct(products[i], new IABProductAnswer(){
						
							public void onProductConversionSuccess(IABProduct product){
								RestoreProduct(product.ProductID);
							}
		
							public void onProductConversionFail(String message) {}});
						}	
					}
				});
			} else LoginManager.AskLoginRequestRestoreAllProducts();
		}
	}
	
	/**
	 * For 103:some text the digits become the message and id is 103 - 101 = 2, giving 103:
	 * followed by error_code[2]. A message without a leading number starts with id past the table
	 * and is returned unchanged; a code below 101 or beyond the table keeps only the digits; a
	 * digit run too large for int makes parseInt throw.
	 */
	public static String ConvertToErrorMessage(String message){
		int id = Language.error_code.length+1;
		if(message.matches("(?s)\\d+:.*")){
			String[] data = message.split(":");
			message = data[0];
			id = Integer.parseInt(message)-101;
		}
		
		if(id>=0 && id<Language.error_code.length) message += ": "+ Language.error_code[id];
		return message;
	}
	
	/**
	 * Unbinds at most once, since serviceCon is nulled afterwards; _instance is kept, so a later
	 * Initialize does not bind again.
	 */
	public static void Finalize(Activity activity){
		if(_instance.serviceCon != null){
			activity.unbindService(_instance.serviceCon);
			_instance.serviceCon = null;
		}
	}	
}
