package com.brinolin.abc.view.app.appground.adapter;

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
 * One row per branch, showing its "branchName".
 */
public class BranchListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> branchList;

	public BranchListAdapter(Context c, List<Map<String, Object>> branchList) {
		this.mContext = c;
		this.branchList = branchList;
	}

	public int getCount() {
		if (branchList == null) {
			return 0;
		}
		return branchList.size();
	}

	public Object getItem(int position) {
		return branchList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.branch_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_branch_list_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(String.valueOf(branchList.get(position).get("branchName")));
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
	}
}
