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

/**
 * A merchant's coupon list: picture, name and price of each coupon.
 */
public class ShopBounsDetialAdpter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private BitmapUtils bitmapUtils;
	Viewholder holder;

	public ShopBounsDetialAdpter(List<Map<String, Object>> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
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
					R.layout.shopdetialitem, null);
			holder = new Viewholder();
			holder.IV1 = convertView.findViewById(R.id.img_shopbouns_detial);
			holder.name = (TextView) convertView.findViewById(R.id.shopbouns_detial_name);
			holder.price = (TextView) convertView.findViewById(R.id.shopbouns_detial_rmb);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		Map<String, Object> childmap = list.get(position);
		holder.name.setText(String.valueOf(childmap.get("coupon_name")));
		holder.price.setText(String.valueOf(childmap.get("coupon_price")));
		bitmapUtils.display(holder.IV1, String.valueOf(childmap.get("coupon_thumb")));
		return convertView;
	}

	static class Viewholder {
		View IV1;
		TextView name;
		TextView price;
	}
}
