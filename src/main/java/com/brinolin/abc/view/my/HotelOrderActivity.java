/*
 * Lists the hotel orders already held in DataCenter and lets the user open one. excure copies each
 * order into a row map with short keys for HotelOrderAdapter. A row tap sends that row's serial id
 * through ShopCarControler to request the order's details.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelOrderActivity extends Activity{
	private ListView listview;
	/**
	 * Row maps in list order, kept as a field so the click handler can look up a tapped position.
	 */
	private List<Map<String,Object>> listHotelOrder;
	private Map<String , Object> hotelorder;
	private Button fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelorder);
		fanhui=(Button)findViewById(R.id.hotelorder_fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelOrderActivity.this.finish();
			}
		});
		listview =(ListView)findViewById(R.id.hotelorder_listview);
		listHotelOrder = new ArrayList<Map<String,Object>>();
		excure();
	}

	public void excure(){
		hotelorder = DataCenter.getInstance().getHotelOrderList();
		// With no data the list gets no adapter and stays empty.
		if(hotelorder==null || hotelorder.isEmpty()){
			return;
		}else{
			// Expects the list of order maps under "orderList"; e.g. the second entry's serialId,
			// orderAmount, hotelName and createDate become row 1's id, price, name and date.
			List<Map<String,Object>> HotelOrderlist = (List<Map<String, Object>>) hotelorder.get("orderList");
			Log.i("Hotelorder", ""+HotelOrderlist+HotelOrderlist.size());
			Log.i("Hotelorder", ""+HotelOrderlist.size());
			for(int i=0;i<HotelOrderlist.size();i++){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("id", HotelOrderlist.get(i).get("serialId"));
				map.put("price", HotelOrderlist.get(i).get("orderAmount"));
				map.put("name", HotelOrderlist.get(i).get("hotelName"));
				map.put("date", HotelOrderlist.get(i).get("createDate"));
				listHotelOrder.add(map);
			}
			HotelOrderAdapter adapter=new HotelOrderAdapter(this, listHotelOrder);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The flag is set to "0" and the activity is registered with the controller
					// before the detail request is sent.
					DataCenter.getInstance().setListHotel("0");
					Map<String,Object> map=new HashMap<String,Object>();
					// Position arg2 indexes the same list the adapter shows, and the row's id goes
					// back out under its original key serialId.
					map.put("serialId", listHotelOrder.get(arg2).get("id"));
					ShopCarControler.getInstance().setAct(HotelOrderActivity.this);
					ShopCarControler.getInstance().SendHotelOrderDetail(map);
				}
			});
		}
	}
}
