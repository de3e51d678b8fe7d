/*
 * Lists nearby hotels from the list response cached in DataCenter, shows the current street
 * address, and requests the list again when the user searches or picks a sort tab. onCreate binds
 * the views and registers this screen as the click handler for the search icon and the three sort
 * tabs. It then calls hotellist, which flattens each hotel into a row map for NearHotelAdapter.
 * Every request edits the shared search-parameter map from DataCenter, writes it back, sets the
 * list flag to "1", and hands the map to ShopCarControler after registering this screen through
 * setAct. Tapping a row requests that hotel's detail by hotelId.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店预订列表
 * 
 */
public class HotelListActivity extends Activity implements OnClickListener {
	/** 返回按钮 */
	private Button fanhui;
	/** 搜索输入框 */
	private EditText edittext;
	/** 列表view */
	private ListView listview;
	/** 搜索按钮 */
	private ImageView search;
	/** 定位 */
	private TextView locate;
	/** 评价 */
	private TextView pingjia;
	/** 距离 */
	private TextView juli;
	/** 价格 */
	private TextView price;
	/** 用户信息 */
	private SharedPreferences shareUser;

	static HotelListActivity hotellist;

	/**
	 * Returns the instance onCreate last stored, and creates a bare object only when none has been
	 * stored yet.
	 */
	public static HotelListActivity getIntance() {
		if (hotellist == null) {
			hotellist = new HotelListActivity();
		}
		return hotellist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotellist);
		// Stored here so getIntance returns the screen that is actually showing.
		hotellist = this;
		fanhui = (Button) findViewById(R.id.hotellist_fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareUser = getSharedPreferences("userid", MODE_PRIVATE);
		edittext = (EditText) findViewById(R.id.hotellist_edit);
		search = (ImageView) findViewById(R.id.hotellist_search);
		listview = (ListView) findViewById(R.id.hotellist_listview);
		locate = (TextView) findViewById(R.id.hotellist_locate);
		pingjia = (TextView) findViewById(R.id.hotellist_ping);
		juli = (TextView) findViewById(R.id.hotellist_juli);
		price = (TextView) findViewById(R.id.hotellist_price);
		Log.i("Hotelist", (String) DataCenter.getInstance().getlocate().get("street")
				+ "");
		// StringUtil.stringnull checks street and street number separately before they are
		// joined.
		locate.setText(""
				+ StringUtil.stringnull((String) (DataCenter.getInstance().getlocate()
						.get("street"))) + StringUtil.stringnull((String) (DataCenter.getInstance()
						.getlocate().get("streetNumber"))));
		pingjia.setOnClickListener(this);
		juli.setOnClickListener(this);
		price.setOnClickListener(this);
		search.setOnClickListener(this);
		// The list is drawn from whatever DataCenter already holds; this screen sends no list
		// request of its own on creation.
		hotellist();
	}

