/*
 * Shows the order-failure layout, finds its confirm button and message text view, and attaches a
 * click listener to the button.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;

public class OrderFailActivity extends Activity {

	private Button queding;
	private TextView failcontent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderfail);
		queding = (Button) findViewById(R.id.orderfa_queding);
		// The message view is kept in a field so other code in this class can set the failure
		// text.
		failcontent = (TextView) findViewById(R.id.orderfa_content);
		
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
			}
		});
	}
}
