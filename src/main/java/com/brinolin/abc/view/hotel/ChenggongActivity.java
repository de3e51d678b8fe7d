/*
 * Shows the hotel order-success screen, with the hotel name, order id and price taken from
 * DataCenter. Tapping the order row sends a hotel order-list request through ShopCarControler when
 * the "userid" preferences hold a non-zero id, and otherwise opens LoginActivity. The static
 * success field holds the live screen, and fin lets a caller close it.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ChenggongActivity extends Activity {
	private TextView name, num_dingdan, num_jine;
	private ImageView fanhui;
	private RelativeLayout order;
	private static ChenggongActivity success;
	private SharedPreferences shareUser;
	/**
	 * 0 means no logged-in user; it is the default read back when no id is stored.
	 */
	private int userid = 0;

	public static ChenggongActivity getIntance() {
		if (success == null) {
			success = new ChenggongActivity();
		}
		return success;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chenggong);
		// getIntance hands this live screen to the controller, which closes it when the order list opens.
		success = this;
		fanhui = (ImageView) findViewById(R.id.back_title);

		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Private preferences file "userid", which holds the "id" and "phone" keys read on click.
		shareUser = getSharedPreferences("userid", Context.MODE_PRIVATE);

		name = (TextView) findViewById(R.id.hotel_name);
		num_dingdan = (TextView) findViewById(R.id.num_dingdan);//
																// 获取订单信息
		num_jine = (TextView) findViewById(R.id.num_jine);
		order = (RelativeLayout) findViewById(R.id.rl_dingdan);
		name.setText(DataCenter.getInstance().getHotelname());
		num_dingdan.setText(DataCenter.getInstance().getHotelorderid());
		// The price is prefixed with the yuan sign, so a price of 320 shows as "￥320".
		num_jine.setText("￥" + DataCenter.getInstance().getHotelorderrpice()
				+ "");
		order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareUser != null) {
					// The id is read on each click, so a login completed after this screen opened
					// is picked up.
					userid = shareUser.getInt("id", 0);
					if (userid != 0) {
						// Stores "2" as the hotel mode in DataCenter before the order-list request
						// is sent.
						DataCenter.getInstance().setHotelchonse("2");// 订单
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("guestMobile",
								shareUser.getString("phone", ""));
						map.put("userId", userid);
						ShopCarControler.getInstance().setAct(
								ChenggongActivity.this);
						ShopCarControler.getInstance().SendHotelOrderList(map);
					} else {

						Intent intent = new Intent(ChenggongActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent(ChenggongActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Lets code holding the stored instance close this screen.
	 */
	public void fin() {
		this.finish();
	}

}
