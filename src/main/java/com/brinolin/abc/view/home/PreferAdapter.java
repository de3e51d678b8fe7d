package com.brinolin.abc.view.home;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.Map;

/**
 * 附近商户列表：商户图标和名称
 */
public class PreferAdapter extends BaseAdapter {

	private Context mContext;
	private BitmapUtils bitmapUtils;
	JSONArray list;

	public PreferAdapter(Context mContext, JSONArray list) {
		this.mContext = mContext;
		this.list = list;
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prefer_item, null);
			holder = new ViewHolder();
			holder.imLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			holder.tvName = (TextView) convertView.findViewById(R.id.prefer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> dataMap = (Map<String, Object>) list.get(position);
		holder.tvName.setText("" + dataMap.get("merchantName"));
		// Same image host as the merchant grid in FindBuildActivity.
		bitmapUtils.display(holder.imLeft, "http://img.host.example/ABCOPA/" + dataMap.get("merchantIconUrl"));
		return convertView;
	}

	static class ViewHolder {
		ImageView imLeft;
		TextView tvName;
	}
}
