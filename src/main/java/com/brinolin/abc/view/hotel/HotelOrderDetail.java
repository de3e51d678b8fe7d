/*
 * Shows one hotel order from the order-detail map cached in DataCenter and lets the user cancel it
 * or start a new booking. onCreate binds the views and fills them from the nested "order" map. It
 * keeps the order's serialId for cancelling and hides the cancel button when the order is flagged
 * as not cancelable. Cancelling needs a stored user id; without one the login screen opens and
 * this one closes. sendlist is a separate entry point that requests the user's order list using
 * the same stored id and phone.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店预订明细
 * 
 */
public class HotelOrderDetail extends Activity implements OnClickListener {
	/** 订单号 */
	private TextView ordernum;
	/** 状态 */
	private TextView orderstatus;
	/** 时间 */
	private TextView ordertime;
	/** 价格 */
	private TextView orderprice;
	/** 担保价格 */
	private TextView orderdanbao;
	/** 点评价格 */
	private TextView orderdianping;
	/** 房间类型 */
	private TextView orderroomtype;
	/** 间数 */
	private TextView orderroomnum;
	/** 地址 */
	private TextView orderaddress;
	/** 入住日期 */
	private TextView indate;
	/** 退房日期 */
	private TextView outdate;
	/** 付款类型 */
	private TextView paytype;
	/** 保留时间 */
	private TextView lasttime;
	/** 入住人 */
	private TextView username;
	/** 联系手机 */
	private TextView phone;
	/** 酒店名称 */
	private TextView hotelname;
	/** 返回 */
	private Button fanhui;
	/** 取消预定 */
	private Button cancle;
	/** 继续预定 */
	private Button continuehotel;
	private static HotelOrderDetail hotelhdetail;

	/**
	 * Returns the instance onCreate stored, or a bare object when none has been stored.
	 */
	public static HotelOrderDetail getIntance() {
		if (hotelhdetail == null) {
			hotelhdetail = new HotelOrderDetail();
		}
		return hotelhdetail;
	}

	/** 用户ID */
	private int userid = 0;
	/** 订单号 */
	String orderid;
	/** 用户信息 */
	private SharedPreferences shareUser;
	/** 订单信息 */
	private Map<String, Object> order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelorderdetail);
		// getIntance hands this live screen to the controller's cancel and list callbacks.
		hotelhdetail = this;
		fanhui = (Button) findViewById(R.id.hod_fanhui);
		cancle = (Button) findViewById(R.id.hod_cancle);
		continuehotel = (Button) findViewById(R.id.hod_contin);

		orderstatus = (TextView) findViewById(R.id.hod_status);
		ordernum = (TextView) findViewById(R.id.hod_num);
		ordertime = (TextView) findViewById(R.id.hod_datetime);
		orderprice = (TextView) findViewById(R.id.hod_price);
		orderdanbao = (TextView) findViewById(R.id.hod_danbaoprice);
		orderdianping = (TextView) findViewById(R.id.hod_dianpingprice);
		orderroomtype = (TextView) findViewById(R.id.hod_bedstyle);
		orderroomnum = (TextView) findViewById(R.id.hod_jianshu);
		orderaddress = (TextView) findViewById(R.id.hod_address);
		indate = (TextView) findViewById(R.id.hod_indate);
		outdate = (TextView) findViewById(R.id.hod_outdate);
		paytype = (TextView) findViewById(R.id.hod_paystype);
		lasttime = (TextView) findViewById(R.id.hod_lasttime);
		username = (TextView) findViewById(R.id.hod_people);
		phone = (TextView) findViewById(R.id.hod_phone);
		hotelname = (TextView) findViewById(R.id.hod_hotelname);
		fanhui.setOnClickListener(this);
		cancle.setOnClickListener(this);
		continuehotel.setOnClickListener(this);
		shareUser = getSharedPreferences("userid", MODE_PRIVATE);
		// With a null or empty order map every field keeps its layout text and orderid stays null,
		// so a later cancel click sends nothing.
		order = DataCenter.getInstance().getHotelOrderDetail();
		if (order != null && !order.isEmpty()) {
			Map<String, Object> orderdetail = (Map<String, Object>) order
					.get("order");
			orderid = orderdetail.get("serialId") + "";

			ordernum.setText(orderdetail.get("serialId") + "");
			ordertime.setText(orderdetail.get("createDate") + "");

			// Amounts are prefixed with "￥", so a missing amount shows as "￥null".
			orderprice.setText("￥" + orderdetail.get("orderAmount"));

			orderdanbao.setText("￥" + orderdetail.get("guaranteeAmount"));

			orderdianping.setText("￥" + orderdetail.get("prizeAmount"));

			orderroomtype.setText(orderdetail.get("roomName") + "");
			// "间" is appended to the room count, so 2 becomes "2间".
			orderroomnum.setText(orderdetail.get("roomQuantity") + "" + "间");
			orderaddress.setText(StringUtil.stringnull(orderdetail
					.get("hotelAddress")) + "");
			indate.setText(StringUtil.stringnull(orderdetail.get("checkin"))
					+ "");
			outdate.setText(StringUtil.stringnull(orderdetail.get("checkout"))
					+ "");

			username.setText(StringUtil
					.stringnull(orderdetail.get("guestName")) + "");
			phone.setText(StringUtil.stringnull(orderdetail.get("guestMobile"))
					+ "");
			hotelname.setText(StringUtil.stringnull(orderdetail.get("hotelName"))
					+ "");
			// String.valueOf turns a missing flag into "null", so only an explicit "0" hides the
			// cancel button.
			if (String.valueOf(orderdetail.get("enableCanel")).equals("0")) {
				cancle.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points here, so a newer detail screen
		// created before this one is destroyed keeps its registration.
		if (hotelhdetail == this) {
			hotelhdetail = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hod_fanhui:
			finish();
			break;
		case R.id.hod_cancle:
			if (shareUser != null) {
				// The id is read again at click time; 0 is the default when no id was stored and
				// is treated as logged out.
				userid = shareUser.getInt("id", 0);
				if (userid != 0) {
					if (orderid != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						// The user id is sent as a string, together with cancel reason code "1".
						map.put("userId", "" + userid);
						map.put("serialId", orderid);
						map.put("cancelReasonCode", "1");
						ShopCarControler.getInstance().setAct(this);
						ShopCarControler.getInstance()
								.SendHotelOrdercancle(map);
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				// This gives the same login redirect as above, for the case where no preferences
				// object is held.
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.hod_contin:
			// Opens the hotel screen for a new booking without closing this one.
			Intent intent = new Intent(HotelOrderDetail.this,HotelActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新列表
	 */
	public void sendlist() {

		if (shareUser != null) {
			userid = shareUser.getInt("id", 0);
			if (userid != 0) {
				// Unlike the cancel request, userId goes in as an int here, and setAct is not
				// called before the send.
				DataCenter.getInstance().setHotelchonse("1");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("userId", userid);
				// The phone defaults to "" when none is stored.
				map.put("guestMobile", shareUser.getString("phone", ""));
				ShopCarControler.getInstance().SendHotelOrderList(map);
			}
		}

	}
}
