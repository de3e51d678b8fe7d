/*
 * Lists seven order categories and, after a login check on each tap, either sends a list request
 * through a controller or opens a web order page in AirTicketActivity. Login state comes from the
 * shared "userid" preferences, and the id, name and phone read there are used to build the
 * requests and URLs. The four toast methods show a "no orders" message for their category, using
 * the stored instance as context.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.home.AirTicketActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefferentOrder extends Activity {
	/**
	 * Set in onCreate; getIntance returns it when controllers or toasts need this screen.
	 */
	private static DefferentOrder couponorder;
	private ListView listview;
	private List<Map<String, Object>> list;
	private Button fanhui;
	private SharedPreferences shareUser;
	/**
	 * Read again from preferences on every tap, so a login that happens while the screen is open
	 * is picked up.
	 */
	private int userid = 0;
	private String username = "",userphone="";
	private TextView titletext;

	public static DefferentOrder getIntance() {
		if (couponorder == null) {
			couponorder = new DefferentOrder();
		}
		return couponorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifeentertainment);
		couponorder = this;
		MyControler.getInstance().setAct(this);
		fanhui = (Button) findViewById(R.id.lifen_fanhui);
		titletext = (TextView) findViewById(R.id.titletext);
		listview = (ListView) findViewById(R.id.lifen_listview);
		shareUser = getSharedPreferences("userid", Activity.MODE_PRIVATE);

		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DefferentOrder.this.finish();
			}
		});
		titletext.setText("全部订单");
		// The list position is the index the click handler branches on and the index into the icon
		// array, so the names, icons and branches must stay in the same order.
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "商品订单");
		list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", "酒店订单");
		list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", "机票订单");
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("name", "彩票订单");
		list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("name", "门票订单");
		list.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("name", "优惠券订单");
		list.add(map5);
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("name", "手机充值订单");
		list.add(map6);
		// Seven icons, matching the seven names in order.
		Defferentorderadapter adapter = new Defferentorderadapter(this, list,
				new int[] { R.drawable.goodsorder, R.drawable.hotel,
						R.drawable.life_airport, R.drawable.lottery,
						R.drawable.doorticket, R.drawable.icon_eat1,
						R.drawable.life_save });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A missing preferences object or a stored id of 0 leads to LoginActivity.
				if (shareUser != null) {
					userid = shareUser.getInt("id", 0);
					Log.i("Home", userid + "fddddddddddddddddddd");
					if (userid != 0) {
						username = shareUser.getString("username", "");
						userphone=shareUser.getString("phone", "");
						// Position 0, goods orders, requests all of this user's orders through
						// MyControler.
						if (arg2 == 0) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "order_list");
							map.put("user_id", userid);
							map.put("type", "all");
							MyControler.getInstance().setAct(
									DefferentOrder.this);
							MyControler.getInstance().sendMyAllOrderList(map);
						} else if (arg2 == 1) {
							// Position 1, hotel orders, sets the hotel choice to "0" and requests
							// up to 100 orders by phone and user id.
							DataCenter.getInstance().setHotelchonse("0");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("bookingMobile", userphone);
							map.put("userId", userid);
							map.put("pageSize", "100");
							ShopCarControler.getInstance().setAct(
									DefferentOrder.this);
							ShopCarControler.getInstance().SendHotelOrderList(map);
						} else if (arg2 == 2) {
							// Positions 2 to 4 open web order pages; for example, with user id 42
							// the ticket URL ends in ?userId=42, and the flight page uses the
							// phone number instead.
							Intent intent = new Intent();
							intent.putExtra("airurl","http://flights.example/ticcwap/QueryOrderTipApp.action?userid="+userphone);
							intent.setClass(DefferentOrder.this,
									AirTicketActivity.class);
							startActivity(intent);
						} else if (arg2 == 3) {
							Intent intent = new Intent();
							intent.putExtra("airurl",
									"http://orders.example/ShopServer/Order/QueryOrderList.html?userId=" + userid);
							intent.setClass(DefferentOrder.this,
									AirTicketActivity.class);
							startActivity(intent);
						} else if (arg2 == 4) {
							Intent intent = new Intent();
							intent.putExtra("airurl",
									"http://orders.example/ShopServer/sceneryOrder/list.html?userId=" + userid
											+ "&bookingMobile="+userphone);
							intent.setClass(DefferentOrder.this,
									AirTicketActivity.class);
							startActivity(intent);
						} else if (arg2 == 5) {
							// Position 5, coupon orders, sends the id under "userId", while
							// positions 0 and 6 use "user_id".
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "coupon_order_list");
							map.put("userId", userid);
							map.put("type", "all");
							ShopControler.getInstance().setAct(DefferentOrder.this);
							ShopControler.getInstance().sendCouponOrderList(map);
						} else if (arg2 == 6) {
							// Position 6, recharge orders, sets the status type to "3" before the
							// request.
							DataCenter.getInstance().setOrderStatusType("3");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "recharge_order_list");
							map.put("user_id", userid);
							map.put("type", "all");
							MyControler.getInstance().setAct(getIntance());
							MyControler.getInstance().sendChargeorderList(map);
						}
					} else {
						Intent intent = new Intent(DefferentOrder.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(DefferentOrder.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	// 优惠券订单
	public void couponorder() {
		// Coupon-order toast; the context is the instance stored by onCreate.
		Toast.makeText(getIntance(), "您还没有优惠券的订单！",
				1000).show();
	}

	// 商品---所有订单
	public void all() {
		// Toast for an empty goods order list.
		Toast.makeText(getIntance(), "您还没有商品的订单",
				1000).show();
	}
	
	//没有酒店的订单
	public void hotelnorder(){
		// Toast for an empty hotel order list.
		Toast.makeText(getIntance(), "您还没有酒店的订单！",
				1000).show();
	}
	//没有充值的订单
	public void rechargeno(){
		// Toast for an empty recharge order list, shown for the short duration.
		Toast.makeText(getIntance(), "您还没有手机充值订单哦！",
				Toast.LENGTH_SHORT).show();
	}

}
