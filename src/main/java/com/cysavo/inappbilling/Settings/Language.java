/*
 * Holds all user-facing text of the billing dialogs as mutable static fields shared by the whole
 * process. One of the subclasses' LoadLanguage methods fills them, and each of those methods
 * assigns every field, so the last one called decides the language. Dialogs read these fields at
 * the moment they are built.
 */
package com.cysavo.inappbilling.Settings;

public class Language {
	//Login Dialog	
	public static String login = "";
	public static String login_title = "";
	public static String login_userName = "";
	public static String login_password = "";
	public static String login_Close = "";
	public static String Login_type_username = "";
	
	//Purchase Dialog
	public static String product_price = "";
	public static String purchase = "";
	public static String purchase_completed = "";
	public static String purchase_canceled = "";
	public static String purchase_already_completed = "";
	public static String purchase_warning = "";
	
	//Generic Dialogs
	public static String dialog_confirmation = "";
	public static String dialog_cancel = "";
	public static String dialog_ok = "";
	public static String dialog_processing = "";	
	public static String dialog_change_password = "";	
	public static String dialog_register = "";
	
	//Errors
	public static String error = "";
	public static String error_missingUserPassword="";	
	public static String error_productConversionFailed="";
	public static String error_purchaseCanceled="";
	
	public static String error_unknow = "";
	/**
	 * Stays null until a LoadLanguage method runs; only then does it hold the per-code messages.
	 */
	public static String[] error_code;	
}
