/*
 * Turns a list of business maps into rows showing a brand logo, brand name and distance. getView
 * reuses rows through a Viewholder kept in the row tag and loads the logo asynchronously with
 * xUtils BitmapUtils. The distance is hidden when it is empty, missing or zero.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class ShopBounsAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private BitmapUtils bitmapUtils;
	 /**
	  * Kept as a field, but getView reassigns it on every call for the row being bound.
	  */
	 Viewholder holder;
	public ShopBounsAdapter(List<Map<String, Object>> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// Loading and failure both show the same default image; RGB_565 uses two bytes per pixel
		// instead of ARGB_8888's four.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is then never called.
		if (list != null && list.size() != 0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopbouns_item, null);
			holder = new Viewholder();
			holder.IV1 = convertView.findViewById(R.id.img_shopbouns);
			holder.name = (TextView) convertView.findViewById(R.id.shopbouns_name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance_id);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		Map<String, Object> childmap = list.get(position);
		holder.name.setText(String.valueOf(childmap.get("brand_name")));
		// The logo path from the map is appended to a fixed site prefix.
		bitmapUtils.display(holder.IV1, "http://www.mall.example/"+childmap.get("brand_logo"));
		String distance = String.valueOf(childmap.get("distance"));
		// String.valueOf turns a missing value into "null", so missing, empty and "0" all hide the
		// view; a value of 1.2 shows "1.2". VISIBLE is set again because a recycled row may have
		// been hidden.
		if(distance.equals("") || distance.equals("null")|| distance.equals("0")){
			holder.distance.setVisibility(View.GONE);
		}else{
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(distance);
		}
		return convertView;
	}

	static class Viewholder {
		View IV1;
		TextView name;
		TextView distance;
	}
}
