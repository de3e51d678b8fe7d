/*
 * Shows one room and price policy from the hotel data cached in DataCenter, and lets the user go
 * on to booking. onCreate binds the views and reads the roomid and policyId extras. It then walks
 * the cached hotelRoomList to the room whose roomTypeId matches, and inside that room to the
 * pricePolicyList entry whose policyId matches, filling the views from those two maps. The reserve
 * view is enabled only when that policy's bookingFlag is "0". onClick either closes the screen or
 * opens HotelWriteOrderActivity with the room id and closes this one.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class RoomDetail extends Activity implements View.OnClickListener{
	private Button fanhui;
	private BitmapUtils bitmapUtils;
	private TextView area;
	private TextView grade;
	private TextView roomstandard;
	private View roomimage;
	private TextView floor;
	private TextView squaremeasure;
	private TextView breakfast;
	private TextView swim;
	private TextView wifi;
	private TextView shuttle;
	private TextView bedtype;
	private TextView other;
	private TextView roomprice;
	private TextView reserve;
	/**
	 * Both ids come from the launching intent's extras and select which room and policy are shown;
	 * only roomid is passed on when reserving.
	 */
	String roomid = "";
	String policyId = ""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roomdetail);
		fanhui = (Button) findViewById(R.id.rd_fanhui);
		fanhui.setOnClickListener(this);
		area = (TextView) findViewById(R.id.rd_topaddresstext);
		grade = (TextView) findViewById(R.id.rd_topstar);
		roomstandard = (TextView) findViewById(R.id.rd_toproomtype);
		roomimage = findViewById(R.id.rd_image);
		floor = (TextView) findViewById(R.id.rd_louceng);
		squaremeasure = (TextView) findViewById(R.id.rd_mianji);
		breakfast = (TextView) findViewById(R.id.rd_zaofan);
		swim = (TextView) findViewById(R.id.rd_youyong);
		wifi = (TextView) findViewById(R.id.rd_wifi);
		shuttle = (TextView) findViewById(R.id.rd_jiesong);
		bedtype = (TextView) findViewById(R.id.rd_bedtype);
		other = (TextView) findViewById(R.id.rd_other);
		roomprice = (TextView) findViewById(R.id.rd_price);
		reserve = (TextView) findViewById(R.id.rd_reserve);
		reserve.setOnClickListener(this);
		// Loading and failure both show the same placeholder image, and RGB_565 stores two bytes
		// per pixel instead of four.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MainActivity.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		Intent intent = getIntent();
		roomid = intent.getStringExtra("roomid");
		policyId = intent.getStringExtra("policyId");
		// The map is the whole parsed hotel response; when it is null or empty, every view keeps
		// the layout's default text.
		Map<String,Object> hotelroom = DataCenter.getInstance().getHotelroomlist();
		if(hotelroom != null && !hotelroom.isEmpty()){
			// hotelInfo and hotelRoomList are cast without checks, so a response lacking either
			// fails here with a NullPointerException.
			Map<String,Object> hotelInfo = (Map<String,Object>)hotelroom.get("hotelInfo");
			area.setText(String.valueOf(hotelInfo.get("hotelName")));
			String baseurl = String.valueOf(hotelroom.get("imageBaseUrl"));
			List<Map<String,Object>> roomlist = (List<Map<String,Object>>)hotelroom.get("hotelRoomList");
			for(int i=0;i<roomlist.size();i++){
				// Ids are compared as strings, so a numeric roomTypeId 101 matches the extra
				// "101", and a null extra matches nothing. Each matching room and policy is
				// rendered in turn, so the last match wins.
				if(String.valueOf(roomlist.get(i).get("roomTypeId")).equals(roomid)){
					List<Map<String,Object>> pricePolicyInfo = (List<Map<String,Object>>)roomlist.get(i).get("pricePolicyList");
					if(pricePolicyInfo != null){
						for(int j=0;j<pricePolicyInfo.size();j++){
							if(String.valueOf(pricePolicyInfo.get(j).get("policyId")).equals(policyId)){
								String url = String.valueOf(roomlist.get(i).get("photoUrl"));
								// The image URL is imageBaseUrl joined directly to photoUrl, with
								// no separator added.
								bitmapUtils.display(roomimage, baseurl+url);
								roomstandard.setText(String.valueOf(roomlist.get(i).get("roomName") + String.valueOf(pricePolicyInfo.get(j).get("policyName"))));
								floor.setText(String.valueOf(roomlist.get(i).get("floor"))+"层");
								squaremeasure.setText(String.valueOf(roomlist.get(i).get("area")));
								breakfast.setText(String.valueOf(roomlist.get(i).get("breakfast")));
								bedtype.setText(String.valueOf(roomlist.get(i).get("bed")));
								// adsl holds a code from 0 to 4 that maps to a label, and any
								// other code leaves the wifi text unchanged. A missing key becomes
								// the text "null", which parseInt rejects with
								// NumberFormatException.
								int wifiType = Integer.parseInt(String.valueOf(roomlist.get(i).get("adsl")));
								if(wifiType == 0){
									wifi.setText("无");
								}else if(wifiType == 1){
									wifi.setText("有(全免)");
								}else if(wifiType == 2){
									wifi.setText("有(部免)");
								}else if(wifiType == 3){
									wifi.setText("有(全收)");
								}else if(wifiType == 4){
									wifi.setText("有(部收)");
								}
								// allowAddBed 0 or 1 selects the extra-bed text; other codes leave
								// it as it was.
								int addbed = Integer.parseInt(String.valueOf(roomlist.get(i).get("allowAddBed")));
								if(addbed == 0){
									other.setText("不可以加床");
								}else if(addbed == 1){
									other.setText("可加床");
								}
								// the advised amount holds ';'-separated prices that are summed up
								String prices = String.valueOf(pricePolicyInfo.get(j).get("roomAdviceAmount"));
								String[] days = prices.split(";");
								double totalprice = 0.0;
								// For example, "120;130.5" splits into two parts that sum to
								// 250.5, shown as ￥250.5. An empty or non-numeric part makes
								// parseDouble throw.
								for(int z = 0;z<days.length;z++){
									totalprice = totalprice + Double.parseDouble(days[z]);
								}
								roomprice.setText("￥"+String.valueOf(totalprice));
								String bookingFlag = String.valueOf(String.valueOf(pricePolicyInfo.get(j).get("bookingFlag")));
								// Only flag "0" makes the button bookable, with the buy
								// background. Every other value, including unknown ones, shows the
								// full-room text and disables it.
								if(bookingFlag.equals("0")){
									reserve.setTextColor(Color.WHITE);
								    reserve.setText("预订");
								    reserve.setBackgroundResource(R.drawable.hotel_buy);
								    reserve.setEnabled(true);
								}else if(bookingFlag.equals("1")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									// Color.alpha is a static call that returns 0 here, so the
									// background becomes color 0, which is fully transparent.
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else if(bookingFlag.equals("2")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else if(bookingFlag.equals("3")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else if(bookingFlag.equals("4")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else if(bookingFlag.equals("5")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else if(bookingFlag.equals("6")){
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}else{
									reserve.setText("满房");
									reserve.setTextColor(Color.BLACK);
									reserve.setBackgroundColor(new Color().alpha(0));
									reserve.setEnabled(false);
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rd_fanhui:
			finish();
			break;
		case R.id.rd_reserve:
			// finish() removes this screen, so going back from the order form skips it.
			Intent intent = new Intent(this,HotelWriteOrderActivity.class);
			intent.putExtra("roomid", roomid);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}		
	}
}
