package com.cysavo.inappbilling.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import billing.BillingServer;

import com.cysavo.inappbilling.InAppBillingManager;
import com.cysavo.inappbilling.Settings.Preferences;
import com.cysavo.inappbilling.connection.ConnectionManager;
import com.cysavo.inappbilling.genericdialogs.WaitingDialog;
import com.cysavo.inappbilling.login.LoginManager;
import com.prime31.R;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The sample app's jobs, through MainActivity, the real service and the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private BillingServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	
	@Before
	public void start() throws Exception {
		// the singletons keep the Activity of the test before
		for (Class<?> singleton : new Class<?>[] { InAppBillingManager.class, ConnectionManager.class, LoginManager.class, WaitingDialog.class }) {
			for (Field field : singleton.getDeclaredFields()) {
				if (field.getType() == singleton) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		server = Run.startServer();
		Run.bindService();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Run.settle();
	}
	
	@After
	public void stop() {
		controller.pause().stop().destroy();
		server.stop();
	}
	
	private List<String> step(final String step) throws Exception {
		return Run.perform(step, new Run.Action() { public void run() throws Exception {
			activity.findViewById(R.id.class.getField(step).getInt(null)).performClick();
		}});
	}
	
	private String shown() {
		return ((TextView) activity.findViewById(R.id.VGTabHost)).getText().toString();
	}
	
	@Test
	public void loginReplaysTheRequestAndKeepsTheUserName() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Preferences.PREF_USERNAME, "bruno").commit();
		assertTrue(step("button1").get(0).startsWith("dialog: [Log In - Kaboom Latam] [User Name :] [bruno] [Password :]"));
		EditText userName = (EditText) Run.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("Enter your username", userName.getHint().toString());
		
		step("login:ana:secret");
		assertEquals("onProductDetailsCompleted: zc_coins_pack_1", shown());
		assertEquals("ana", PreferenceManager.getDefaultSharedPreferences(activity).getString(Preferences.PREF_USERNAME, ""));
	}
	
	@Test
	public void loginErrors() throws Exception {
		step("button1");
		assertEquals("[dialog: [Error] [Missing username or password] [ok]]", step("login:ana:").toString());
		assertTrue(server.getRequests().isEmpty());
		
		step("button1");
		assertTrue(step("login:ana:wrong").contains("dialog: [Error] [104: Invalid password.] [ok]"));
		
		step("button1");
		step("close");
		assertEquals("onPurchaseCanceled", shown());
	}
	
	@Test
	public void requestAllProducts() throws Exception {
		step("button2");
		step("login:ana:secret");
		assertEquals("onProductDetailsCompleted number of products: 3", shown());
	}
	
	@Test
	public void unpaidPurchaseFailsAndCancelTellsSo() throws Exception {
		step("button4");
		assertTrue(step("login:ana:secret").contains("dialog: [Coins Pack] [100 coins to spend in the game\nPrice 0.99: USD\n\n"
				+ "The value will be debited from your carrier's cellphone bill.] [Cancel] [Confirm]"));
		step("confirm");
		assertEquals("onPurchaseFailed", shown());
		assertEquals("110: No funds.", ShadowLog.getLogsForTag("onPurchaseFailed").get(0).msg);
		
		step("button4");
		assertEquals("[dialog: [Purchase Canceled] [Your purchase was cancelled.] [ok]]", step("cancel").toString());
		assertEquals("onPurchaseCanceled", shown());
	}
	
	@Test
	public void restoreAnswersOnlyForWhatTheUserOwns() throws Exception {
		step("button5");
		step("login:ana:secret");
		step("vg_background");
		assertEquals("", shown());
		
		server.setPaid(true);
		step("button4");
		assertTrue(step("confirm").contains("dialog: [Purchase : Coins Pack] [Purchase Completed] [ok]"));
		assertEquals("onPurchaseCompletedzc_coins_pack_1", shown());
		assertTrue(step("button4").contains("dialog: [Coins Pack] [This product have already been purchased.] [ok]"));
		assertEquals("onPurchaseAlreadyCompleted", shown());
		step("button5");
		assertEquals("onRestoreCompleted: zc_coins_pack_1", shown());
		((TextView) activity.findViewById(R.id.VGTabHost)).setText("");
		step("vg_background");
		assertEquals("onRestoreCompleted: zc_coins_pack_1", shown());
	}
	
	@Test
	public void requestErrors() throws Exception {
		step("button4");
		step("login:ana:secret");
		Run.perform("unknown product", new Run.Action() { public void run() {
			InAppBillingManager.RequestProductDetails("zc_unknown");
		}});
		assertEquals("onProductDetailsFailed", shown());
		
		// the server goes down while the confirmation dialog shows
		server.stop();
		step("confirm");
		assertEquals("onPurchaseFailed", shown());
		assertTrue(ShadowLog.getLogsForTag("onPurchaseFailed").get(0).msg.startsWith("Unknow error: "));
		
		// a server that never answers: the spinner shuts the request down after 5 seconds
		try (ServerSocket silent = new ServerSocket(server.getPort(), 50, InetAddress.getLoopbackAddress())) {
			long start = System.currentTimeMillis();
			step("button2");
			assertTrue(System.currentTimeMillis() - start >= 5000);
			assertEquals("onAllProductsDetailsFailed", shown());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}
	
	@Test
	public void webViewLoadsTheUrl() throws Exception {
		InAppBillingManager.GetWebView(activity, "https://m.billing.example/terms");
		assertEquals("https://m.billing.example/terms", Run.openWebView(activity));
	}
	
	@Test
	public void errorCodesReadInTheLanguage() {
		assertEquals("101: Invalid application.", InAppBillingManager.ConvertToErrorMessage("101:Invalid application"));
		assertEquals("113: Price not found for Product id.", InAppBillingManager.ConvertToErrorMessage("113:"));
		assertEquals("Unknow error: Connection refused", InAppBillingManager.ConvertToErrorMessage("Unknow error: Connection refused"));
	}
}
