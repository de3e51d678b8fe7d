/*
 * Confirmation screen for a recharge order that shows the order held in DataCenter and sends a pay
 * request for it. onCreate opens the "userid" preferences and then runs setupView, which copies
 * the order id, number, face value, amount and payment name into text views. The pay button sends
 * an order_pay request through MyControler when a user id is stored, opens the login screen when
 * the stored id is 0, and does nothing when no order map is held.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class PayMentConfigActivity extends BaseActivity implements
		OnClickListener {
	private Button btnBack, buttonPay;
	private TextView textPrice, textNum, textChargePrice, textOrderId,
			textMedia;
	private SharedPreferences shareuserid;
	private String mobile, order_amount, order_id, price, media;
	private Map<String, Object> maporder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_credit_confirm);
		shareuserid = getSharedPreferences("userid", Context.MODE_PRIVATE);
		setupView();
	}

	private void setupView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		buttonPay = (Button) findViewById(R.id.btn_pay);
		buttonPay.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		textOrderId = (TextView) findViewById(R.id.tv_pay_num);
		textNum = (TextView) findViewById(R.id.tv_num);
		textChargePrice = (TextView) findViewById(R.id.tv_amount);
		textPrice = (TextView) findViewById(R.id.tv_price);
		textMedia = (TextView) findViewById(R.id.tv_media);
		maporder = DataCenter.getInstance().getOrdermap();
		// String.valueOf turns a key missing from the map into the text "null"; when the map
		// itself is absent the fields stay null and the views are given null text.
		if (maporder != null) {
			mobile = String.valueOf(maporder.get("mobile"));
			order_amount = String.valueOf(maporder.get("order_amount"));
			order_id = String.valueOf((String) maporder.get("order_id"));
			price = String.valueOf(maporder.get("price"));
			media = String.valueOf(maporder.get("pay_name"));
		}
		textOrderId.setText(order_id);
		textNum.setText(mobile);
		textChargePrice.setText(price);
		textPrice.setText(order_amount);
		textMedia.setText(media);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			// Both the preferences object and the order map must exist, otherwise the tap is
			// ignored.
			if (shareuserid != null && maporder != null) {
				int userid = shareuserid.getInt("id", 0);
				if (userid != 0) {

					// The order id sent is the same string shown on screen, and order_type marks
					// the order as a recharge.
					Map map = new HashMap<String, Object>();
					map.put("request", "order_pay");
					map.put("order_id", order_id);
					map.put("order_type", "recharge");
					// MyControler is pointed at this screen before the pay request is sent.
					MyControler.getInstance().setAct(this);
					MyControler.getInstance().sendNowPay(map);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
}
