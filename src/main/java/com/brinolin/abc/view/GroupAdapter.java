package com.brinolin.abc.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;

/**
 * Rows of the search type popup: one label per entry ("商品", "应用").
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listsearch_item, null);
			holder = new Holder();
			holder.tv_text = (TextView) convertView.findViewById(R.id.searlisttext);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_text.setText(list.get(position));
		return convertView;
	}

	static class Holder {
		TextView tv_text;
	}

}
