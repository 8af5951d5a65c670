package com.lordenix.versionchecker;

import android.os.Build;

/**
 * Reports the device's API level, for example 19 on Android 4.4.
 */
public class FrameworkVersionChecker 
{
	/**
	 * Returns the framework version of the device
	 * @return Framework version (Build.VERSION.SDK_INT).
	 */
	public static int FrameworkVersion() 
	{
	    return Build.VERSION.SDK_INT;
	}

}
