/*
 * Renders a fastjson array of coupon maps as list rows, each showing the name, the current and
 * original prices and a picture. Prices are formatted with "#.#" and prefixed with ￥. The picture
 * URL is a fixed base plus the "couponPicture" value, loaded through a shared BitmapUtils that
 * shows default_chart while loading and on failure.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.Map;

public class PreferDetailsAdapter extends BaseAdapter {

	private Context mContext;
	Map<String, Object> dataMap;
	private BitmapUtils bitmapUtils;
	JSONArray list;

	public PreferDetailsAdapter(Context mContext, JSONArray list) {
		this.mContext = mContext;
		this.list = list;
		// BitmapUtils is built from MainActivity's instance rather than mContext, and decodes in
		// RGB_565 to halve memory per pixel compared with ARGB_8888.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the coupon map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, because convertView is never reused here.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.prefer_coupon_item, null);
		ImageView imLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_cu_name);
		TextView tvoldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
		TextView tvNowPrice = (TextView) convertView.findViewById(R.id.tv_now_price);

		// dataMap is a field, so after a layout pass it holds the map of whichever row was drawn
		// last.
		dataMap = (Map<String, Object>) list.get(position);
		tvName.setText((String) dataMap.get("name"));
		// "#.#" keeps at most one decimal and drops a trailing zero: 12.0 shows as "12" and 8.5 as
		// "8.5".
		DecimalFormat df = new DecimalFormat("#.#");
		// A missing price is shown as the literal text "null" instead of a formatted amount.
		if (dataMap.get("currentPrice") == null) {
			tvNowPrice.setText("null");
		} else {
			String newprice = df.format(dataMap.get("currentPrice"));
			tvNowPrice.setText("￥" + newprice);
		}
		if (dataMap.get("originalPrice") == null) {
			tvoldPrice.setText("null");
		} else {
			String old = df.format(dataMap.get("originalPrice"));
			tvoldPrice.setText("￥" + old);
		}
		String url = "http://coupons.example/images/" + dataMap.get("couponPicture");
		// Only row 0 logs its URL, so scrolling does not flood the log.
		if (position == 0) {
			Log.i("fafa", "liebiao = " + url);
		}
		bitmapUtils.display(imLeft, url);
		return convertView;
	}

}
