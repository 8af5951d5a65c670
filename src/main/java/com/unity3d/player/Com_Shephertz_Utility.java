/*
 * Static helpers for building and sending ad-server and tracker requests: query strings from
 * device data, hand-written URL escaping, a unique id taken from the clock, and fire-and-forget
 * HTTP GETs on new threads. It also holds small file, network and string utilities. All logging
 * goes through printLogs, which discards everything.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;

public class Com_Shephertz_Utility {
	/**
	 * Convert space symbol to %20 format
	 * 
	 * @param sUrl
	 * @return String
	 */
	public static String urlSpaceEncode(String sUrl) {
		// Only spaces are escaped, so an already-built query keeps its '&', '=' and '?'.
		StringBuffer urlOK = new StringBuffer();
		char ch;
		for (int i = 0; i < sUrl.length(); i++) {
			ch = sUrl.charAt(i);
			switch (ch) {
			case ' ':
				urlOK.append("%20");
				break;
			default:
				urlOK.append(ch);
				break;
			}
		}
		return urlOK.toString();
	}

	public static String emptyIfNull(String str) {
		if (str == null)
			return "";
		return str;
	}

	/**
	 * Appending Application id to tracker url
	 * 
	 * @param str_url
	 * @return String
	 */
	public static String get_Url_With_App_Id(String str_url) {
		// A '?' after the first character selects '&'. A string with no '?', or with '?' at index
		// 0, gets "?aid=…". An empty string is returned unchanged.
		int pos = str_url.indexOf('?');
		if (pos > 0)
			str_url = str_url + "&aid=YOUR_APP_ID";
		else if (str_url.length() != 0)
			str_url = str_url + "?aid=YOUR_APP_ID";
		return str_url;
	}

	/**
	 * Trim cache directory
	 * 
	 * @param context
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// Children are deleted depth-first, and the first failure stops the walk, leaving the
			// rest in place.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	public static boolean create = false;

	static File myFile;
	static FileOutputStream fOut;
	static OutputStreamWriter myOutWriter;

	public static String getUnique_Tracker(String strUrl) {
		// '&' is always used, so the input is expected to already contain a query string.
		strUrl += "&ui=" + getUnique_Id();
		return strUrl;
	}

	public static String getUnique_Id() {
		// The millisecond timestamp is all digits, which urlEncode passes through unchanged.
		return Com_Shephertz_Utility.urlEncode(String.valueOf(new Date().getTime()));
	}

	/**
	 * Utility to prefix http to the any valid url
	 * 
	 * @param url
	 * @return String
	 */
	public static String prefixHttp(String url) {
		if (url == null || url.length() == 0)
			return "";
		if (!url.startsWith("http://"))
			return "http://" + url;
		return url;
	}

	public static String GetStringInTags(String tag, String source) {
		String starttag = "<" + tag + ">";
		String endtag = "</" + tag + ">";
		// Only the first start and end tags count. For "<a><b>x</b>" with tag "b", start is 3+3=6,
		// end is 7, and the result is "x". A missing end tag gives -1 and substring throws.
		int startposition = source.indexOf(starttag) + starttag.length();
		int endposition = source.indexOf(endtag);
		return source.substring(startposition, endposition);
	}



	public static int getFlashSupport(Context context) {
		int iFlash_Support = 0;
		try {
			// Returns 1 only when the named package is installed; the not-found exception leaves
			// 0.
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo("com.adobe.flashplayer", 0);

			if (ai != null) {
				iFlash_Support = 1;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return iFlash_Support;
	}

	public static StringBuffer getDevice_Param(Context context, int width,
			int height) {

		// The result has no leading '&' because buildZapakAdLink places it directly after '?'.
		StringBuffer strbuf = new StringBuffer();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			strbuf.append("ht=" + height);
			strbuf.append("&wd=" + width);

			strbuf.append("&os=");

			int version = android.os.Build.VERSION.SDK_INT;

			// SDK_INT is used directly as the index into ANDROID_VERSIONS.
			if (version > 0)
				strbuf
						.append(Com_Shephertz_ZapakAdConstants.ANDROID_VERSIONS[version]);
			else
				strbuf.append("android");

			// A null device id becomes an empty value, so the key still appears.
			strbuf.append("&ad="
					+ Com_Shephertz_Utility.emptyIfNull(tm.getDeviceId()));

			strbuf.append("&model=" + android.os.Build.MODEL);
			strbuf.append("&country=" + tm.getNetworkCountryIso());
			strbuf.append("&carrier=" + tm.getNetworkOperatorName());
			strbuf.append("&tch=1");
			strbuf.append("&flash=" + getFlashSupport(context));

		} catch (Exception e) {
			// On any exception the parameters appended so far are still returned.
			e.printStackTrace();
		}
		return strbuf;
	}

	public static boolean haveNetworkConnection(Context context) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			// Only interfaces named WIFI or MOBILE count, and a flag set before an exception
			// survives it.
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (ni.isConnected())
						haveConnectedMobile = true;
				}
			}

		} catch (Exception e) {
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public static String getRandomNo() {
		// The absolute value of one nextInt draw is returned as decimal text.
		Random number = new Random();
		int f = number.nextInt();
		number.setSeed(System.currentTimeMillis());
		f = Math.abs(f);
		return f + "";
	}

	/**
	 * Generate the Ad server url
	 * 
	 */
	public static String buildZapakAdLink(String adbaseurl, String browser,
			String imeino, String make, StringBuffer stBuf_Device_Params) {
		String str_Param_Server = "size=0&acid=0";
		// The query is split off only when '?' follows the first character, and then it replaces
		// the default "size=0&acid=0".
		if (adbaseurl.indexOf('?') > 0) {
			str_Param_Server = adbaseurl.substring(adbaseurl.indexOf('?') + 1);
			adbaseurl = adbaseurl.substring(0, adbaseurl.indexOf('?'));
		}

		// Strings longer than 25 are cut to their first 24 characters, so a 30-character value
		// keeps 24 and a 25-character value is kept whole.
		browser = browser.length() > 25 ? browser.substring(0, 24) : browser;
		make = make.length() > 25 ? make.substring(0, 24) : make;

		StringBuffer strbuf = new StringBuffer();
		strbuf.append(adbaseurl);
		// The random number is appended straight onto the base path, before the '?'.
		strbuf.append(getRandomNo());
		strbuf.append("?");
		strbuf.append(stBuf_Device_Params);
		strbuf.append("&br=");
		strbuf.append(Com_Shephertz_Utility.urlEncode(browser));

		strbuf.append("&make=");
		strbuf.append(Com_Shephertz_Utility.urlEncode(make));

		strbuf.append("&im=");
		strbuf.append(Com_Shephertz_Utility.urlEncode(imeino));
		// Server parameters go last, after the device parameters and the encoded browser, make and
		// im values.
		strbuf.append("&" + str_Param_Server);
		System.out.println(strbuf.toString());

		return strbuf.toString();
	}

	public static void printLogs(String tag, String str_Log) {
		// This returns at once, so every log call in this class has no effect.
		return;
	}

	/**
	 * Creates the file if it is absent; if creation fails, the File object is still returned.
	 */
	private static File getLogFile() {
		File logFile = null;
		try {
			logFile = new File("sdcard/Wrapper.txt");

			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return logFile;
	}

	public static String urlEncode(String sUrl) {
		StringBuffer urlOK = new StringBuffer();
		char ch;
		for (int i = 0; i < sUrl.length(); i++) {
			ch = sUrl.charAt(i);
			switch (ch) {
			case ' ':
				urlOK.append("%20");
				break;
			case '<':
				urlOK.append("%3C");
				break;
			case '>':
				urlOK.append("%3E");
				break;
			case '-':
				urlOK.append("%2D");
				break;
			// Carriage returns and line feeds are dropped rather than escaped.
			case '\n':
				break;
			case '\r':
				break;
			case '=':
				urlOK.append("%3D");
				break;
			case '?':
				urlOK.append("%3F");
				break;
			case '&':
				urlOK.append("%26");
				break;
			case ':':
				urlOK.append("%3A");
				break;
			case '/':
				urlOK.append("%2F");
				break;
			default:
				// ASCII digits and letters pass through unchanged. For example "a-b c" becomes
				// "a%2Db%20c".
				if ((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90)
						|| (ch >= 97 && ch <= 122)) {
					urlOK.append(ch);
				} else {
					// Any other character goes through the one-argument URLEncoder.encode, which
					// uses the platform default charset.
					urlOK.append(URLEncoder.encode(String.valueOf(ch)));
				}
				break;
			}
		}
		return urlOK.toString();
	}

	/**
	 * Make tracker request
	 * 
	 * @param tracker_Url
	 */
	public static void trackerRequest(String tracker_Url) {

		// A new thread is started for each call. The caller never sees the result or any error.
		new Thread() {

			@Override
			public void run() {
				ZapaTrackUrl(tracker_Url);
			}
		}.start();
	}

	public static void ZapaTrackUrl(String urlStr) {
		HttpURLConnection connection = null;
		try {
			// Only spaces are escaped here, so the caller must pass an otherwise encoded URL.
			URL url = new URL(Com_Shephertz_Utility.urlSpaceEncode(urlStr));

			printLogs("tracker Url--", url.toString());

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");

			connection
					.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Language", "en-US");

			connection.setConnectTimeout(15000);
			connection.setUseCaches(false);
			// Nothing is sent until getResponseCode is called below, and its value goes only to
			// printLogs.
			connection.setDoInput(true);

			// Get Response

			printLogs("tracker Url-respopnse code-",
					connection.getResponseCode() + "");

		} catch (Exception e) {
			printLogs("tracker Url-Exception", e + "");
			e.printStackTrace();
		} finally {
			// The connection is closed whether or not the request succeeded.
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
