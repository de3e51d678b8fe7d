/*
 * Shows a menu screen whose title, rows and click targets depend on the "homelocate" extra. Each
 * of "life", "go" and "play" builds its own list of name/content maps and matching drawables,
 * hands them to LifeEnterAdapter, and installs a click listener keyed on row position. Most rows
 * first read the saved user id from the "userid" preferences and send the user to LoginActivity
 * when it is 0. Otherwise they open PayMentActivity, HotelActivity or AirTicketActivity, the last
 * with a header and a page address in the "titletext" and "airurl" extras. Any other extra value
 * leaves the list empty and the title unchanged.
 */
package com.brinolin.abc.view.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.hotel.HotelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeEntertainment extends Activity {
	/**
	 * 返回
	 */
	private Button fanhui;
	/***
	 * 导航栏标题
	 * **/
	private TextView titletext;
	/**
	 * ListView
	 * */
	private ListView listview;
	/**
	 * 传进的数据集合
	 * **/
	private List<Map<String, Object>> list;
	/**用户的id*/
	private int userid = 0;
	/**
	 * 缓存数据获得sharepreference
	 * **/
	private SharedPreferences share ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifeentertainment);
		fanhui = (Button) findViewById(R.id.lifen_fanhui);
		titletext = (TextView) findViewById(R.id.titletext);
		listview = (ListView) findViewById(R.id.lifen_listview);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the activity returns to the screen that started it.
				finish();
			}
		});
		//sharepreference
		share = getSharedPreferences("userid", MODE_PRIVATE);
		//获得传进来的界面
		String homelocate =  getIntent().getStringExtra("homelocate");
		//当homelocate为life时  显示娱乐生活
		if (homelocate.equals("life")) {
			//标题
			titletext.setText("娱乐生活");
			// The order rows are added here fixes the positions the click listener tests: 0 opens
			// the payment screen and 1 the game page.
			list = new ArrayList<Map<String,Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "充值缴费");
			map.put("content", "中国移动,中国联通,中国电信");
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "游戏");
			map1.put("content", "精品游戏,其乐无穷");
			list.add(map);
			list.add(map1);
			// The drawable array must grow with the list, because the adapter indexes it by row
			// position.
			LifeEnterAdapter adapter = new LifeEnterAdapter(this, list, new int[]{R.drawable.life_save,
					R.drawable.home_play});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					//如果没有缓存  就登陆
					if (share != null) {
						//当id不为0  执行
						userid = share.getInt("id", 0);
						// A missing "id" key reads as the default 0, so a user who never logged in
						// goes to LoginActivity just like one with a stored 0.
						if (userid != 0) {
							if (arg2 == 0) {
								Intent intent = new Intent();
								intent.setClass(LifeEntertainment.this, PayMentActivity.class);
								startActivity(intent);
							}else if (arg2 == 1) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "游戏");
								intent.putExtra("airurl", "http://portal.example/ABCServer/game.html");
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}
						}else {
							Intent intent = new Intent();
							intent.setClass(LifeEntertainment.this, LoginActivity.class);
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent();
						intent.setClass(LifeEntertainment.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}else if (homelocate.equals("go")) {
			//标题
			titletext.setText("行");
			// Rows in fixed order: 0 is flight tickets and 1 is hotels.
			list = new ArrayList<Map<String,Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "机票");
			map.put("content", "国际航班,国内航班,包机");
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "酒店");
			map3.put("content", "酒店,宾馆,舒适如家");
			list.add(map);
			list.add(map3);
			LifeEnterAdapter adapter = new LifeEnterAdapter(this, list, new int[]{R.drawable.life_airport,R.drawable.hotel});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					// Only the flight row needs a saved login; the hotel row at position 1 opens
					// HotelActivity directly.
					if (arg2 == 0) {
						if (share != null) {
							//当id不为0  执行
							userid = share.getInt("id", 0);
							if (userid != 0) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "机票");
								// The saved "phone" value, or an empty string when none is stored,
								// is appended as the page's userid parameter.
								intent.putExtra("airurl", "http://flights.example/ticcwap/preQueryFlightNext.do?userid="+
										share.getString("phone", ""));
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}else {
								Intent intent = new Intent();
								intent.setClass(LifeEntertainment.this, LoginActivity.class);
								startActivity(intent);
							}
						}else {
							Intent intent = new Intent();
							intent.setClass(LifeEntertainment.this, LoginActivity.class);
							startActivity(intent);
						}
					}else if (arg2 == 1) {
						Intent hotel_int = new Intent(LifeEntertainment.this,HotelActivity.class);
				       	startActivity(hotel_int);
					}
				}
			});
		}else if (homelocate.equals("play")) {
			//标题
			titletext.setText("玩");
			// Four rows in fixed order: 0 lottery, 1 movie tickets, 2 attraction tickets and 3
			// games. The click listener's position tests and the four drawables follow this order.
			list = new ArrayList<Map<String,Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "彩票");
			map.put("content", "双色球");
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "电影票");
			map2.put("content", "经典 ,精彩, 大片聚集");
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "门票");
			map3.put("content", "名胜古迹,景点门票");
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "游戏");
			map4.put("content", "精品游戏,其乐无穷");
			list.add(map);
			list.add(map2);
			list.add(map3);
			list.add(map4);
			LifeEnterAdapter adapter = new LifeEnterAdapter(this, list, new int[]{R.drawable.lottery,
					R.drawable.life_movie,R.drawable.doorticket, R.drawable.home_play});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					if (share != null) {
						//当id不为0  执行
						userid = share.getInt("id", 0);
						// Every row of this menu needs a nonzero saved id. Rows 0, 2 and 3 also
						// append that id to their page address as userId.
						if (userid != 0) {
							if (arg2 == 0) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "彩票");
								Log.i("LIfe", "http://portal.example/ABCServer/lotteryType/list.html?userId="+userid);
								intent.putExtra("airurl", "http://portal.example/ABCServer/lotteryType/list.html?userId="+userid);
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}else if (arg2 == 1) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "电影票");
								intent.putExtra("airurl", "http://m.spider.com.cn/movie_home.html?utm_source=abchina");
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}else if (arg2 == 2) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "门票");
								// Longitude and latitude come from the location map held by
								// DataCenter, cast to String. For example, 116.3 and 39.9 give
								// longitude=116.3&latitude=39.9, followed by the userId parameter.
								intent.putExtra("airurl", "http://portal.example/ABCServer/scenery/index.html?longitude="+(String) DataCenter.getInstance().getlocate().get("longitude")
										+"&latitude="+(String) DataCenter.getInstance().getlocate().get("latitude")+"&userId="+userid);
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}else if (arg2==3) {
								Intent intent = new Intent();
								intent.putExtra("titletext", "游戏");
								intent.putExtra("airurl", "http://portal.example/ABCServer/game.html?userId="+userid);
								intent.setClass(LifeEntertainment.this, AirTicketActivity.class);
								startActivity(intent);
							}
						}else {
							Intent intent = new Intent();
							intent.setClass(LifeEntertainment.this, LoginActivity.class);
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent();
						intent.setClass(LifeEntertainment.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}
	}
	
}
