/*
 * Lists the branch stores a coupon applies to. onCreate reads the "merchantBranchList" JSONArray
 * from DataCenter's coupon map once and binds it through ApplyStoreAdapter to a ListView. The back
 * button finishes the screen. onResume registers it with HotAppControler.
 */
package com.brinolin.abc.view.app.hotapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;

public class CouponApplyStoreActivity extends Activity implements View.OnClickListener {
    private Button btnClose;
    private ApplyStoreAdapter adapter;
    private ListView couponLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.apply_storea);
	setupView();
    }

    /**
     * The coupon map must already be loaded into DataCenter before this screen opens; later
     * changes to it are not shown.
     */
    private void setupView() {
	adapter = new ApplyStoreAdapter(this, (JSONArray) DataCenter
		.getInstance().getCouponList().get("merchantBranchList"));
	btnClose = (Button) findViewById(R.id.btn_back_pl);
	btnClose.setOnClickListener(this);
	couponLv = (ListView) findViewById(R.id.coupon_lv);
	couponLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.btn_back_pl) {
	    finish();
	}
    }

    @Override
    protected void onResume() {
	HotAppControler.getInstance().setAct(this);
	super.onResume();
    }
}
