package com.brinolin.abc.view.app.lifeservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

/**
 * 附近优惠列表：图片、名称、描述和距离
 */
public class PreferAdapter extends BaseAdapter {

	private Context mContext;
	private JSONArray list;
	private BitmapUtils bitmapUtils;

	public PreferAdapter(Context mContext, JSONArray list, BitmapUtils bitmapUtils) {
		this.mContext = mContext;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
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

	/**
	 * 加载更多时追加一条
	 */
	public void addNewsItem(Map<String, Object> map) {
		list.add(map);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prefer_item, null);
			holder = new ViewHolder();
			holder.imLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			holder.tvName = (TextView) convertView.findViewById(R.id.prefer);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvRage = (TextView) convertView.findViewById(R.id.tv_rage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> dataMap = (Map<String, Object>) list.get(position);
		holder.tvName.setText("" + dataMap.get("name"));
		holder.tvContent.setText("" + dataMap.get("description"));
		holder.tvRage.setText("" + dataMap.get("distanceStr"));
		// Same picture prefix as the coupon details screen the row opens.
		bitmapUtils.display(holder.imLeft, "http://coupons.example/app/" + dataMap.get("pictureUrl"));
		return convertView;
	}

	static class ViewHolder {
		ImageView imLeft;
		TextView tvName;
		TextView tvContent;
		TextView tvRage;
	}
}
