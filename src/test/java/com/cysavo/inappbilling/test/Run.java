package com.cysavo.inappbilling.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import billing.BillingServer;

import com.cysavo.amazoniap.InAppBilling;
import com.cysavo.inappbilling.InAppBillingManager;
import com.cysavo.inappbilling.InAppBillingService;
import com.cysavo.inappbilling.UnityInAppBillingPlugin;
import com.cysavo.inappbilling.WebViewActivity;
import com.lordenix.versionchecker.FrameworkVersionChecker;
import com.prime31.R;
import com.unity3d.player.Com_Shephertz_App_Context;
import com.unity3d.player.Com_Shephertz_HtmlVideo;
import com.unity3d.player.Com_Shephertz_Utility;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the sample app (app) and the examples (unity, amazon, ads) under Robolectric, doing
 * Android's and Unity's part, then performs the steps named in the system property "steps":
 *   mvn test -Dtest=Run#app -Dsteps="button1 login:ana:secret"
 * After each step it waits until the step is answered and prints what it newly showed.
 */
@RunWith(RobolectricTestRunner.class)
public class Run {
	
	public interface Action {
		void run() throws Exception;
	}
	
	@Test
	public void app() throws Exception {
		BillingServer server = startServer();
		bindService();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity activity = controller.get();
		for (final String step : steps()) {
			show(step, new Action() { public void run() throws Exception {
				if (step.startsWith("web:")) {
					InAppBillingManager.GetWebView(activity, step.substring(4));
					System.out.println("web view loaded: " + openWebView(activity));
				} else
					activity.findViewById(R.id.class.getField(step).getInt(null)).performClick();
			}});
			System.out.println("VGTabHost: " + ((TextView) activity.findViewById(R.id.VGTabHost)).getText());
		}
		controller.pause().stop().destroy();
		server.stop();
	}
	
	@Test
	public void unity() throws Exception {
		BillingServer server = startServer();
		bindService();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityInAppBillingPlugin.GetInstance().Init("YOUR_PARTNER_ID", "YOUR_API_KEY", Integer.getInteger("language", 0));
		settle();
		for (final String step : steps()) {
			show(step, new Action() { public void run() throws Exception {
				callUnity(step);
			}});
		}
		server.stop();
	}
	
	@Test
	public void amazon() throws Exception {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		for (final String step : steps()) {
			show(step, new Action() { public void run() throws Exception {
				String[] call = step.split(":", 2);
				InAppBilling.class.getMethod(call[0], String.class).invoke(InAppBilling.instance(), call[1]);
			}});
		}
	}
	
	@Test
	public void ads() throws Exception {
		BillingServer server = startServer();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String site = "http://127.0.0.1:" + server.getPort() + "/";
		Com_Shephertz_App_Context.str_Ad_creative_Url = "<html><body><a href=\"" + site + "play\">Play now</a></body></html>";
		Com_Shephertz_App_Context.zapakActivityTrackerURL = site + "track?st=1r";
		activity.setContentView(new Com_Shephertz_HtmlVideo(activity).getLayout());
		settle();
		show("touch", new Action() { public void run() {
			touch(activity);
		}});
		System.out.println("ad link: " + adLink(activity, site + "ad/"));
		System.out.println("framework version: " + FrameworkVersionChecker.FrameworkVersion());
		server.stop();
	}
	
	/**
	 * Starts the billing stand-in on a free loopback port and points the library at it.
	 */
	public static BillingServer startServer() throws IOException {
		BillingServer server = new BillingServer(0);
		System.setProperty("inappbilling.site", "http://127.0.0.1:" + server.getPort() + "/freemium/");
		return server;
	}
	
