/*
 * Singleton entry point that the Unity side calls to ask the Amazon purchasing library for product
 * data and to start purchases. On first construction it finds UnityPlayer's static currentActivity
 * field by reflection and registers one InAppBillingObserver built with that activity. Results
 * never come back from these methods: they arrive later through that observer.
 */
package com.cysavo.amazoniap;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class InAppBilling {
	
	/**
	 * Created lazily by instance(), so the observer is registered only once even though instance()
	 * is called many times.
	 */
	private static InAppBilling _instance;
	private Field _unityPlayerActivityField;
	private Class _unityPlayerClass;
	private Activity _activity;
	
	
	public static InAppBilling instance() {
		if (_instance == null) {
			_instance = new InAppBilling();
		}
		
		return _instance;
	}
	
	
	public Activity getActivity() {
		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so the argument passed to get is ignored and the live
				// activity is read on every call.
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			}
			catch (Exception e) {
				Log.e("Receiver", "error getting currentActivity: " + e.getMessage());
			}
		}
		return _activity;
	}
	
	
	InAppBillingObserver  observer;
	
	public InAppBilling() {
		//get reference to 'currentActivity' in the unityPlayerClass with reflection
		try {
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");

			// Registration runs only if both reflection steps succeed, because an exception from
			// either one skips straight to the catch.
			PurchasingManager.registerObserver( new  InAppBillingObserver(getActivity())); 
			
		}
		catch( Exception e ) {
			Log.e( "Receiver", "error getting unityPlayerClass: " + e.getMessage());
		}
	}
	
	public void RequestData(String productID){
		// The item-data request takes a set, so the single SKU is wrapped in a one-element set.
		Set<String> skuSet = new HashSet<String>();
		skuSet.add(productID);
		PurchasingManager.initiateItemDataRequest( skuSet);		
	}
	
	public void Purchase(String productID){
		PurchasingManager.initiatePurchaseRequest(productID);				
	}
	
	
}
