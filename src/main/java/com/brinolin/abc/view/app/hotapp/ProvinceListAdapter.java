package com.brinolin.abc.view.app.hotapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;

import java.util.Map;

/**
 * 省级（及地级）列表适配器，每行显示一项的 "name"
 */
public class ProvinceListAdapter extends BaseAdapter {
	JSONArray hList;
	private Context mContext;

	public ProvinceListAdapter(Context c, JSONArray hList) {
		this.mContext = c;
		this.hList = hList;
	}

	public int getCount() {
		if (hList == null) {
			return 0;
		}
		return hList.size();
	}

	public Object getItem(int position) {
		return hList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.province_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_branch_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> dataMap = (Map<String, Object>) hList.get(position);
		viewHolder.tvName.setText(String.valueOf(dataMap.get("name")));
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
	}
}
