/*
 * Lists businesses offering coupons of the kind named by DataCenter's getCouponEatBuy value, and
 * picks the title from that same value. onCreate binds DataCenter's eat list. Tapping a business
 * stores its brand name in DataCenter and asks ShopControler for that business's coupons, with
 * this activity set as the controller's target. error and listnull show toasts and are public, so
 * other code can reach them through getInstence once onCreate has stored the running instance.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ShopBounsActivity extends Activity implements View.OnClickListener {
	private Button shopbouns_fanhui;
	private ListView listview;
	private TextView titletext;
	private SharedPreferences shareUser;
	private static ShopBounsActivity shopBounsActivity;

	public static ShopBounsActivity getInstence() {
		if (shopBounsActivity == null) {
			shopBounsActivity = new ShopBounsActivity();
		}
		return shopBounsActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopbouns);
		// Stores the running instance so that getInstence returns this attached activity, not a
		// new one built with the constructor.
		shopBounsActivity = this;
		shopbouns_fanhui = (Button) findViewById(R.id.shopbouns_fanhui);
		shopbouns_fanhui.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.coupontext);
		// Only "coupon_eat" and "coupon_coupon" set a title; any other value keeps the layout's
		// text. getCouponEatBuy must return non-null, since equals is called on it.
		if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_eat")) {
			titletext.setText("吃"); // 吃
		} else if (DataCenter.getInstance().getCouponEatBuy()
				.equals("coupon_coupon")) {
			titletext.setText("优惠券"); // 优惠券
		}
		shareUser = getSharedPreferences("userid", Context.MODE_PRIVATE);
		listview = (ListView) findViewById(R.id.shopbouns_listview_id);
		
		shopBouns();
	}

	public void shopBouns() {

		final List<Map<String, Object>> shopbounsllist = DataCenter
				.getInstance().getEatList();
		// A null or empty list leaves the ListView without an adapter, so no rows appear and no
		// clicks are handled.
		if (shopbounsllist != null && !shopbounsllist.isEmpty()) {
		 ShopBounsAdapter shopBounsAdapter = new ShopBounsAdapter(shopbounsllist, ShopBounsActivity.this);
			listview.setAdapter(shopBounsAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Map map_list = new HashMap();
					map_list.put("request", "business_coupon_list");
					map_list.put("request_type", DataCenter.getInstance().getCouponEatBuy());
					// arg2 is the tapped row, so row 0 sends the brand_id of the first entry;
					// request_type carries the same coupon kind that chose the title.
					map_list.put("business_id", shopbounsllist.get(arg2).get("brand_id"));
					DataCenter.getInstance().setBusiness(String.valueOf(shopbounsllist.get(arg2).get("brand_name")));
					// The controller is retargeted at this screen before sending, replacing the
					// MainActivity that ShopActivity set.
					ShopControler.getInstance().setAct(
							ShopBounsActivity.this);
					ShopControler.getInstance().sendBuyList(map_list);
				}
			});
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shopbouns_fanhui:
			finish();
			break;
		}
	}

	public void error() {
		// getInstence is used as the toast context, so this depends on onCreate having stored the
		// running instance.
		Toast.makeText(getInstence(), "请求失败！", 1000).show();
	}
	public void listnull() {
		Toast.makeText(getInstence(), "暂时没有优惠券！", 1000).show();
	}
}
