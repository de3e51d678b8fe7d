/*
 * Shows the bundled help.html asset in a WebView, created in code and added to the help layout.
 * The back button closes the screen, and each resume hands the screen to HotAppControler.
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

public class MyHelp extends Activity {

	private LinearLayout ll;
	private WebView wb;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		ll = (LinearLayout) findViewById(R.id.ll_help);
		// The WebView is built here rather than in the layout, so it can only appear once it is
		// added to ll_help.
		wb = new WebView(this);
		wb.loadUrl("file:///android_asset/help.html");
		ll.addView(wb);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

}
