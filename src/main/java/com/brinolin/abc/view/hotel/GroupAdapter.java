package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;

/**
 * 酒店订单填写页的选择列表（房间数、到达时间），每行一个文字
 */
public class GroupAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> list;

	public GroupAdapter(Context ctx, List<String> list) {
		this.ctx = ctx;
		this.list = list;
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
					R.layout.group_item_view, null);
			holder = new ViewHolder();
			holder.item = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView item;
	}

}
