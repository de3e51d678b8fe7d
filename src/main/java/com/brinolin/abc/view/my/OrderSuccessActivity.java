/*
 * Shows the id of the order currently being paid, read from DataCenter. Its confirm button sends
 * the user back to the home screen: it loads home view 0 through HomeControler, selects
 * MainActivity's first bottom button and then finishes this activity.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;

public class OrderSuccessActivity extends Activity {

	private Button queding;
	private String orderid;
	private TextView textOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersuccess);
		// The id is read once when the activity is created, so a later change in DataCenter does
		// not update the displayed text.
		orderid = DataCenter.getInstance().getNowpayOrderid();

		queding = (Button) findViewById(R.id.ordersu_queding);
		textOrderId = (TextView) findViewById(R.id.ordersu_orderid);
		textOrderId.setText(orderid);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home content is loaded and the matching tab selected before finish(), so
				// MainActivity already shows the home view when this screen closes.
				HomeControler.getInstance().loadView(0, null);
				MainActivity.getInstance().setButton(0);
				finish();
			}
		});
	}
}
