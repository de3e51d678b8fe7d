/*
 * Lets the user pick a province for hotel search. onCreate shows the located city and calls send,
 * which requests the province list with an empty parameter map. envice handles the received data
 * by copying each province's id and name from DataCenter into rows for ProvinceAdapter. Tapping a
 * row stores the province name in DataCenter, highlights the row and requests that province's
 * cities by id.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店定位省份
 * 
 */
public class HotelProvinceActivity extends Activity {
	/** 省份列表 */
	private List<Map<String, Object>> provincelist;
	/** 省份listview */
	private ListView listview;
	/** 返回按钮 */
	private Button fanhui;
	/** 城市 */
	private TextView city;
	private static HotelProvinceActivity hotelprovince;

	public static HotelProvinceActivity getIntance() {
		if (hotelprovince == null) {
			hotelprovince = new HotelProvinceActivity();
		}
		return hotelprovince;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelprovince);
		// Stored so getIntance returns the live screen; onDestroy clears it only while it still
		// points here.
		hotelprovince = this;
		fanhui = (Button) findViewById(R.id.hp_fanhui);
		city = (TextView) findViewById(R.id.hotellocate_city);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast expects the locate map to hold the city as a CharSequence.
		city.setText((CharSequence) (DataCenter.getInstance().getlocate()
				.get("city")));
		listview = (ListView) findViewById(R.id.hp_listview);
		send();
	}

	@Override
	protected void onDestroy() {
		if (hotelprovince == this) {
			hotelprovince = null;
		}
		super.onDestroy();
	}

	/**
	 * 发送获取省份列表请求
	 */
	public void send() {
		Map<String, String> map = new HashMap<String, String>();
		// setAct registers this screen with the controller before the request goes out.
		ShopCarControler.getInstance().setAct(this);
		ShopCarControler.getInstance().SendHotelProvince(map);
	}

	/**
	 * 接收到数据进行处理
	 */
	public void envice() {
		provincelist = DataCenter.getInstance().getProvincelist();
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null or empty province list still installs an adapter, with zero rows.
		if (provincelist != null && !provincelist.isEmpty()) {
			for (int i = 0; i < provincelist.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", provincelist.get(i).get("id"));
				map.put("name", provincelist.get(i).get("name"));
				list.add(map);
			}
		}
		Log.i("HotelProvince", list.size() + "");
		ProvinceAdapter adapter = new ProvinceAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				DataCenter.getInstance().setHotelprovince(
						list.get(arg2).get("name") + "");
				// Only the tapped row's background changes; rows highlighted earlier are not reset
				// here.
				arg1.setBackgroundResource(R.drawable.hotelprovince_pass);
				Map<String, String> map = new HashMap<String, String>();
				map.put("provinceId", list.get(arg2).get("id") + "");
				// setAct is not called here; the last call this screen made is the one in send.
				ShopCarControler.getInstance().SendHotelCity(map);
			}
		});
	}
}
