package com.cysavo.amazoniap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.cysavo.inappbilling.test.Run;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the Amazon plug-in sends back to AmazonAndroidIAP.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonPluginTest {
	
	@Before
	public void start() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}
	
	private List<String> call(final String method, final String sku) throws Exception {
		return Run.perform(method, new Run.Action() { public void run() throws Exception {
			InAppBilling.class.getMethod(method, String.class).invoke(InAppBilling.instance(), sku);
		}});
	}
	
	@Test
	public void itemData() throws Exception {
		assertEquals("[AmazonAndroidIAP.ProductDataReceived(\"gold_pack|||CONSUMABLE|||Gold Pack|||500 gold coins|||$0.99\")]",
				call("RequestData", "gold_pack").toString());
		assertEquals("[AmazonAndroidIAP.ProductDataFailed(\"\")]", call("RequestData", "zc_unknown").toString());
	}
	
	@Test
	public void purchaseOutcomes() throws Exception {
		assertEquals("[AmazonAndroidIAP.PurchaseFailed(\"fail...\")]", call("Purchase", "no_ads").toString());
		PurchasingManager.setPurchaseOutcome(PurchaseRequestStatus.SUCCESSFUL);
		assertEquals("[AmazonAndroidIAP.PurchaseReceived(\"no_ads\")]", call("Purchase", "no_ads").toString());
		PurchasingManager.setPurchaseOutcome(PurchaseRequestStatus.ALREADY_ENTITLED);
		assertEquals("[AmazonAndroidIAP.PurchaseAlreadyBought(\"null\")]", call("Purchase", "no_ads").toString());
	}
}
