/*
 * Binds product rows from a fastjson JSONArray of maps into shoptwo_listitem views, showing name,
 * shop price, market price struck through, and a thumbnail. Views are recycled through a Holder
 * kept in the view tag, and images load through xUtils BitmapUtils with one placeholder for both
 * loading and failure. notifyChange swaps the array and redraws the list.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

public class ShopTwoAdapter extends BaseAdapter {

	private Context context;
	private BitmapUtils bitmapUtils;
	public JSONArray lists;
	/**
	 * Map of the row most recently bound; getView overwrites it for every row.
	 */
	Map datamap;

	public ShopTwoAdapter(Context context, JSONArray lis) {
		super();
		this.context = context;
		this.lists = lis;

		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// RGB_565 uses two bytes per pixel instead of four, with no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

	}

	@Override
	public int getCount() {
		// A null or empty array gives zero rows, so getView is not reached for an unset list.
		return (lists == null || lists.size() == 0) ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("lst", "in====================");
		Holder holder;
		// Child views are looked up once per inflated view and kept in the tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shoptwo_listitem,
					null);

			holder = new Holder();
			holder.goodsIv = (ImageView) convertView
					.findViewById(R.id.shopitem_image);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.shopitem_jieshao);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.shopitem_xianjia);
			holder.tvMkPrice = (TextView) convertView
					.findViewById(R.id.shopitem_yuanjia);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		datamap = (Map) lists.get(position);
		holder.tvName.setText(datamap.get("name") + "");
		holder.tvPrice.setText(datamap.get("shop_price") + "");
		holder.tvMkPrice.setText(datamap.get("market_price") + "");
		// The market price is drawn struck through, beside the shop price.
		holder.tvMkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Concatenating with "" turns a missing thumb into the text "null"; DataCenter's icon URL
		// is overwritten by every row bound, so it ends up holding the last row drawn.
		String imgUrl = "" + datamap.get("thumb");
		DataCenter.getInstance().setIconUrl(imgUrl);
		bitmapUtils.display(holder.goodsIv, imgUrl);
		return convertView;
	}

	static class Holder {

		ImageView goodsIv;

		TextView tvName;
		TextView tvPrice;
		TextView tvMkPrice;

	}

	
	/**
	 * Replaces the backing array (null gives zero rows) and asks the list to rebind its rows.
	 */
	public void notifyChange(JSONArray map) {
		Log.i("lst", "adapter change ");
		this.lists = map;
		notifyDataSetChanged();
	}
}
