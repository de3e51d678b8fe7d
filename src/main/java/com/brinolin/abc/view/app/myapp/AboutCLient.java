/*
 * Shows a static about page: a WebView created in code loads a bundled HTML asset into the
 * layout's container, the back button closes the screen, and each resume passes the activity to
 * HotAppControler.setAct.
 */
package com.brinolin.abc.view.app.myapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;

public class AboutCLient extends Activity {
	private Button btnBack;
	private WebView wb;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_client);
		ll = (LinearLayout) findViewById(R.id.ll);
		wb = new WebView(this);
		wb.loadUrl("file:///android_asset/aboutc.html");
		ll.addView(wb);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * onresume方法
	 */
	@Override
	protected void onResume() {
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
