package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

/**
 * 酒店省份、城市列表的适配器，每行显示 "name"
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context ctx;
	private List<Map<String, Object>> list;

	public ProvinceAdapter(Context ctx, List<Map<String, Object>> list) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		if (list == null || list.size() == 0)
			return 0;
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
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.provinceitem, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.hp_textitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(String.valueOf(list.get(position).get("name")));
		return convertView;
	}

	static class ViewHolder {
		TextView name;// 省份或城市名
	}

}
