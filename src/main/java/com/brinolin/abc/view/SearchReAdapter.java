/*
 * Binds a list of goods maps to search result rows, reading the "pic", "name", "price" and
 * "marketprice" keys from each map. Recycled rows reuse their child views through a Holder kept in
 * the view's tag. Images load through a BitmapUtils instance built on the main activity, which
 * shows default_chart while loading and after a failure.
 */
package com.brinolin.abc.view;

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

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class SearchReAdapter extends BaseAdapter {

	private BitmapUtils bitmapUtils;
	private Context context;
	private List<Map<String, Object>> lists;

	public SearchReAdapter(Context context, List<Map<String, Object>> lists) {
		super();
		this.context = context;
		this.lists = lists;
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		// 默认加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		// 失败加载图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// 图片格式
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the adapter can be attached before data
		// arrives.
		if (lists != null && lists.size() != 0) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.searchresultitem, null);
			holder = new Holder();
			holder.goodsIv = (ImageView) convertView
					.findViewById(R.id.searresitem_image);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.searresitem_jieshao);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.searresitem_xianjia);
			holder.tvMkPrice = (TextView) convertView
					.findViewById(R.id.searresitem_yuanjia);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = lists.get(position);
		// String concatenation turns a missing "pic" value into the text "null" rather than
		// passing a null URL.
		String imgUrl = "" + map.get("pic");
		Log.i("searchAdapter", imgUrl);
		bitmapUtils.display(holder.goodsIv, imgUrl);
		holder.tvName.setText(map.get("name") + "");
		holder.tvPrice.setText(map.get("price") + "");
		holder.tvMkPrice.setText(map.get("marketprice") + "");
		// Strikes through the market price on every bind, because a recycled row must look the
		// same as a new one.
		holder.tvMkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	/**
	 * Caches one row's child views so that findViewById runs only when a row is first inflated.
	 */
	static class Holder {
		ImageView goodsIv;
		TextView tvName;
		TextView tvPrice;
		TextView tvMkPrice;
	}
}
