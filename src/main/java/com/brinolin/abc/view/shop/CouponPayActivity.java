/*
 * Shows a coupon order ready for payment, filled from DataCenter.getCouponorder(): order id,
 * amount, pay method name, pay description and valid time. The submit button calls sendpay(). When
 * the "userid" preferences hold a nonzero id, sendpay sends an "order_pay" request with the stored
 * order id and the DataCenter mode through ShopControler; otherwise it opens LoginActivity. The
 * static couponpay field holds the live instance from onCreate until onDestroy.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class CouponPayActivity extends Activity implements View.OnClickListener {
	private TextView tvOdNumber;
	private TextView tvAmount;
	private TextView tvType;
	private TextView tvOrderDetials;
	private Button btnSubmit;
	private Button btnBack;
	private SharedPreferences share;
	Map<String, Object> couponmap;
	private TextView tvtime;
	private String orderid;
	private static CouponPayActivity couponpay;
	public static CouponPayActivity getInstence() {
		if (null == couponpay) {
			couponpay = new CouponPayActivity();
		}
		return couponpay;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponorderactivity);
		couponpay = this;
		btnBack = (Button) findViewById(R.id.order_back);//返回
		tvtime = (TextView) findViewById(R.id.text_time);
		share = getSharedPreferences("userid", Context.MODE_PRIVATE);
		//订单编号
		tvOdNumber = (TextView) findViewById(R.id.tv_order_num);
		//订单金额
		tvAmount = (TextView) findViewById(R.id.tv_order_mon);
		//支付方式名称
		tvType = (TextView) findViewById(R.id.tv_pay_type);
		//支付信息
		tvOrderDetials = (TextView) findViewById(R.id.order_detials);
		//确认支付按钮
		btnSubmit = (Button) findViewById(R.id.btn_submit_now);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		couponmap=DataCenter.getInstance().getCouponorder();
		
		if(couponmap!=null&&!couponmap.isEmpty())
		{
			// Kept for sendpay; a missing key becomes the string "null" rather than null.
			orderid = String.valueOf(couponmap.get("coupon_orderid"));
			tvOdNumber.setText(String.valueOf(couponmap.get("coupon_orderid")));
			// The amount is shown only when the pay name is present and not null, since valueOf
			// turns null into "null".
			if(!String.valueOf(couponmap.get("coupon_pay_name")).equals("null"))
			{
			tvAmount.setText("￥"+couponmap.get("coupon_orderprice"));
			}
			tvType.setText(String.valueOf(couponmap.get("coupon_pay_name")));
			tvOrderDetials.setText(String.valueOf(couponmap.get("coupon_pay_desc")));
			tvtime.setText(String.valueOf(couponmap.get("valid_time")));
		}else{
			// With no order map, orderid stays null and sendpay would send a null order id.
			return;
		}
	}
	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points here, so a newer instance stored by its own
		// onCreate is kept.
		if (couponpay == this) {
			couponpay = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			finish();
			break;
		case R.id.btn_submit_now:
			//发送订单的支付
			sendpay();
			break;
		default:
			break;
		}
	}
	public void sendpay(){
		int userid = 0;
		if(share!=null){
			// A missing key gives 0, which sends the user to the login screen.
			userid = share.getInt("id", 0);
			if(userid!=0){
				Map<String,Object> param = new HashMap<String, Object>();
				param.put("request","order_pay");
				param.put("order_id", orderid);
				// The order type is the global mode, which CouponOrderAdapter sets from a tapped
				// order's type.
				param.put("order_type",DataCenter.getInstance().getCouponEatBuy());
				ShopControler.getInstance().setAct(this);
				ShopControler.getInstance().sendOrderPay(param);
			}else{
	    		//跳转到登录页面
    			Intent intent1 = new Intent();
    			intent1.setClass(this, LoginActivity.class);
    			startActivity(intent1);
			}
		}else{
    		//跳转到登录页面
			Intent intent1 = new Intent();
			intent1.setClass(this, LoginActivity.class);
			startActivity(intent1);
		}
	}
}
