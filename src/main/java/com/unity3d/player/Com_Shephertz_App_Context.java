/*
 * Process-wide settings held in public static fields: ad content and tracker URLs read by the HTML
 * video view and the utility methods, a timeout value and status flags. Strings start empty until
 * other code assigns them.
 */
package com.unity3d.player;

public class Com_Shephertz_App_Context {

	/**
	 * Application level constants
	 */
	public static byte bit_Add_Type = 1;
	
	public static String str_Ad_creative_Url = "";
	public static String str_Ad_Supportive_Url = "";
	public static String str_Go_ToAdd_Url = "";

	public static int service_Time_Out = 10000;

	public static String zapakActivityTrackerURL = "";

	public static boolean bol_Error_Msg = false;
	
	public static boolean bol_Service_Completed =false;
	
	//Zapak Analytics
	public static String str_Zapak_Impression_Url = "";
	public static String str_Zapak_Pixel_Url = "";
	public static String str_Zapak_AdClick_Url = "";
	
	public  static boolean bol_Ad_Clicked = false;
}
