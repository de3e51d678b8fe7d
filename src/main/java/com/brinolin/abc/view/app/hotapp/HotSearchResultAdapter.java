package com.brinolin.abc.view.app.hotapp;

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
 * 优惠券搜索结果列表：图片、名称、描述和距离
 */
public class HotSearchResultAdapter extends BaseAdapter {
	JSONArray mList;
	private Context mContext;
	BitmapUtils bitmapUtils;

	public HotSearchResultAdapter(Context c, JSONArray mList, BitmapUtils bu) {
		this.mContext = c;
		this.mList = mList;
		bitmapUtils = bu;
	}

	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 分页加载时追加一条优惠券
	 */
	public void addNewsItem(Map<String, Object> map) {
		mList.add(map);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_search_result_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvRage = (TextView) convertView.findViewById(R.id.tv_rage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> dataMap = (Map<String, Object>) mList.get(position);
		viewHolder.tvTitle.setText("" + dataMap.get("name"));
		viewHolder.tvContent.setText("" + dataMap.get("description"));
		viewHolder.tvRage.setText("" + dataMap.get("distanceStr"));
		// Same picture prefix as the coupon details screen the row opens.
		bitmapUtils.display(viewHolder.imLeft, "http://coupons.example/app/" + dataMap.get("pictureUrl"));
		return convertView;
	}

	static class ViewHolder {
		ImageView imLeft;
		TextView tvTitle;
		TextView tvContent;
		TextView tvRage;
	}
}
