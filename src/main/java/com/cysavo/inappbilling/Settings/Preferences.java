package com.cysavo.inappbilling.Settings;

public class Preferences {
	
	//Static preference names
	public static final String PREF_USERNAME = "Username";
	
	//Static language codes
	public static final int LANG_ENGLISH = 0;
	public static final int LANG_SPANISH = 1;
	public static final int LANG_PORTUGUESE = 2;
	
}
