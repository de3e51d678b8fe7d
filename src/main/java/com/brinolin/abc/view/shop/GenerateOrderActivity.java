/*
 * Shows an order confirmation built from DataCenter.getOrderComfigList(): order id, valid time,
 * payment type, description and price. If DataCenter holds a selected bonus with a "currency"
 * value, the bonus row is shown and the price is reduced by that amount. The bonus is then cleared
 * so it applies to only one build of the screen. Back closes this screen and the cart screen, pay
 * sends an "order_pay" request, and the find button starts a bonus query. The static pay field
 * points at the live instance from onCreate until onDestroy.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.shopcar.ShopCarActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GenerateOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private static GenerateOrderActivity pay;

	private Button btnBack, btnSubmit, btnfind;

	private TextView tvOdNumber, tvAmount, tvType, tvTime, tvOrderDetials,bonus;

	private LinearLayout linearBouns;

	private SharedPreferences share;

	ImageView imageline;
	
	private String price;



	public static GenerateOrderActivity getInstance() {
		if (pay == null) {
			pay = new GenerateOrderActivity();
		}
		return pay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comfig);
		pay = this;
		ShopControler.getInstance().setAct(this);
		// Because pay was set to this just above, getInstance here returns this activity, so the
		// preferences are read through the running screen.
		share = GenerateOrderActivity.getInstance().getSharedPreferences(
				"userid", Activity.MODE_PRIVATE);
		setupView();
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still points here, so a newer screen's registration
		// survives an older screen being destroyed.
		if (pay == this) {
			pay = null;
		}
		super.onDestroy();
	}

	private void setupView() {

		tvOdNumber = (TextView) findViewById(R.id.tv_order_num);
		tvAmount = (TextView) findViewById(R.id.tv_order_mon);
		tvType = (TextView) findViewById(R.id.tv_pay_type);
		tvTime = (TextView) findViewById(R.id.text_time);
		// 抵扣
		linearBouns = (LinearLayout) findViewById(R.id.comfig_bouns);
		tvOdNumber.setText(String.valueOf(DataCenter.getInstance()
				.getOrderComfigList().get("orderid")));
		tvTime.setText(String.valueOf(DataCenter.getInstance()
				.getOrderComfigList().get("valid_time")));
		tvType.setText(String.valueOf(DataCenter.getInstance()
				.getOrderComfigList().get("paymenttype")));
		tvOrderDetials = (TextView) findViewById(R.id.order_detials);
		bonus = (TextView) findViewById(R.id.order_comfigbonus);
		imageline = (ImageView) findViewById(R.id.genersteimage);
		tvOrderDetials.setText(""
				+ DataCenter.getInstance().getOrderComfigList()
						.get("pay_desc"));
		btnBack = (Button) findViewById(R.id.order_back);
		btnBack.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit_now);
		btnSubmit.setOnClickListener(this);
		btnfind = (Button) findViewById(R.id.btn_find_now);
		btnfind.setOnClickListener(this);
		tvAmount.setText("￥"
				+ DataCenter.getInstance().getOrderComfigList().get("price"));
		
		// Deduction example: price 100 and currency 15 give BigDecimal 100.0 − 15.0 = 85.0, shown
		// as "￥85.0".
		JSONObject map = DataCenter.getInstance().getBonusid();
		if (map != null) {
			if (map.get("currency") != null) {
				linearBouns.setVisibility(View.VISIBLE);
				imageline.setVisibility(View.VISIBLE);
				price = String.valueOf(map.get("currency"));
				bonus.setText("￥" + price);
				BigDecimal prices = BigDecimal.valueOf(Double
						.parseDouble(String.valueOf(DataCenter.getInstance()
								.getOrderComfigList().get("price"))))
						.subtract(BigDecimal.valueOf(Double.parseDouble(price)));
				tvAmount.setText("￥" + (prices.toPlainString()));
			} else {
				linearBouns.setVisibility(View.GONE);
			}
			// Reset after being read, whether or not it held a currency, so the same bonus is not
			// applied again.
			DataCenter.getInstance().setBonusid(null);

		} else {
			linearBouns.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.order_back:

			// Also finishes the cart screen, so going back skips past it.
			ShopCarActivity.getInstance().finish();
			this.finish();

			break;
		// 前往支付
		case R.id.btn_submit_now:
			sendpay();

			break;
		// 前往抵扣
		case R.id.btn_find_now:
			// Reads the same "userid" preferences file as the rest of the flow, fetched through
			// BuyNowActivity's instance.
			SharedPreferences share = BuyNowActivity.getInstance()
					.getSharedPreferences("userid", Activity.MODE_PRIVATE);
			if (share != null) {
				int userid = share.getInt("id", 0);
				if (userid != 0) {

					// 点击选择
					DataCenter.getInstance().setChoseBonus("1");
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					ShopControler.getInstance().setAct(this);
					ShopControler.getInstance().sendBonusQuery(map);
				} else {
					Intent intent = new Intent();
					intent.setClass(GenerateOrderActivity.getInstance(),
							LoginActivity.class);
					GenerateOrderActivity.getInstance().startActivity(intent);
				}
			}

			break;

		default:
			break;
		}

	}

	// 调用后台接口，
	public void sendpay() {
		if (share != null) {

			int userid = share.getInt("id", 0);
			if (userid != 0) {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("request", "order_pay");
				maps.put("order_id",
						String.valueOf(DataCenter.getInstance()
								.getOrderComfigList().get("orderid")));
				maps.put("order_type", "goods");
				ShopControler.getInstance().setAct(this);
				ShopControler.getInstance().sendOrderPay(maps);
			} else {
				Intent intent = new Intent();
				intent.setClass(GenerateOrderActivity.getInstance(),
						LoginActivity.class);
				GenerateOrderActivity.getInstance().startActivity(intent);
			}
		}
	}
}
