/*
 * Builds a view that renders the ad creative's HTML and supports full-screen HTML5 video.
 * getLayout creates the tree (an outer video frame holding a frame that holds the WebView). The
 * inner MyWebChromeClient swaps the WebView for the player's custom view on show and restores it
 * on hide, sharing mCustomView and its callback with the outer class. The first touch on the
 * WebView fires one tracker request in the background.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Com_Shephertz_HtmlVideo implements View.OnTouchListener {
	WebView WebView;
	Context context;
	private FrameLayout frame_Layout;

	private MyWebChromeClient mWebChromeClient = null;
	private View mCustomView = null;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private FrameLayout video_Frame;
	/**
	 * Keeps the touch tracker to a single request per instance.
	 */
	private boolean tracked = false;

	public Com_Shephertz_HtmlVideo(Context mcontext) {
		context = mcontext;
	}

	/**
	 * Must run before hideCustomView, which dereferences mWebChromeClient, and that field is only
	 * set inside buildWebView. Each call builds new views and replaces the old ones.
	 */
	public FrameLayout getLayout() {
		frame_Layout = new FrameLayout(context);
		video_Frame = new FrameLayout(context);
		WebView = buildWebView();
		// The string is loaded as HTML markup with no base URL, not fetched as an address.
		WebView.loadDataWithBaseURL(null,
				Com_Shephertz_App_Context.str_Ad_creative_Url, "text/html",
				"UTF-8", null);
		frame_Layout.addView(WebView);
		video_Frame.addView(frame_Layout);
		return video_Frame;
	}

	private WebView buildWebView() {
		WebView MyWebView = new WebView(context);
		MyWebView.bringToFront();
		WebSettings webSettings = MyWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		this.mWebChromeClient = new MyWebChromeClient();
		MyWebView.setWebChromeClient(mWebChromeClient);
		// Every navigation is routed to MyWebChromeClient, which loads the URL in this same view
		// and returns true, so no external browser is opened.
		MyWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return mWebChromeClient.shouldOverrideUrlLoading(view, url);
			}
		});
		MyWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Touches are watched only for tracking; onTouch returns false, so the WebView still
		// handles them.
		MyWebView.setOnTouchListener(this);
		return MyWebView;
	}

	public boolean inCustomView() {
		return (this.mCustomView != null);
	}

	public void hideCustomView() {
		this.mWebChromeClient.onHideCustomView();
	}

	private class MyWebChromeClient extends WebChromeClient {

		private View mVideoProgressView;

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			// The WebView is hidden before the check, so when a custom view is already showing,
			// the new one is refused and the WebView stays hidden.
			Com_Shephertz_HtmlVideo.this.WebView.setVisibility(View.GONE);
			if (Com_Shephertz_HtmlVideo.this.mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			Com_Shephertz_HtmlVideo.this.video_Frame.addView(view);
			Com_Shephertz_HtmlVideo.this.mCustomView = view;
			Com_Shephertz_HtmlVideo.this.mCustomViewCallback = callback;
			Com_Shephertz_HtmlVideo.this.video_Frame.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Repeated hide calls, including from onCloseWindow, do nothing once no custom view is
			// showing.
			if (Com_Shephertz_HtmlVideo.this.mCustomView == null)
				return;

			Com_Shephertz_HtmlVideo.this.mCustomView.setVisibility(View.GONE);
			Com_Shephertz_HtmlVideo.this.video_Frame.removeView(Com_Shephertz_HtmlVideo.this.mCustomView);
			Com_Shephertz_HtmlVideo.this.mCustomView = null;
			Com_Shephertz_HtmlVideo.this.video_Frame.setVisibility(View.GONE);
			// This callback was stored together with mCustomView, so it is non-null here.
			Com_Shephertz_HtmlVideo.this.mCustomViewCallback.onCustomViewHidden();
			Com_Shephertz_HtmlVideo.this.WebView.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// The progress view is built once and reused for every later video load.
			if (mVideoProgressView == null) {
				LinearLayout linlay = new LinearLayout(context);
				ProgressBar progress = new ProgressBar(context);
				linlay.addView(progress);
				mVideoProgressView = linlay;
			}
			return mVideoProgressView;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			System.out.println("console" + message);
		}

		/**
		 * This cast, and the one in onProgressChanged, needs the constructor's context to be an
		 * Activity.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) context).setTitle(title);
		}

		/**
		 * Window progress runs from 0 to 10000, so the 0 to 100 value is scaled: 50 becomes 5000.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			((Activity) context).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

		@Override
		public void onCloseWindow(WebView window) {
			Com_Shephertz_HtmlVideo.this.mWebChromeClient.onHideCustomView();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!tracked) {
			// The status segment is rewritten before the URL gets "&ui=<current millis>" and then
			// the aid parameter, in that order. For example, "T?x=1" becomes
			// "T?x=1&ui=<millis>&aid=…".
			String str_Tracker = Com_Shephertz_App_Context.zapakActivityTrackerURL
					.replaceAll("st=1r", "st=4c");

			Com_Shephertz_Utility
					.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility
							.getUnique_Tracker(str_Tracker)));

			tracked = true;
		}

		// Returning false leaves the touch unconsumed.
		return false;
	}

}