	/**
	 * Android's part: creates InAppBillingService and hands it to whoever binds it.
	 */
	public static void bindService() {
		InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, InAppBillingService.class), service.onBind(null));
	}
	
	/**
	 * Performs a dialog step (login:USER:PASSWORD, close, confirm, cancel) or else the action,
	 * waits until it is answered, and returns the text of each dialog it newly showed, then each
	 * message it sent to Unity.
	 */
	public static List<String> perform(String step, Action action) throws Exception {
		int dialogs = ShadowDialog.getShownDialogs().size();
		int messages = ShadowLog.getLogsForTag("UnityPlayer").size();
		String[] parts = step.split(":", 3);
		if (parts[0].equals("login")) {
			AlertDialog dialog = showingDialog(true);
			List<View> fields = views(dialog.getWindow().getDecorView(), EditText.class);
			((EditText) fields.get(0)).setText(parts[1]);
			((EditText) fields.get(1)).setText(parts.length > 2 ? parts[2] : "");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else if (parts[0].equals("close") || parts[0].equals("cancel"))
			showingDialog(parts[0].equals("close")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		else if (parts[0].equals("confirm"))
			showingDialog(false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		else
			action.run();
		settle();
		
		List<String> shown = new ArrayList<String>();
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (Dialog dialog : all.subList(dialogs, all.size())) {
			StringBuffer text = new StringBuffer("dialog:");
			for (View view : views(dialog.getWindow().getDecorView(), TextView.class))
				text.append(" [" + ((TextView) view).getText() + "]");
			shown.add(text.toString());
		}
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
		for (ShadowLog.LogItem item : sent.subList(messages, sent.size()))
			shown.add(item.msg);
		return shown;
	}
	
	/**
	 * Runs the main looper until no request or tracker thread of the program is alive and
	 * nothing waits on the looper, for 15 seconds at most.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = programThreadAlive();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !programThreadAlive() && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			Thread.sleep(20);
		}
		throw new IllegalStateException("no answer within 15 seconds");
	}
	
	private static boolean programThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getClass().getName();
			if (thread.isAlive() && (name.startsWith("com.cysavo.") || name.startsWith("com.unity3d.")))
				return true;
		}
		return false;
	}
	
	/**
	 * The newest dialog that shows a negative button: the login dialog when login is true,
	 * else the newest such dialog without text fields.
	 */
	static AlertDialog showingDialog(boolean login) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!(all.get(i) instanceof AlertDialog) || all.get(i) instanceof ProgressDialog || !all.get(i).isShowing())
				continue;
			AlertDialog dialog = (AlertDialog) all.get(i);
			boolean fields = !views(dialog.getWindow().getDecorView(), EditText.class).isEmpty();
			if (fields == login && dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE)
				return dialog;
		}
		throw new IllegalStateException(login ? "no login dialog shows" : "no confirmation dialog shows");
	}
	
	/**
	 * The visible views of that type under root, in layout order.
	 */
	static List<View> views(View root, Class<? extends View> type) {
		List<View> found = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE)
			return found;
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}
	
	/**
	 * Starts the activity that InAppBillingManager.GetWebView asked for, as Android would, and
	 * returns the URL its WebView loaded.
	 */
	public static String openWebView(Activity activity) {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView view = (WebView) views(web.getWindow().getDecorView(), WebView.class).get(0);
		return shadowOf(view).getLastLoadedUrl();
	}
	
	/**
	 * Calls the plug-in method that a step such as RequestProduct:zc_coins_pack_1 names, as
	 * Unity's JNI call would: they are private.
	 */
	public static void callUnity(String step) throws Exception {
		String[] call = step.split(":", 2);
		Method method = call.length == 1 ? UnityInAppBillingPlugin.class.getDeclaredMethod(call[0])
				: UnityInAppBillingPlugin.class.getDeclaredMethod(call[0], String.class);
		method.setAccessible(true);
		method.invoke(UnityInAppBillingPlugin.GetInstance(), (Object[]) (call.length == 1 ? new String[0] : new String[] { call[1] }));
	}
	
	/**
	 * One touch on the ad's WebView, which has no size under Robolectric.
	 */
	public static void touch(Activity activity) {
		View ad = views(activity.findViewById(android.R.id.content), WebView.class).get(0);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			ad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}
	
	/**
	 * The ad link that Com_Shephertz_Utility builds for this device and its screen.
	 */
	static String adLink(Activity activity, String adBaseUrl) {
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return Com_Shephertz_Utility.buildZapakAdLink(adBaseUrl, new WebView(activity).getSettings().getUserAgentString(),
				Com_Shephertz_Utility.emptyIfNull(phone.getDeviceId()), Build.MANUFACTURER,
				Com_Shephertz_Utility.getDevice_Param(activity, screen.widthPixels, screen.heightPixels));
	}
	
	private static List<String> steps() {
		List<String> steps = new ArrayList<String>();
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (!step.isEmpty())
				steps.add(step);
		}
		return steps;
	}
	
	private static void show(String step, Action action) throws Exception {
		System.out.println("> " + step);
		for (String line : perform(step, action))
			System.out.println("  " + line);
	}
}