	/**
	 * 酒店列表
	 */
	public void hotellist() {
		Map<String, Object> hotel = DataCenter.getInstance().getHotellist();
		// This local list shadows the static field of the same name. The item-click listener below
		// captures it, so position arg2 indexes the same rows the adapter shows.
		final List<Map<String, Object>> hotellist = new ArrayList<Map<String, Object>>();
		if (hotel != null && !hotel.isEmpty()) {
			String baseurl = hotel.get("imageBaseUrl") + "";
			// The base URL is saved in DataCenter and also prefixed to each row's image path
			// below.
			DataCenter.getInstance().setHotelimage(baseurl);
			List<Map<String, Object>> list = (List<Map<String, Object>>) hotel
					.get("hotelList");
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("hotelId",
						StringUtil.stringnull(list.get(i).get("hotelId")));
				map.put("hotelName",
						StringUtil.stringnull(list.get(i).get("hotelName")));
				map.put("nearBy",
						StringUtil.stringnull(list.get(i).get("nearBy")));
				// starRated and commentCount are nested maps; their inner values are copied flat
				// into the row, so the adapter reads only one level.
				Map<String, Object> starrate = (Map<String, Object>) list.get(i)
						.get("starRated");
				Log.i("Hotel", "starRatedName" + starrate.get("starRatedName"));
				map.put("starRatedName",
						StringUtil.stringnull(starrate.get("starRatedName")));
				map.put("lowestPrice",
						StringUtil.stringnull(list.get(i).get("lowestPrice")));
				map.put("distance",
						StringUtil.stringnull(list.get(i).get("distance")));
				map.put("img", baseurl + list.get(i).get("img"));
				Map<String, Object> comment = ((Map<String, Object>) list
						.get(i).get("commentCount"));
				Log.i("Hotel", "commenttotal" + comment.get("commentTotal")
						+ comment.get("commentGood"));
				String commenttotal = comment.get("commentTotal") + "";
				String goodcomment = comment.get("commentGood") + "";
				DecimalFormat df = new DecimalFormat("0.0");
				// 好评率换算为五分制评分
				String bar = df.format((double) Integer.parseInt(goodcomment) / Integer.parseInt(commenttotal)
						* 5);
				Log.i("Hotel", "bar" + ("NaN".equalsIgnoreCase(bar) ? "" : bar));
				// A NaN result becomes an empty grade; otherwise "分" is appended, giving for
				// example "4.0分".
				map.put("grade", "NaN".equalsIgnoreCase(bar) ? "" : bar + "分");

				hotellist.add(map);
			}
			NearHotelAdapter adapter = new NearHotelAdapter(hotellist, this);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					Map<String, String> map = new HashMap<String, String>();
					// Only the hotelId goes into the detail request, as a string.
					map.put("hotelId", hotellist.get(arg2).get("hotelId") + "");
					ShopCarControler.getInstance().setAct(HotelListActivity.this);
					ShopCarControler.getInstance().SendHotelDetail(map);
				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotellist_search:
			// An empty keyword shows a toast and sends nothing. The sortType already in the shared
			// map is not touched, so a search reuses the last sort chosen.
			if (!edittext.getText().toString().equals("")) {
				DataCenter.getInstance().setListHotel("1");
				Map<String, String> map2 = DataCenter.getInstance()
						.getHotelsearchlist();
				map2.put("keyword", edittext.getText().toString());
				DataCenter.getInstance().setHotelsearchlist(map2);
				ShopCarControler.getInstance().setAct(HotelListActivity.this);
				ShopCarControler.getInstance().SendHotelList(map2);
			} else {
				Toast.makeText(HotelListActivity.this, "搜索词不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hotellist_ping:
			// On each tab click, the chosen tab gets the selected background and white text and
			// the other two revert to the plain background and gray.
			price.setBackgroundResource(R.drawable.hotellist_bottom);
			pingjia.setBackgroundResource(R.drawable.hotellist_bottompass);
			juli.setBackgroundResource(R.drawable.hotellist_bottom);
			pingjia.setTextColor(Color.WHITE);
			juli.setTextColor(Color.GRAY);
			price.setTextColor(Color.GRAY);

			DataCenter.getInstance().setListHotel("1");
			Map<String, String> map3 = DataCenter.getInstance()
					.getHotelsearchlist();
			// The rating tab sends sortType "3" together with the current keyword, even when the
			// keyword is empty.
			map3.put("sortType", "3");
			map3.put("keyword", edittext.getText().toString());
			DataCenter.getInstance().setHotelsearchlist(map3);
			ShopCarControler.getInstance().setAct(HotelListActivity.this);
			ShopCarControler.getInstance().SendHotelList(map3);
			break;
		case R.id.hotellist_juli:

			juli.setTextColor(Color.WHITE);
			pingjia.setTextColor(Color.GRAY);
			price.setTextColor(Color.GRAY);
			price.setBackgroundResource(R.drawable.hotellist_bottom);
			juli.setBackgroundResource(R.drawable.hotellist_bottompass);
			pingjia.setBackgroundResource(R.drawable.hotellist_bottom);

			DataCenter.getInstance().setListHotel("1");
			Map<String, String> map = DataCenter.getInstance()
					.getHotelsearchlist();
			// The distance tab sends sortType "5", again with the current keyword.
			map.put("sortType", "5");
			map.put("keyword", edittext.getText().toString());
			DataCenter.getInstance().setHotelsearchlist(map);
			ShopCarControler.getInstance().setAct(HotelListActivity.this);
			ShopCarControler.getInstance().SendHotelList(map);
			break;
		case R.id.hotellist_price:
			price.setTextColor(Color.WHITE);
			pingjia.setTextColor(Color.GRAY);
			juli.setTextColor(Color.GRAY);
			juli.setBackgroundResource(R.drawable.hotellist_bottom);
			price.setBackgroundResource(R.drawable.hotellist_bottompass);
			pingjia.setBackgroundResource(R.drawable.hotellist_bottom);
			// The price label's arrow holds the toggle state. "↓价格" switches to "↑价格" and sends
			// sortType "1", and "↑价格" switches back and sends "2". Any other label only restyles
			// the tabs and sends nothing.
			if (price.getText().toString().equals("↓价格")) {
				price.setText("↑价格");

				DataCenter.getInstance().setListHotel("1");
				Map<String, String> map1 = DataCenter.getInstance()
						.getHotelsearchlist();
				map1.put("sortType", "1");
				map1.put("keyword", edittext.getText().toString());
				DataCenter.getInstance().setHotelsearchlist(map1);
				ShopCarControler.getInstance().setAct(HotelListActivity.this);
				ShopCarControler.getInstance().SendHotelList(map1);

			} else if (price.getText().toString().equals("↑价格")) {
				price.setText("↓价格");

				DataCenter.getInstance().setListHotel("1");
				Map<String, String> map2 = DataCenter.getInstance()
						.getHotelsearchlist();
				map2.put("sortType", "2");
				map2.put("keyword", edittext.getText().toString());
				DataCenter.getInstance().setHotelsearchlist(map2);
				ShopCarControler.getInstance().setAct(HotelListActivity.this);
				ShopCarControler.getInstance().SendHotelList(map2);
			}
			break;
		default:
			break;
		}
	}
}
