/*
 * Shows one coupon order, read from maps that DataCenter holds before this screen opens. The
 * order's status string decides what the header shows and whether the reminder bar and action
 * button stay visible. The product map fills the picture and price rows, and the receipt list
 * fills an embedded card list. Clicks go three ways: back finishes the screen, the action button
 * sends a pay request or opens the review screen, and the coupon row asks ShopControler for coupon
 * details. The static couponorder field holds the current instance so those controllers can be
 * handed this screen.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 优惠券订单详情
 *
 */
public class CouponOrderDetail extends Activity implements View.OnClickListener {
	/**
	 * Holds the instance from the latest onCreate; getIntance hands it to MyControler and
	 * ShopControler, and the review branch finishes through it.
	 */
	private static CouponOrderDetail couponorder;
	private Button back, nowbuy;
	private TextView orderid, orderstatus, phone, couponname, couponnum,
			couponprice, coupontotal, couponallmoney, tvtime;
	private ImageView image;
	private LinearLayout linear, card;
	private ListView cardlist;
	private Map<String, Object> orderinfo;
	private Map<String, Object> productinfo;
	private List<Map<String, Object>> receptinfo;
	private BitmapUtils bitmapUtils;
	private SharedPreferences share;
	
	private RelativeLayout mRelateprompt;

