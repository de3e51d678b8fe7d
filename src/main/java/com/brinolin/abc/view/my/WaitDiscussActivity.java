/*
 * Shows the orders awaiting review: onCreate takes the nested order list from DataCenter, hands it
 * to a WDAdapter, and the back button closes the screen.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

/**
 * 待点评订单
 */
public class WaitDiscussActivity extends Activity {

	private Button fanhui;
	private ListView listview;
	private List<List<Map<String, Object>>> goodseatlist;

	public static WaitDiscussActivity wpo;

	public static WaitDiscussActivity getInstance() {
		if (wpo == null) {
			wpo = new WaitDiscussActivity();
		}
		return wpo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitdiscuss);
		// Stores the live activity, so getInstance returns this screen instead of creating a new
		// object.
		wpo = this;
		fanhui = (Button) findViewById(R.id.waitdiscuss_fanhui);
		listview = (ListView) findViewById(R.id.waitdiscuss_list);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Each inner list is one order, and the list is read once at creation and never reloaded
		// in this activity.
		goodseatlist = DataCenter.getInstance().getOrderList();
		WDAdapter adapter = new WDAdapter(this, goodseatlist);
		listview.setAdapter(adapter);
	}
}
