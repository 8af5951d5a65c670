/*
 * Defers billing requests behind a login step and records who logged in. Initialize must run first
 * to create the single instance; until then every static method does nothing or returns an empty
 * or false default. Each AskLogin method sets one pending-request flag, stores the product ID
 * where one is needed, and shows a LoginDialog. When the dialog reports success, the username and
 * internal ID are stored, loginFlag is set, and each flagged request is sent to
 * InAppBillingManager. When the dialog reports failure, an error message is shown; when it reports
 * cancellation, the billing listener is told the purchase was cancelled.
 */
package com.cysavo.inappbilling.login;

import android.app.Activity;

import com.cysavo.inappbilling.InAppBillingManager;
import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.genericdialogs.MessageDialog;

public class LoginManager 
{
	private Activity myActivity;
	private String username = "";
	private String internalUserID = "";
	private boolean loginFlag = false;
	
	/**
	 * Pending-request flags. On login success each set flag is cleared and its request replayed,
	 * in this order: purchase, details, all products, restore, restore all.
	 */
	private boolean purchaseAnswer = false;
	private boolean requestDetailsAnswer = false;
	private boolean requestAllAnswer = false;
	private boolean restoreAnswer = false;
	private boolean restoreAllAnswer = false;
	
	/**
	 * Stays null until Initialize runs, so every static method guards against null.
	 */
	private static LoginManager _instance;
	
	/**
	 * Shared by purchase, details and restore. Each AskLogin call that takes a PID overwrites it,
	 * so all flagged single-product requests use the latest value.
	 */
	private String PID;
	
	LoginDialog loginDialog;
	
	
	private LoginManager(Activity _myActivity)
	{
		myActivity = _myActivity;
		
	}
	
	/**
	 * Shows the dialog and returns at once; the result arrives later through the listener's
	 * callbacks.
	 */
	private void AskLogin()
	{
		
		LoginDialog.Create(myActivity, new LoginDialogListener()
		{
			@Override
			public void onLoginSuccess(String username, String internalUserID) 
			{	
				LoginManager.this.username = username;
				LoginManager.this.internalUserID = internalUserID;
				LoginManager.this.loginFlag = true;
				
				// Clearing the flag before sending the request keeps a later successful login from
				// sending it again.
				if(LoginManager.this.purchaseAnswer)
				{
					LoginManager.this.purchaseAnswer = false;
					InAppBillingManager.Purchase(PID);
				}
				if(LoginManager.this.requestDetailsAnswer)
				{
					LoginManager.this.requestDetailsAnswer = false;
					InAppBillingManager.RequestProductDetails(PID);
				}
				if(LoginManager.this.requestAllAnswer)
				{
					LoginManager.this.requestAllAnswer = false;
					InAppBillingManager.RequestAllProducts();
				}
				if(LoginManager.this.restoreAnswer)
				{
					LoginManager.this.restoreAnswer = false;
					InAppBillingManager.RestoreProduct(PID);
				}
				if(LoginManager.this.restoreAllAnswer)
				{
					LoginManager.this.restoreAllAnswer = false;
					InAppBillingManager.RestoreAllProducts();
				}
			}

			@Override
			public void onLoginFail(String error) 
			{
				// After a failed attempt, CheckLogin reports false.
				LoginManager.this.loginFlag = false;
				MessageDialog.Create(myActivity, Language.error, error);				
			}

			@Override
			public void onLoginCancelled() 
			{
				// Whatever request opened the dialog, a cancel reaches the billing listener as a
				// cancelled purchase.
				InAppBillingManager._instance.listener.onPurchaseCanceled();
			}
		});
	}
	
	public static void Initialize(Activity _myActivity)
	{
		// Only the first call stores its Activity; later calls keep the existing instance.
		if(_instance == null)
			_instance = new LoginManager(_myActivity);
	}
	/**
	 * Like the other AskLogin methods, this is a no-op before Initialize.
	 */
	public static void AskLoginRequestProductDetails(String PID) 
	{
		if(_instance != null)
		{
			_instance.requestDetailsAnswer = true;
			_instance.PID = PID;
			_instance.AskLogin();
		}
	}
	public static void AskLoginWithPurchase(String PID) 
	{
		if(_instance != null)
		{
			_instance.purchaseAnswer = true;
			_instance.PID = PID;
			_instance.AskLogin();
		}
	}
	public static void AskLoginRequestRestoreProduct(String PID) 
	{
		if(_instance != null)
		{
			_instance.restoreAnswer = true;
			_instance.PID = PID;
			_instance.AskLogin();
		}
	}

	/**
	 * The all-products request takes no PID, so the stored PID is left unchanged.
	 */
	public static void AskLoginRequestAllProducts() 
	{
		if(_instance != null)
		{
			_instance.requestAllAnswer = true;
			_instance.AskLogin();
		}
	}

	public static void AskLoginRequestRestoreAllProducts() 
	{
		if(_instance != null)
		{
			_instance.restoreAllAnswer = true;
			_instance.AskLogin();
		}
	}
	
	
	/**
	 * Returns "" before Initialize or before any successful login.
	 */
	public static String GetUsername() 
	{
		return _instance == null ? "" : _instance.username;
	}

	public static String GetInternalUserID() 
	{
		return _instance == null ? "" : _instance.internalUserID;
	}

	public static boolean CheckLogin() 
	{
		return _instance == null ? false : _instance.loginFlag;
	}

	

}
