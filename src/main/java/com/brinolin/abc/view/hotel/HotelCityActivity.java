/*
 * Lists the cities of the province named in DataCenter. When a city is tapped, it stores the
 * city's id and name in DataCenter, finishes the current HotelActivity and starts a new one, which
 * reads the city in its onCreate.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelCityActivity extends Activity {
	private ListView listview;
	private Button fanhui;
	private TextView provincename;
	private List<Map<String, Object>> citylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelcity);
		fanhui = (Button) findViewById(R.id.hpcity_fanhui);
		provincename = (TextView) findViewById(R.id.city_title);
		provincename.setText(DataCenter.getInstance().getHotelprovince());
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.hpcity_listview);
		envice();

	}

	/**
	 * Copies only id and name from each DataCenter city entry into new maps. A null or empty city
	 * list gives an empty list, and an adapter is still attached.
	 */
	public void envice() {
		citylist = DataCenter.getInstance().getCitylist();
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (citylist != null && !citylist.isEmpty()) {
			for (int i = 0; i < citylist.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", citylist.get(i).get("id"));
				map.put("name", citylist.get(i).get("name"));
				list.add(map);
			}
		}
		Log.i("HotelProvince", list.size() + "");
		ProvinceAdapter adapter = new ProvinceAdapter(HotelCityActivity.this,
				list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Finishes the registered search screen before starting a fresh one so that the
				// city label is rebuilt from DataCenter.
				HotelActivity.getIntance().finish();
				view.setBackgroundResource(R.drawable.hotelprovince_pass);
				DataCenter.getInstance().setCityid(
						String.valueOf(list.get(position).get("id")));
				DataCenter.getInstance().setCityname(
						String.valueOf(list.get(position).get("name")));
				Intent intent = new Intent(HotelCityActivity.this,
						HotelActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
