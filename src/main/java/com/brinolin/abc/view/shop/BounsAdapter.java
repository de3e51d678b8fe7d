/*
 * Adapter over a JSONArray of voucher objects. Each row shows the object's "currency" value
 * followed by 元. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;

public class BounsAdapter extends BaseAdapter {
	private JSONArray bounsList;
	private Context ctx;
	public BounsAdapter(Context ctx, JSONArray bounsList) {
		this.bounsList = bounsList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null array and an empty array.
		if(bounsList != null && bounsList.size() != 0){
			return bounsList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return bounsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.bouns_list_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.bouns_name); 
			// Keeping the holder in the tag lets a reused row skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject bonus = (JSONObject) bounsList.get(position);
		// For example, a currency of 5 shows as "5元". A missing key shows as "null元", because
		// String.valueOf(null) returns "null".
		holder.tv.setText(String.valueOf(bonus.get("currency"))+"元");
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv;
	}

}
