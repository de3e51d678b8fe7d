package com.brinolin.abc.view;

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
 * Search history rows: the type ("商品" or "应用") and the word searched. SearchActivity reads both
 * texts back from the tapped row.
 */
public class HistorySearchAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> lists;

	public HistorySearchAdapter(Context context, List<Map<String, String>> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_search_item, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_history_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_history_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> map = lists.get(position);
		holder.tvName.setText(map.get("type"));
		holder.tvContent.setText(map.get("word"));
		return convertView;
	}

	static class Holder {
		TextView tvName;
		TextView tvContent;
	}
}