	/**
	 * Returns the stored instance and constructs one only when none has been stored yet.
	 */
	public static CouponOrderDetail getIntance() {
		if (couponorder == null) {
			couponorder = new CouponOrderDetail();
		}
		return couponorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponorderdetail);
		couponorder = this;
		// The "userid" preferences file is shared with other screens; onClick treats a stored "id"
		// of 0 as not logged in.
		share = getSharedPreferences("userid", Activity.MODE_PRIVATE);
		back = (Button) findViewById(R.id.couponorderdetail_fanhui);
		back.setOnClickListener(this);
		mRelateprompt=(RelativeLayout) findViewById(R.id.tixing);
		tvtime=(TextView) findViewById(R.id.text_time);
		orderid = (TextView) findViewById(R.id.coupondetail_orderid);
		orderstatus = (TextView) findViewById(R.id.coupondetail_status);
		couponname = (TextView) findViewById(R.id.coupondetail_jieshao);
		couponprice = (TextView) findViewById(R.id.coupondetail_xianjia);
		couponnum = (TextView) findViewById(R.id.coupondetail_num);
		coupontotal = (TextView) findViewById(R.id.coupondetail_zongjia);
		phone = (TextView) findViewById(R.id.coupondetail_phone);
		couponallmoney = (TextView) findViewById(R.id.order_zonge);
		image = (ImageView) findViewById(R.id.coupondetail_image);
		nowbuy = (Button) findViewById(R.id.coupon_order);
		linear = (LinearLayout) findViewById(R.id.coupon_linear);
		card = (LinearLayout) findViewById(R.id.coupondetail_kami);
		cardlist = (ListView) findViewById(R.id.cod_cardlist);
		linear.setOnClickListener(this);
		nowbuy.setOnClickListener(this);
		// DataCenter must be filled before this screen starts; orderinfo and productinfo are
		// null-checked, but receptinfo must be non-null because its size is read below.
		orderinfo = DataCenter.getInstance().getCouponorderinfo();
		productinfo = DataCenter.getInstance().getCouponpruductinfo();
		receptinfo = DataCenter.getInstance().getRecepectmessageinfo();
		phone.setText(DataCenter.getInstance().getReciept_phoneNum());
		if (orderinfo != null) {
			orderid.setText(String.valueOf(orderinfo.get("order_sn")));
			// A "待评论" status is displayed as "完成", while the raw status still drives the branches
			// below and onClick.
			if(String.valueOf(orderinfo.get("status")).equals("待评论")){
				orderstatus.setText("完成");
			}else{
				orderstatus.setText(String.valueOf(orderinfo.get("status")));
			}
			tvtime.setText(String.valueOf(orderinfo.get("valid_time")));
			// The order type is kept in DataCenter so that both click requests can send it back,
			// as order_type for payment and request_type for coupon details.
			DataCenter.getInstance().setCouponEatBuy(
					String.valueOf(orderinfo.get("order_type")));
			couponallmoney.setText(String.valueOf(orderinfo.get("total_price")));
			// Only "未付款" leaves the reminder bar and the button visible, with the button
			// relabelled; every other status hides both.
			if (String.valueOf(orderinfo.get("status")).equals("未付款")) {
				mRelateprompt.setVisibility(View.VISIBLE);
				nowbuy.setText("立即支付");
			} else if (String.valueOf(orderinfo.get("status")).equals(
					"已取消")) {
				mRelateprompt.setVisibility(View.GONE);
				nowbuy.setVisibility(View.GONE);
			} else if (String.valueOf(orderinfo.get("status")).equals(
					"待评论")) {
				mRelateprompt.setVisibility(View.GONE);
				nowbuy.setVisibility(View.GONE);
				nowbuy.setText("立即评价");
			} else if (String.valueOf(orderinfo.get("status")).equals(
					"完成")) {
				mRelateprompt.setVisibility(View.GONE);
				nowbuy.setVisibility(View.GONE);
				
			}else {
				mRelateprompt.setVisibility(View.GONE);
				nowbuy.setVisibility(View.GONE);
			}
		}
		// The image loader is configured once with the same placeholder for loading and failure;
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		if (productinfo != null) {
			bitmapUtils.display(image,
					String.valueOf(productinfo.get("pic")));
			couponname.setText(String.valueOf(productinfo.get("name")));
			couponprice.setText(String.valueOf(productinfo.get("price")));
			couponnum.setText(String.valueOf(productinfo.get("number")));
			coupontotal.setText(String.valueOf(productinfo.get("subtotal")));
		}
		// The card section appears only when receptinfo has entries, and the list is disabled so
		// its rows don't respond to taps.
		if (receptinfo.size() == 0) {
			card.setVisibility(View.GONE);
		} else {
			card.setVisibility(View.VISIBLE);
			cardlist.setEnabled(false);
			CouponDetailCardAdapter adapter = new CouponDetailCardAdapter(this,
					receptinfo);
			cardlist.setAdapter(adapter);
			Utils.setListViewHeightBasedOnChildren(cardlist);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.couponorderdetail_fanhui:
			this.finish();
			break;
		case R.id.coupon_order:
			// A missing preferences object or a stored id of 0 sends the user to LoginActivity
			// instead of acting on the order.
			if (share != null) {
				int userid = share.getInt("id", 0);
				if (userid != 0) {
					// For an unpaid order the request is {request=order_pay, order_id=order_sn
					// value, order_type=stored type}; the controller is given this screen before
					// the request is sent.
					if (String.valueOf(orderinfo.get("status")).equals("未付款")) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("request", "order_pay");
						map.put("order_id",
								String.valueOf(orderinfo.get("order_sn")));
						map.put("order_type", DataCenter.getInstance()
								.getCouponEatBuy());
						MyControler.getInstance().setAct(getIntance());
						MyControler.getInstance().sendNowPay(map);
					}else if(String.valueOf(orderinfo.get("status")).equals("待评论")){
						
						// The review screen receives the order's order_id field, not order_sn, and
						// this screen is then closed.
						Intent intent = new Intent();
						intent.setClass(CouponOrderDetail.this, WDPJActivity.class);
						intent.putExtra("order_id", String.valueOf(orderinfo.get("order_id")));
						Log.i("WD", "putorderid"+String.valueOf(orderinfo.get("order_id")));
						startActivity(intent);
						CouponOrderDetail.getIntance().finish();
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(CouponOrderDetail.this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(CouponOrderDetail.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.coupon_linear:
			// productinfo must be non-null here, because its id becomes coupon_id in the coupon
			// detail request.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("request", "coupon_information");
			map.put("request_type", DataCenter.getInstance().getCouponEatBuy());
			map.put("coupon_id", String.valueOf(productinfo.get("id")));
			ShopControler.getInstance().setAct(getIntance());
			ShopControler.getInstance().sendCouponInformation(map);
			break;
		}

	}
}
