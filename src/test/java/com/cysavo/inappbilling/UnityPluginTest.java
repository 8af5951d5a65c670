package com.cysavo.inappbilling;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import billing.BillingServer;

import com.cysavo.inappbilling.test.Run;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What UnityInAppBillingPlugin sends back to the game, called as Unity calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
	
	private static final String PACK_1 = "zc_coins_pack_1|||Coins Pack|||100 coins to spend in the game|||1|||USD|||0.99";
	
	private List<String> call(final String step) throws Exception {
		return Run.perform(step, new Run.Action() { public void run() throws Exception {
			Run.callUnity(step);
		}});
	}
	
	@Test
	public void pluginAnswers() throws Exception {
		BillingServer server = Run.startServer();
		Run.bindService();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityInAppBillingPlugin.GetInstance().Init("YOUR_PARTNER_ID", "YOUR_API_KEY", 0);
		Run.settle();
		
		call("RequestProduct:zc_coins_pack_1");
		List<String> sent = call("login:ana:secret");
		assertEquals("KaboomInAppBilling.onProductDetailsCompleted(\"" + PACK_1 + "\")", sent.get(sent.size() - 1));
		// what the plug-in sends reads back as the same product
		IABProduct.ConvertToProduct(PACK_1, new IABProductAnswer() {
			public void onProductConversionSuccess(IABProduct product) {
				assertEquals(PACK_1, IABProduct.ConvertToString(product));
			}
			public void onProductConversionFail(String message) {
				throw new AssertionError(message);
			}
		});
		
		sent = call("RequestAllProducts");
		assertEquals("KaboomInAppBilling.onAllProductsDetailsCompleted(\"" + PACK_1
				+ "%#|#|#|#|#%zc_coins_pack_2|||Big Coins Pack|||500 coins to spend in the game|||1|||USD|||3.99"
				+ "%#|#|#|#|#%zc_no_ads|||No Ads|||Plays without ads for good|||1|||USD|||1.99\")", sent.get(sent.size() - 1));
		
		call("Purchase:zc_coins_pack_1");
		sent = call("confirm");
		assertEquals("KaboomInAppBilling.onPurchaseFailed(\"110: No funds.\")", sent.get(sent.size() - 1));
		
		sent = call("RequestProduct:zc_unknown");
		assertEquals("KaboomInAppBilling.onProductDetailsFailed(\"109: Product not found.\")", sent.get(sent.size() - 1));
		server.stop();
	}
}
