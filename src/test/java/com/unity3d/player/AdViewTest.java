package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.BillingServer;

import com.cysavo.inappbilling.test.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad view's tracker hit and the ad link of Com_Shephertz_Utility.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	
	@Test
	public void trackerHitOnFirstTouchOnly() throws Exception {
		BillingServer server = Run.startServer();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Com_Shephertz_App_Context.str_Ad_creative_Url = "<html><body>Play now</body></html>";
		Com_Shephertz_App_Context.zapakActivityTrackerURL = "http://127.0.0.1:" + server.getPort() + "/track?st=1r";
		activity.setContentView(new Com_Shephertz_HtmlVideo(activity).getLayout());
		Run.settle();
		for (int touches = 0; touches < 2; touches++) {
			Run.perform("touch", new Run.Action() { public void run() {
				Run.touch(activity);
			}});
		}
		assertEquals(1, server.getRequests().size());
		assertTrue(server.getRequests().get(0), server.getRequests().get(0).matches("/track\\?st=4c&ui=\\d+&aid=YOUR_APP_ID"));
		server.stop();
	}
	
	@Test
	public void adLinkCarriesTheDeviceParameters() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String link = Com_Shephertz_Utility.buildZapakAdLink("http://ads.example/serve/?size=2&acid=7", "Browser 1.0",
				"", "Maker", Com_Shephertz_Utility.getDevice_Param(activity, 320, 480));
		assertTrue(link, link.matches("http://ads\\.example/serve/\\d+\\?ht=480&wd=320&os=15&ad=&model=\\w+&country=\\w*&carrier=\\w*"
				+ "&tch=1&flash=0&br=Browser%201\\.0&make=Maker&im=&size=2&acid=7"));
	}
}
