/*
 * Sends web requests for the billing screens through one process-wide instance that holds the base
 * site, the activity and the latest request object. Initialize must run first. GetRequest then
 * shows the waiting dialog and hands the site, path, parameters and listener to a GetRequestThread
 * on a new background thread. ArrayToList turns a flat key/value array into request parameters,
 * and Shutdown asks the most recent request to stop.
 */
package com.cysavo.inappbilling.connection;

import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.cysavo.inappbilling.genericdialogs.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionManager {
	
	//Singleton Instance
	private static ConnectionManager instance;
	
	private GetRequestThread request;
	private String mainSite;
	private Activity activity;
	
	private ConnectionManager(Activity activity, String mainSite)
	{
		this.mainSite = mainSite;
		Log.e("ConnectionManager", String.valueOf(Build.VERSION.SDK_INT));
		// On API levels above 9 the thread policy is replaced with one that permits everything, so
		// StrictMode reports nothing on the thread that built the manager.
		if (Build.VERSION.SDK_INT > 9)
	    {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
		
		this.activity = activity;
	}
	
	private void RetrieveMessage(final String urlRequest, final List<NameValuePair> values, final MessageRetrievedListener retriever)
	{
		WaitingDialog.Execute(activity);
		
		// Each call overwrites request, so Shutdown only reaches the newest request.
		request = new GetRequestThread();
		
		new Thread() { public void run() {
			request.StartTask(mainSite, urlRequest, values, retriever);
			}}.start();
	}
	
	public static void Initialize(Activity activity, String mainSite)
	{
		// Only the first call creates the instance; later calls keep the original activity and
		// site.
		if (instance == null)
			instance = new ConnectionManager(activity, mainSite);
	}
	
	public static void GetRequest(String urlRequest, List<NameValuePair> values, MessageRetrievedListener retriever)
	{
		// Before Initialize has run this does nothing, and the listener is never called.
		if (instance != null)
			instance.RetrieveMessage(urlRequest, values, retriever);
	}
	
	public static List<NameValuePair> ArrayToList(String[] keyValuePair) {
	 	int j = 0;
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	    
	     
	    // j alternates between 0 and 1, so only even indexes start a pair; {"a","1","b","2"} gives
	    // a=1 and b=2. The array needs an even length, because each even index also reads i+1.
	    for (int i = 0; i < keyValuePair.length; i++) {
	    	 if (j==0) {	    	 
	    		 nameValuePairs.add(new BasicNameValuePair(keyValuePair[i], keyValuePair[i + 1]));
	    		 j++;
	    	 }else{
	    		 j--;
	    	 }
	    }
	 
	    return nameValuePairs;
	}
	
	/****Neccesary Parameters*****/
	public static String AppID(){
		return "Appid";
	}
	public static String SecretKey(){
		return "SecretKey";
	}
	public static String PID(){
		return "PID";
	}
	public static String UserName(){
		return "UserName";
	}
	public static String Password(){
		return "Password";
	}
	public static String UserID(){
		return "UserID";
	}
	/*****************************/
	
	public static void Shutdown() {
		// Both checks are needed because request stays null until the first GetRequest call.
		if (instance != null && instance.request != null) 
			instance.request.Shutdown();
	}
}
