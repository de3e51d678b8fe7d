/*
 * Adapter for the main side menu list. Each row map gives an "img" value whose text parses to a
 * drawable id, plus a "title". The row at position 2 also shows a badge with the cart count: the
 * size of DataCenter's cart list when that list is loaded, otherwise the "cartcount" string from
 * the "userid" preferences. A zero or empty count hides the badge.
 */
package com.brinolin.abc.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

public class MainLeftItem extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public MainLeftItem(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Holder is built on every call and the views are looked up again; only convertView
		// is reused.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_left_item, null);
		
		}
		holder.iv = (ImageView) convertView.findViewById(R.id.iv_logo);
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_title1);
		holder.tv_dian=(TextView)convertView.findViewById(R.id.mainleft_dian);
		Map<String, Object> map = list.get(position);
		// The "img" value is parsed from its text form, so an Integer or a numeric String both
		// work.
		holder.iv.setBackgroundResource(Integer
				.parseInt(String.valueOf(map.get("img"))));
		holder.tv_content.setText(String.valueOf(map.get("title")));
		// Every other row hides the badge explicitly, because a recycled row view may still have
		// it showing.
		if(position==2){
			SharedPreferences share = context.getSharedPreferences("userid",
					context.MODE_PRIVATE);
			JSONArray listcar=DataCenter.getInstance().getCartList();
			if(listcar!=null){
				
				if(listcar.size()!=0){
					holder.tv_dian.setVisibility(View.VISIBLE);
					holder.tv_dian.setText(String.valueOf(listcar.size()));
				}else{
					holder.tv_dian.setVisibility(View.GONE);
				}
				
			}else{
				// Fallback when the cart list is not loaded: an empty or "0" count hides the
				// badge; a non-numeric stored value throws NumberFormatException.
				if(share!=null){
					if(!share.getString("cartcount", "").equals("")){
						if(Integer.parseInt(String.valueOf(share.getString("cartcount", "")))!=0){
							holder.tv_dian.setVisibility(View.VISIBLE);
							holder.tv_dian.setText(share.getString("cartcount", ""));
						}else{
							holder.tv_dian.setVisibility(View.GONE);
						}
					}else{
						holder.tv_dian.setVisibility(View.GONE);
					}
					
				}else{
					holder.tv_dian.setVisibility(View.GONE);
				}
			}
		}else{
			holder.tv_dian.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class Holder {
		ImageView iv;
		TextView tv_content;
		TextView tv_dian;
	}

}
