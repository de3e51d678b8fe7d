/*
 * Offers three kinds of unpaid orders, namely goods, coupons and phone top-ups, as a menu. On a
 * tap it asks MyControler for that kind's unpaid list, with this activity set as the target.
 * onCreate also sorts DataCenter's current order list into three lists by order_type. A user id
 * stored under "id" in the "userid" preferences is required, and without one the tap opens
 * LoginActivity instead. The four toast methods tell the user that a category is empty.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款订单
 */
public class WaitGoodandEatActivity extends Activity {
	private Button fanhui;
	private TextView titletext;
	private ListView listview;
	private List<Map<String, Object>> list;
	/**
	 * Set to the live activity in onCreate, so getIntance then returns it, and taps pass it to
	 * MyControler.setAct.
	 */
	private static WaitGoodandEatActivity couponorder;
	private List<List<Map<String, Object>>> goodseatlist;
	private List<List<Map<String, Object>>> goodslist;
	private List<List<Map<String, Object>>> eatlist;
	private List<List<Map<String, Object>>> chargelist;
	private WaitpayAdapter adapter;
	private SharedPreferences shareUser;


	public static WaitGoodandEatActivity getIntance() {
		if (couponorder == null) {
			couponorder = new WaitGoodandEatActivity();
		}
		return couponorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifeentertainment);
		couponorder = this;
		fanhui = (Button) findViewById(R.id.lifen_fanhui);
		titletext = (TextView) findViewById(R.id.titletext);
		listview = (ListView) findViewById(R.id.lifen_listview);
		shareUser = getSharedPreferences("userid", MODE_PRIVATE);

		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		titletext.setText("待付款订单");

		list = new ArrayList<Map<String, Object>>();
		// Entry order matters, because the click handler maps positions 0, 1 and 2 to these three
		// entries and the icon array below follows the same order.
		Map<String, Object> one = new HashMap<String, Object>();
		one.put("name", "商品待付款订单");

		list.add(one);

		Map<String, Object> two = new HashMap<String, Object>();
		two.put("name", "优惠券待付款订单");
		list.add(two);

		Map<String, Object> three = new HashMap<String, Object>();
		three.put("name", "手机充值待付款订单");
		list.add(three);
		Defferentorderadapter adapter = new Defferentorderadapter(this, list,
				new int[] { R.drawable.goodsorder, R.drawable.icon_eat1,
						R.drawable.life_save });

		listview.setAdapter(adapter);

		goodseatlist = DataCenter.getInstance().getOrderList();
		goodslist = new ArrayList<List<Map<String, Object>>>();
		eatlist = new ArrayList<List<Map<String, Object>>>();
		chargelist = new ArrayList<List<Map<String, Object>>>();
		// Each inner list is one order whose first map carries order_type, so every inner list
		// needs at least one map. Types "0", "3" and "1" go to goodslist, eatlist and chargelist.
		// Any other value is dropped, including a missing key, which reads as "null".
		if (goodseatlist != null) {
			for (int i = 0; i < goodseatlist.size(); i++) {
				String type = String.valueOf(goodseatlist.get(i).get(0)
						.get("order_type"));
				if (type.equals("0")) {
					goodslist.add(goodseatlist.get(i));
				} else if (type.equals("3")) {
					eatlist.add(goodseatlist.get(i));
				} else if (type.equals("1")) {
					chargelist.add(goodseatlist.get(i));
				}
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (shareUser != null) {
					// An absent id reads as 0, which is treated as not logged in.
					int userid = shareUser.getInt("id", 0);
					if (userid != 0) {
						// Positions 0 and 1 send the same order_list request and differ only in
						// the order status type, "1" or "2", which is stored in DataCenter before
						// the call.
						if (position == 0) {
							DataCenter.getInstance().setWaitpayorder("0");
							DataCenter.getInstance().setOrderStatusType("1");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "order_list");
							map.put("user_id", userid);
							map.put("type", "no_pay");
							MyControler.getInstance().setAct(getIntance());
							MyControler.getInstance().sendMyList(map);
						} else if (position == 1) {
							DataCenter.getInstance().setWaitpayorder("0");
							DataCenter.getInstance().setOrderStatusType("2");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "order_list");
							map.put("user_id", userid);
							map.put("type", "no_pay");
							MyControler.getInstance().setAct(getIntance());
							MyControler.getInstance().sendMyList(map);
						} else if (position == 2) {
							DataCenter.getInstance().setOrderStatusType("3");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "recharge_order_list");
							map.put("user_id", userid);
							map.put("type", "no_pay");
							MyControler.getInstance().setAct(getIntance());
							MyControler.getInstance().sendChargeorderList(map);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(WaitGoodandEatActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(WaitGoodandEatActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows a short toast through getIntance(), so it uses whichever instance onCreate last
	 * stored.
	 */
	public void rechargeno() {
		Toast.makeText(getIntance(), "您还没有待付款的手机充值订单哦！",
				Toast.LENGTH_SHORT).show();
	}

	public void nopaygoods() {
		Toast.makeText(getIntance(), "您还没有待付款的商品订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void nopaycoupon() {
		Toast.makeText(getIntance(), "您还没有待付款的优惠券、吃订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void nopayskill() {
		Toast.makeText(getIntance(), "您还没有待付款的秒杀订单哦!",
				Toast.LENGTH_SHORT).show();
	}
}
