package com.brinolin.abc.view.app;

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
 * One row per branch of the localize list, showing its "branchName".
 */
public class LocateListAdapter extends BaseAdapter {
	private Context context;
	private JSONArray branchList;

	public LocateListAdapter(Context con, JSONArray list) {
		context = con;
		branchList = list;
	}

	@Override
	public int getCount() {
		if (branchList == null || branchList.size() == 0) {
			return 0;
		} else {
			return branchList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return branchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) branchList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.branch_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_branch_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText("" + map.get("branchName"));
		return convertView;
	}
}
