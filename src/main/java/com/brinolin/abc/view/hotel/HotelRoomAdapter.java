/*
 * Fills a list with one row per hotel room, showing the house, breakfast, bed and price values of
 * each map plus a reserve button. The button is enabled for booking only when the map's
 * bookingFlag reads "0". Tapping it stores the row's bed text as the room type in the DataCenter
 * singleton and opens HotelWriteOrderActivity with the row's roomid as an extra; that activity
 * reads both back.
 */
package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

/**
 * 酒店的房间的list适配器
 */
public class HotelRoomAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Rows are read from this list by position on every bind, and the list is kept by reference,
	 * not copied.
	 */
	private List<Map<String, Object>> list;

	public HotelRoomAdapter(Context ctx, List<Map<String, Object>> list) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never asks getView or getItem for a
		// position in it.
		if (list == null || list.size() == 0)
			return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated and its five TextViews are cached in a ViewHolder stored as the
		// tag; a recycled row reuses that holder, so findViewById is not repeated while scrolling.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.hoteldetailitem, null);
			holder = new ViewHolder();
			holder.house = (TextView) convertView
					.findViewById(R.id.hditem_house);

			holder.breakfast = (TextView) convertView
					.findViewById(R.id.hditem_breakfast);
			holder.bed = (TextView) convertView.findViewById(R.id.hditem_bed);
			holder.price = (TextView) convertView
					.findViewById(R.id.hditem_price);
			holder.reserve = (TextView) convertView
					.findViewById(R.id.hditem_reserve);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = list.get(position);
		// String.valueOf turns a missing key into the text "null", and the row then shows that
		// text.
		holder.house.setText(String.valueOf(map.get("house")));

		holder.breakfast.setText(String.valueOf(map.get("breakfast")));

		holder.bed.setText(String.valueOf(map.get("bed")));

		holder.price.setText(String.valueOf(map.get("price")));
		String  bookingFlag =String.valueOf( map.get("bookingFlag"));
		// Every branch sets text, colour, background and enabled state, because a recycled row
		// still has the look of the room it showed before. "0" is the only bookable value; "1" to
		// "6", any other text and a missing flag ("null") all give the disabled full-room look.
		if(bookingFlag.equals("0")){
			//可预订
			holder.reserve.setTextColor(Color.WHITE);
			holder.reserve.setText("预订");
			holder.reserve.setBackgroundResource(R.drawable.hotel_buy);
			holder.reserve.setEnabled(true);

		 }else if(bookingFlag.equals("1")){
			//满房
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);

		}else if(bookingFlag.equals("2")){
			//满房
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);
		}else if(bookingFlag.equals("3")){
			//满房
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);

		}else if(bookingFlag.equals("4")){
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);

		}else if(bookingFlag.equals("5")){
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);
		}else if(bookingFlag.equals("6")){
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);
		}else{
			 holder.reserve.setText("满房");
				holder.reserve.setTextColor(Color.BLACK);
				holder.reserve.setBackgroundColor(Color.WHITE);
				holder.reserve.setEnabled(false);
		}

		// A new listener is attached on each bind, so a recycled button always refers to this
		// position's map.
		holder.reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, HotelWriteOrderActivity.class);
				intent.putExtra("roomid", String.valueOf( map.get("roomid")));
				// The room type is stored before the activity starts because
				// HotelWriteOrderActivity reads it in its init step.
				DataCenter.getInstance().setRoomtype(String.valueOf( map.get("bed")));
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView house;// 房间类型
		TextView breakfast;// 早餐
		TextView bed;// 床型

		TextView price;// 房价
		TextView reserve;// 预定
	}

}
