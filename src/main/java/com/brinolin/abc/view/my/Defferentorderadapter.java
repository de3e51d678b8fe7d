/*
 * List adapter that shows one row per map, with the map's "name" as text and the icon at the same
 * index of the int array as the row's background.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

public class Defferentorderadapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private int[] pic;

	public Defferentorderadapter(Context context,
			List<Map<String, Object>> list,int[] pic) {
		this.context = context;
		this.list = list;
		this.pic=pic;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Holder is made on every call and never stored on the view, so both child views are
		// looked up again even when convertView is reused.
		Holder holder = new Holder();
		Map<String, Object> map = list.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.defferentorderitem,
					null);
		}

		holder.image = (ImageView) convertView.findViewById(R.id.orderitem_img);
		holder.name = (TextView) convertView.findViewById(R.id.orderitem_name);
		holder.name.setText(map.get("name") + "");
		// pic must have at least as many entries as the list, because position indexes both.
		holder.image.setBackgroundResource(pic[position]);
		return convertView;
	}

	static class Holder {
		ImageView image;
		TextView name;
	}
}
