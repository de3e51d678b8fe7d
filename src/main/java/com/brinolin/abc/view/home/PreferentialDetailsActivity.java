/*
 * Lists the coupons that DataCenter.getCouByMap() returns, through PreferDetailsAdapter, under a
 * title taken from DataCenter.getName(). Tapping a coupon puts its id in a request map and stores
 * the full picture URL in DataCenter. It then hands this activity and the map to
 * NearControler.SendCouponDetails. Pull-to-refresh waits three seconds and ends the refresh
 * without reloading any data.
 */
package com.brinolin.abc.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.NearControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.widget.RefreshableView;

import java.util.HashMap;
import java.util.Map;

public class PreferentialDetailsActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;// 标题
	private Button btnback;// 返回
	private ListView lv;
	Map<String, Object> map1;
	private JSONArray mList;
	private PreferDetailsAdapter adepter;
	private RefreshableView refreListview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_coupon);

		tvTitle = (TextView) findViewById(R.id.name);
		tvTitle.setText(DataCenter.getInstance().getName());
		
		btnback = (Button) findViewById(R.id.btn_back);
		btnback.setOnClickListener(this);

		        // The array is read once here and shared with the adapter, so row positions in the
		        // click handler match the rendered rows.
		        mList = DataCenter.getInstance().getCouByMap();
		        Log.i("dadsadsa", ""+DataCenter.getInstance().getCouByMap());

		
		lv = (ListView) findViewById(R.id.lv_prefer_cou);
		adepter = new PreferDetailsAdapter(this, mList);
		lv.setAdapter(adepter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // position indexes the same mList the adapter renders.
				 map1 = (Map<String, Object>) mList.get(position);
				Map<String, String> map = new HashMap<String, String>();
				// The id is sent as a string. A missing id becomes "null".
				map.put("id", String.valueOf(map1.get("id")));
				String url = (String) map1.get("couponPicture");
				
				Log.i("gaggfgf", ""+map1.get("couponPicture"));
				// The same base URL as PreferDetailsAdapter is used, so the detail request sees
				// the picture shown in the list.
				DataCenter.getInstance().setIconUrl("http://coupons.example/images/" + url);
			
				// setAct runs before SendCouponDetails, so the controller is already bound to this
				// activity when the request is made.
				NearControler.getInstance().setAct(PreferentialDetailsActivity.this);
				NearControler.getInstance().SendCouponDetails(map);
			}
		});

		// -----------------------------------------------下拉刷新的点击事件---------------------------------------------------------------------
		refreListview = (RefreshableView) findViewById(R.id.refreshable_view);
		refreListview.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// The listener sleeps 3000 ms and then calls finishRefreshing; no coupons are
					// fetched again.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreListview.finishRefreshing();
			}
		}, 0);

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Registers this activity with HomeControler on every resume.
		HomeControler.getInstance().setAct(this);
		super.onResume();
	}

	
}
