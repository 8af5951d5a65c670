/*
 * Test screen for the billing library. Five buttons each call a private wrapper, and each wrapper
 * forwards to one static InAppBillingManager method; the single-product actions use a fixed
 * product ID. onCreate initializes the manager with a partner ID, an API key, English and a
 * listener. The listener logs every billing result and shows it in a TextView through
 * ShowResponse. onDestroy finalizes the manager, and a back press ends the whole process.
 */
package com.cysavo.inappbilling.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysavo.inappbilling.IABProduct;
import com.cysavo.inappbilling.InAppBillingListener;
import com.cysavo.inappbilling.InAppBillingManager;
import com.cysavo.inappbilling.Settings.Preferences;
import com.prime31.R;

public class MainActivity extends Activity {
	
	TextView textView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);  
        
        // Each button's handler makes one wrapper call and holds no state of its own.
        Button billingButton=(Button)this.findViewById(R.id.button4);
        billingButton.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               //Purchase with PID
        	   Purchase("zc_coins_pack_1");
           }
        });	

        Button requestButton=(Button)this.findViewById(R.id.button1);
        requestButton.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               //Make a product request with PID
        	   RequestProduct("zc_coins_pack_1");
           }
        });	 

        Button restoreButton=(Button)this.findViewById(R.id.button5);
        restoreButton.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               //Restore a purchase with PID
        	   RestoreProduct("zc_coins_pack_1");
           }
        });	 
        
        // The restore-all button is found under the vg_background ID, so the layout must give that
        // view a Button.
        Button restoreAllButton=(Button)this.findViewById(R.id.vg_background);
        restoreAllButton.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               //Restore all purchases
        	   RestoreAll();
           }
        });	 

        Button requestAllButton=(Button)this.findViewById(R.id.button2);
        requestAllButton.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               //Request details of all products
        	   RequestAllProducts();
           }
        });	 
        // Every billing result comes back through this listener, and each callback both logs the
        // result and sends a line of text to the screen.
        InAppBillingManager.Initialize(this, "YOUR_PARTNER_ID", "YOUR_API_KEY", Preferences.LANG_ENGLISH, new InAppBillingListener() 
        {
			@Override
			public void onPurchaseCompleted(IABProduct productDetails) 
			{
				// The callback name serves as the log tag, and the product ID is the message.
				Log.e("onPurchaseCompleted", productDetails.ProductID);
				// There is no separator here, so the ID runs straight on after the name.
				ShowResponse("onPurchaseCompleted" + productDetails.ProductID);
				//Validate here and continue
			}

			@Override
			public void onPurchaseAlreadyCompleted(IABProduct productDetails) 
			{
				Log.e("onPurchaseAlreadyCompleted", productDetails.ProductID);
				ShowResponse("onPurchaseAlreadyCompleted");
				//Validate here and continue
			}

			@Override
			public void onPurchaseCanceled() 
			{
				Log.e("onPurchaseCanceled", "cancel");
				ShowResponse("onPurchaseCanceled");
				//Continue app
			}

			@Override
			public void onPurchaseFailed(String message) 
			{
				// The failure message reaches only the log; the screen shows just the callback
				// name.
				Log.e("onPurchaseFailed", message);
				ShowResponse("onPurchaseFailed");
				//Continue app
			}

			@Override
			public void onProductDetailsCompleted(IABProduct productDetails) 
			{
				Log.e("onProductDetailsCompleted", productDetails.ProductID);
				ShowResponse("onProductDetailsCompleted: " + productDetails.ProductID);
			}

			@Override
			public void onAllProductsDetailsCompleted(IABProduct[] productDetails) 
			{
				// Logs every product ID, then shows only the count; an empty array shows 0.
				for(int i=0;i<productDetails.length;i++)
					Log.e("onProductDetailsCompleted", productDetails[i].ProductID);
				ShowResponse("onProductDetailsCompleted number of products: " +productDetails.length);
			}

			@Override
			public void onAllProductsDetailsFailed(String message) 
			{
				// The message argument is ignored here and in the other failure callbacks below;
				// only "fail" is logged.
				Log.e("onAllProductsDetailsFailed", "fail");
				ShowResponse("onAllProductsDetailsFailed");
			}
			
			@Override
			public void onProductDetailsFailed(String message) 
			{
				Log.e("onProductDetailsFailed", "fail");
				ShowResponse("onProductDetailsFailed");
			}

			@Override
			public void onRestoreCompleted(IABProduct productDetails) 
			{
				Log.e("onRestoreCompleted", productDetails.ProductID);
				ShowResponse("onRestoreCompleted: " + productDetails.ProductID);
			}

			@Override
			public void onRestoreFailed(String message) 
			{
				Log.e("onRestoreFailed", "fail");
				ShowResponse("onRestoreFailed");
			}

			
        });
    }
    
    //Starts the purchase of the given product
    private void Purchase(String PID)
    {
    	InAppBillingManager.Purchase(PID);
    }
    
    /**
     * The result comes back through the listener registered in onCreate, like the other wrappers.
     */
    private void RequestProduct(String PID)
    {
        InAppBillingManager.RequestProductDetails(PID);
    }
    
    private void RestoreProduct(String PID)
    {
    	InAppBillingManager.RestoreProduct(PID);
    }
    
    private void RestoreAll()
    {
    	InAppBillingManager.RestoreAllProducts();
    }
    
    private void RequestAllProducts()
    {
        InAppBillingManager.RequestAllProducts();
    }
    
    /**
     * runOnUiThread lets a callback on any thread update the view. On the UI thread it runs at
     * once; otherwise it is queued. The message is final so the Runnable can capture it.
     */
    private void ShowResponse(final String message)
    {
    	runOnUiThread(new Runnable() 
    	{			
			@Override
			public void run() 
			{
				// The view is looked up again on every call and kept in the textView field, so the
				// field is null until the first message.
				textView = (TextView)findViewById(R.id.VGTabHost);
				textView.setText(message);
			}
		});
    }
    
    @Override
    public void onBackPressed() 
    {
    	super.onBackPressed();
        // After the normal back handling finishes the activity, the process is killed, so no
        // in-memory state survives a back press.
        android.os.Process.killProcess(android.os.Process.myPid());
	}
    
    @Override
    protected void onDestroy() 
    {
    	// The manager is finalized with this activity before the superclass teardown runs.
    	InAppBillingManager.Finalize(MainActivity.this);
		super.onDestroy();
	}
}
