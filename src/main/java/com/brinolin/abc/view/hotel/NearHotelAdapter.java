/*
 * Fills a list of nearby hotels, one row per map, with name, grade, star rating, lowest price,
 * distance and nearby text. Each row's picture is loaded from the map's img value through xUtils
 * BitmapUtils. The BitmapUtils built in the constructor shows one placeholder both while loading
 * and on failure, and decodes pictures as RGB_565.
 */
package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * 附近酒店的适配器
 */
public class NearHotelAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	private BitmapUtils bitmapUtils;
    /**
     * Holds the holder of the row bound most recently; getView overwrites it on every call.
     */
    Viewholder holder;
	public NearHotelAdapter(List<Map<String, Object>> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);// 默认背景图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);// 加载失败图片
		// RGB_565 stores two bytes per pixel instead of four and drops the alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int arg0) {

		return list.get(arg0);
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
	
		
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
		// them.
		if (arg1 == null) {
			
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.nearhotel_item, null);
			
			 holder = new Viewholder();
			holder.hotelImage = arg1.findViewById(R.id.img_hotel);
			holder.name = (TextView) arg1.findViewById(R.id.hotel_name);
			holder.text_style = (TextView) arg1.findViewById(R.id.hotel_style);
			holder.num_pingfen = (TextView) arg1.findViewById(R.id.hotel_fen);
			holder.hotle_rmb = (TextView) arg1.findViewById(R.id.hotle_rmb);
			holder.num_juli = (TextView) arg1.findViewById(R.id.num_juli);
			holder.text_add = (TextView) arg1.findViewById(R.id.text_add);
			arg1.setTag(holder);
		} else {
			
			holder = (Viewholder) arg1.getTag();
		}
		final Map<String, Object> map = list.get(arg0);
		holder.name.setText(String.valueOf(map.get("hotelName")));
		// Logs the pingfen, roomtype and img values; pingfen and roomtype are not bound to any
		// view.
		Log.i("adapter", String.valueOf(map.get("pingfen"))
				+ String.valueOf(map.get("roomtype"))
				+ String.valueOf(map.get("img")));
		holder.num_pingfen.setText(String.valueOf(map.get("grade")));
		holder.text_style.setText(String.valueOf(map.get("starRatedName")));
		holder.hotle_rmb.setText(String.valueOf(map.get("lowestPrice")));
		// Only the exact text "0.0" hides the distance, and INVISIBLE keeps its space so the row
		// does not shift. Otherwise the field is made visible again for recycled rows and metres
		// are appended, so 350.5 shows as 350.5米.
		if(String.valueOf(map.get("distance")).equals("0.0")){
			holder.num_juli.setVisibility(View.INVISIBLE);
		}else{
			holder.num_juli.setVisibility(View.VISIBLE);
			holder.num_juli.setText(String.valueOf(map.get("distance")+"米"));
		}
		
		holder.text_add.setText(String.valueOf(map.get("nearBy")));
		
		// The image target is the plain View kept in the holder, and the URL is the img value as
		// text.
		bitmapUtils.display(holder.hotelImage, String.valueOf(map.get("img")));

		return arg1;
	}

	static class Viewholder {
		View hotelImage;// 酒店图片
		TextView name;
		TextView text_style;// 类型
		TextView num_pingfen;// 评分
		TextView hotle_rmb;// 人民币 ¥
		TextView num_juli;// 距离
		TextView text_add;
	}

}
