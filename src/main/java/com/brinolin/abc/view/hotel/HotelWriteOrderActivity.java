/*
 * Order form for one hotel room. It reads hotel data and stay dates from the DataCenter singleton
 * and finds the room whose roomTypeId equals the roomid extra. It then shows the hotel name,
 * address, dates, nights and total price. Two overlay panels let the user pick a room count (1 to
 * 5) and an arrival time, and a pick reaches the screen only through that panel's confirm button.
 * Submitting needs a stored user id, a guest name and an 11-character phone. After that, send
 * builds the request from the displayed values and hands it to ShopCarControler, and a static
 * field exposes the running instance.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.MyDialog;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写订单
 */
public class HotelWriteOrderActivity extends Activity implements
		View.OnClickListener {

	private ImageView back_title;
	private ImageView edit_count, edit_time,usertishi;// 点击选择 房间数 到达时间
	private Button btn_tijiao, btn_queding, btn_quxiao, btn_queding2,
			btn_quxiao2;// 确定 取消弹出层的按钮
	private RelativeLayout content_id, date_id;// 弹出层
	private ListView content_lv, content_lv2;// 弹出层中listView
	private TextView text_jiudian, text_dizhi, text_ruzhusj, text_lidiansj,tishi,
			text_date, text_jine, time, count,text_count;
	private EditText username, userphone;// 入住人，手机
	private SharedPreferences shareUser;
	/**
	 * Zero means no logged-in user; the value is read again from shared preferences on every
	 * submit.
	 */
	private int userid = 0;
	private Map<String, Object> hotelroom;

	/**
	 * Sum of the nightly prices of the first price policy for the chosen room; the shown total is
	 * this sum times the confirmed room count.
	 */
	private double totalprice;
	private Map<String, Object> hotelWriteOrderlist;

	/**
	 * These hold the last tapped picks of the two panels. They start as one room and before 23:00,
	 * and reach the screen only on confirm.
	 */
	String roomCount = "1";
	String arriveTimeValue = "23:00前";
	private List<String> groups;
	private String hotelid;// 酒店id
	private String policyId;// 政策id,请求参数需要
	private String roomid;// 房间id

	/**
	 * Set to the running instance in onCreate and cleared in onDestroy.
	 */
	private static HotelWriteOrderActivity hotelWriteOrder;
	private  String datedd;
	/**
	 * Returns the instance registered in onCreate; when none is registered it constructs a new
	 * one.
	 */
	public static HotelWriteOrderActivity getIntance() {
		if (null == hotelWriteOrder) {
			hotelWriteOrder = new HotelWriteOrderActivity();
		}
		return hotelWriteOrder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotelwriteorder);
		hotelWriteOrder = this;
		// This is the "userid" preferences file; its "id" entry serves as the login check on
		// submit.
		shareUser = this.getSharedPreferences("userid", MODE_PRIVATE);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this instance, so a newer screen registered before
		// this one is destroyed stays reachable.
		if (hotelWriteOrder == this) {
			hotelWriteOrder = null;
		}
		super.onDestroy();
	}

	private void init() {
		usertishi=(ImageView)findViewById(R.id.char_num_id);
		text_jiudian = (TextView) findViewById(R.id.text_jiudian);
		text_dizhi = (TextView) findViewById(R.id.text_dizhi);
		text_ruzhusj = (TextView) findViewById(R.id.text_ruzhusj);
		text_lidiansj = (TextView) findViewById(R.id.text_lidiansj);
		text_date = (TextView) findViewById(R.id.text_date);
		text_jine = (TextView) findViewById(R.id.text_jine);
		count = (TextView) findViewById(R.id.count);
		time = (TextView) findViewById(R.id.time);
		edit_count = (ImageView) findViewById(R.id.edit_count);
		edit_time = (ImageView) findViewById(R.id.edit_time);

		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		back_title = (ImageView) findViewById(R.id.back_title);

		btn_queding = (Button) findViewById(R.id.btn_queding);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
		btn_queding2 = (Button) findViewById(R.id.btn_queding2);
		btn_quxiao2 = (Button) findViewById(R.id.btn_quxiao2);

		content_id = (RelativeLayout) findViewById(R.id.content_id);
		date_id = (RelativeLayout) findViewById(R.id.date_id);
		content_lv = (ListView) findViewById(R.id.content_lv);
		content_lv2 = (ListView) findViewById(R.id.content_lv2);

		username = (EditText) findViewById(R.id.edit_person);
		userphone = (EditText) findViewById(R.id.edit_shouji);
		
		text_count=(TextView) findViewById(R.id.text_count);
		// Shows the bed text that the room list stored in DataCenter just before opening this
		// screen.
		text_count.setText(DataCenter.getInstance().getRoomtype());
		
		tishi=(TextView)findViewById(R.id.text_tishi);
		
		usertishi.setOnClickListener(this);
		edit_count.setOnClickListener(this);
		edit_time.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		back_title.setOnClickListener(this);

		btn_queding.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
		btn_queding2.setOnClickListener(this);
		btn_quxiao2.setOnClickListener(this);

		String roomtypeId = getIntent().getStringExtra("roomid");
		hotelroom = DataCenter.getInstance().getHotelroomlist();
		// With no hotel data in DataCenter, the form keeps its layout defaults and hotelid, roomid
		// and policyId stay null for send.
		if (hotelroom != null && !hotelroom.isEmpty()) {
			Map<String, Object> hotelInfo = (Map<String, Object>) hotelroom
					.get("hotelInfo");
            hotelid=String.valueOf(hotelInfo.get("hotelId"));
			text_jiudian.setText(String.valueOf(hotelInfo.get("hotelName")));
			DataCenter.getInstance().setHotelname(String.valueOf(hotelInfo.get("hotelName")));
			text_dizhi.setText(DataCenter.getInstance().getHoteladdres());
			// 获取image
			String imageBaseUrl = String.valueOf(hotelroom
					.get("imageBaseUrl"));

			// 获取价格政策
			List<Map<String, Object>> roomlist = (List<Map<String, Object>>) hotelroom
					.get("hotelRoomList");

			for (int i = 0; i < roomlist.size(); i++) {
                  // Compared as strings, so a numeric roomTypeId still matches the string extra;
                  // rooms that do not match are skipped.
                  if(String.valueOf(roomlist.get(i).get("roomTypeId")).equals(roomtypeId)){
              	roomid=String.valueOf(roomlist.get(i).get("roomTypeId"));
              	List<Map<String, Object>> pricePolicyInfo = (List<Map<String, Object>>) roomlist
      					.get(i).get("pricePolicyList");
            	  // Only the first price policy is used, both for the price and for policyId.
            	  String prices=String.valueOf(pricePolicyInfo
      					.get(0).get("roomAdviceAmount"));//得到每天的价格
            	  
            	  // The amount holds one price per night separated by semicolons, so "300;320"
            	  // gives two entries and totalprice 620.0. A non-numeric entry makes
            	  // Double.parseDouble throw NumberFormatException.
            	  String[]   days=    prices.split(";");
            	            	  
            	  totalprice=0.0;
            	  
      			for (int j = 0; j < days.length; j++) {
      				totalprice = totalprice+ Double.parseDouble(days[j]);
				}
      			//外面的订单列表的总价格
      			 text_jine
				.setText(String.valueOf(totalprice));
      			DataCenter.getInstance().setHotelorderrpice(String.valueOf(totalprice));
      			// 获取政策id
      			policyId = String.valueOf(pricePolicyInfo
      					.get(0).get("policyId"));
				  text_ruzhusj.setText(DataCenter.getInstance().getIndate());
				  text_lidiansj.setText(DataCenter.getInstance().getOutdate());
				  // Without both dates, the nights count and the arrival notice keep their layout
				  // text.
				  if(DataCenter.getInstance().getIndate()==null||DataCenter.getInstance().getOutdate()==null){
					  
				  }else{
				  try {
					int daynum = StringUtil.daysBetween(DataCenter.getInstance()
							  .getIndate(),DataCenter.getInstance().getOutdate());
					 text_date.setText(String.valueOf(daynum ));  
					 
					 // The check-in date is parsed as yyyy-MM-dd and formatted again as month and
					 // day for the arrival notice. If parsing throws ParseException, the exception
					 // is printed and the notice is not set.
					 SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd");
					 SimpleDateFormat sss=new SimpleDateFormat("MM月dd日");
					 Date da=ss.parse(DataCenter.getInstance().getIndate());
					  datedd=sss.format(da);
					 tishi.setText("如果"+(datedd+"23：00之前不能到店，请您事先联系我们。"));
				} catch (ParseException e) {
					
					e.printStackTrace();
				}
				  }
                  }
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_title:
			finish();
			break;
		// 房间个数
		case R.id.edit_count:
			content_id.setVisibility(View.VISIBLE);
			// The list and its item listener are rebuilt each time the panel opens; a tap only
			// stores the count, which is position + 1.
			groups = new ArrayList<String>();
			groups.add("1间");
			groups.add("2间");
			groups.add("3间");
			groups.add("4间");
			groups.add("5间");
			GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			content_lv.setAdapter(groupAdapter);
			content_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {
						roomCount = "1";
					} else if (position == 1) {
						roomCount = "2";
					} else if (position == 2) {
						roomCount = "3";
					} else if (position == 3) {
						roomCount = "4";
					} else if (position == 4) {
						roomCount = "5";
					}
				}
			});
			break;
		// 预取达时间
		case R.id.edit_time:
			date_id.setVisibility(View.VISIBLE);
			groups = new ArrayList<String>();
			groups.add("23:00前");
			groups.add("23:00后");
			GroupAdapter groupAdapter2 = new GroupAdapter(this, groups);
			content_lv2.setAdapter(groupAdapter2);
			content_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {
						arriveTimeValue = "23:00前";
					} else if (position == 1) {
						arriveTimeValue = "23:00后";
					}
				}
			});
			break;
		// The checks run in order: stored user id, then a non-empty guest name, then a phone of
		// exactly 11 characters. With no login, LoginActivity opens instead of a message.
		case R.id.btn_tijiao:
			// 提交订单，未登录则跳转登录页面
			if (shareUser != null) {
				userid = shareUser.getInt("id", 0);
				if (userid != 0) {
					if (username.getText().toString().length() > 0) {
						if (userphone.getText().toString().length() == 11) {

							send();

						} else {
							Toast.makeText(this, "手机号位数不对!",
									1000).show();
						}
					} else {
						Toast.makeText(this, "入住人不能为空!", 1000)
								.show();
					}

				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.btn_quxiao:
			// Cancel only hides the panel; roomCount keeps the last tapped value, so a later
			// confirm still applies it.
			content_id.setVisibility(View.GONE);
			break;
		case R.id.btn_queding:
			count.setText(roomCount);
			// For example, two rooms with totalprice 620.0 give 1240.0, which is shown and stored
			// in DataCenter as the order price.
			text_jine.setText(String.valueOf( Integer.parseInt(roomCount)*totalprice));
			DataCenter.getInstance().setHotelorderrpice(String.valueOf( Integer.parseInt(roomCount)*totalprice));
			content_id.setVisibility(View.GONE);
			break;
		case R.id.btn_quxiao2:
			date_id.setVisibility(View.GONE);
			break;
		case R.id.btn_queding2:
			time.setText(arriveTimeValue);
			date_id.setVisibility(View.GONE);
			break;
		case R.id.char_num_id:
			new MyDialog(this).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the request from what the screen shows, so rooms and arrival time are the confirmed
	 * values and the dates are those displayed. The guest name and phone fill both the guest and
	 * the contact fields.
	 */
	private void send() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", String.valueOf(userid));
		map.put("hotelId", hotelid);
		map.put("policyId", policyId);
		map.put("roomTypeId", roomid);
		map.put("comeDate", text_ruzhusj.getText().toString());
		map.put("leaveDate", text_lidiansj.getText().toString());
		map.put("guestName", username.getText().toString());
		map.put("arriveTime", time.getText().toString());
		map.put("rooms", count.getText().toString());
		map.put("contactMobile", userphone.getText().toString());
		map.put("contactName", username.getText().toString());
		map.put("guestMobile", userphone.getText().toString());

		// The activity is handed to the controller before the request is sent.
		ShopCarControler.getInstance().setAct(this);
		ShopCarControler.getInstance().SendHotelWriteOrder(map);

	}

	/**
	 * Public wrapper around finish, so code holding this instance can close the screen.
	 */
	public void fin() {
		finish();
	}

}
