/*
 * Shows the registration user agreement from the bundled asset demo.html in a WebView with
 * JavaScript turned off. The back button finishes the screen.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.brinolin.abc.R;

public class ResGuifanActivity extends Activity {

	private WebView webView;
	private WebView webview;
	private Button mbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regguifan);
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is switched off before loadUrl, so the asset page shows as static HTML.
		webView.getSettings().setJavaScriptEnabled(false);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/demo.html");
		mbutton = (Button) findViewById(R.id.guifan_fanhui);
		mbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
