/*
 * Shows the web page named by the "airurl" intent extra in a progress WebView with JavaScript
 * enabled. FxService is started in onCreate and stopped in onDestroy, so it runs only while this
 * screen exists. Links are loaded inside the same view, except one fixed address that the page
 * visits to close the screen.
 */
package com.brinolin.abc.view.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.view.home.FxService;
import com.brinolin.abc.view.widget.ProgressWebView;

public class DeferentOrderList extends Activity {
	/**
	 * Stored in onCreate; the WebViewClient finishes the screen through it.
	 */
	private static DeferentOrderList airTicketActivity;
	private Button fanhui;
	private ProgressWebView mWebView;
	private String url;
	private TextView titletext;

	public static DeferentOrderList getIntance() {
		if (airTicketActivity == null) {
			airTicketActivity = new DeferentOrderList();
		}
		return airTicketActivity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deferentorderlist);
		airTicketActivity = this;
		fanhui = (Button) findViewById(R.id.lifen_fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeferentOrderList.this.finish();
			}
		});

		titletext = (TextView) findViewById(R.id.titletext);
		// Paired with the stopService call in onDestroy.
		Intent intent = new Intent(this, FxService.class);
		startService(intent);
		url = getIntent().getStringExtra("airurl");
		mWebView = (ProgressWebView) findViewById(R.id.orderlist_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Air", "url" + url);
				// the page navigates to this address to close the screen
				if (url.equals("http://backto.app.com/")) {
					DeferentOrderList.getIntance().finish();
				} else {
					view.loadUrl(url);
				}
				// Returning true stops the WebView from handling the link itself; the branch above
				// either finishes the screen or reloads the link in this view.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(this, FxService.class);
		stopService(intent);
	}

}
