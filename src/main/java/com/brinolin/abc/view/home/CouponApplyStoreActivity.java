/*
 * Lists the stores where a coupon applies. setupView takes the merchantBranchList array from the
 * coupon list held by DataCenter and shows it through ApplyStoreAdapter, and the close button ends
 * the screen.
 */
package com.brinolin.abc.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;

/**
 * 
 * 类名称：CouponApplyStoreActivity <br>
 * 功能描述:申请优惠券的门店展示页面
 * 
 */
public class CouponApplyStoreActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnClose;
	private ListView couponLv;
	private ApplyStoreAdapter adapter;
	private TextView tvBranchName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apply_store);
		setupView();
	}
	
	/**
	 * 初始化页面
	 */
	private void setupView() {
		// The coupon list must already be in DataCenter when this screen starts, and its
		// merchantBranchList value is cast directly to a fastjson JSONArray.
		JSONArray jsa=(JSONArray) DataCenter.getInstance().getCouponList().get("merchantBranchList");
		adapter = new ApplyStoreAdapter(CouponApplyStoreActivity.this, jsa);
		btnClose = (Button) findViewById(R.id.close);
		btnClose.setOnClickListener(CouponApplyStoreActivity.this);
		couponLv = (ListView) findViewById(R.id.coupon_lv);
		couponLv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Registers this screen with HomeControler before super.onResume runs, on every return to
		// the foreground.
		HomeControler.getInstance().setAct(this);
		super.onResume();
	}
}
