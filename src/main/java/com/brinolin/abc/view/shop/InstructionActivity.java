/*
 * Shows the bundled delivery.html asset in a WebView built in code, adds it to the ll_cout
 * container, and closes the screen from the back button.
 */
package com.brinolin.abc.view.shop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;

public class InstructionActivity extends BaseActivity {

	private LinearLayout ll;

	private WebView wb;

	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping);

		// Built in code and appended to the container, so the layout only needs to supply the
		// LinearLayout.
		wb = new WebView(this);
		wb.loadUrl("file:///android_asset/delivery.html");
		ll = (LinearLayout) findViewById(R.id.ll_cout);
		ll.addView(wb);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
