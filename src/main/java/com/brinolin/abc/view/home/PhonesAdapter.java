/*
 * Turns a list of maps into rows that each show a type label and a phone number, read from the map
 * keys "type" and "phone". Recycled rows reuse a ViewHolder kept in the view tag, so lookups
 * happen once per inflated row.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

/* 更多中选择已选缴费手机列表中手机列表 */
public class PhonesAdapter extends BaseAdapter{
	private Context mContext;
	private List<Map<String,Object>> phoneslist;
	/**
	 * The list is kept as given, and getCount and getView read it again on every call.
	 */
	public  PhonesAdapter(Context mContext,List<Map<String,Object>> phoneslist){
		this.mContext=mContext;
		this.phoneslist=phoneslist;
	}

	public int getCount() {
		return phoneslist.size();
	}

	public Object getItem(int arg0) {
		return phoneslist.get(arg0);
	}

	/**
	 * The list position doubles as the row id.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		// A new row is inflated only when the ListView offers no recycled view. Otherwise the
		// cached holder is taken back from the tag.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.phonesadapter, null);
			holder=new ViewHolder();
			holder.type=(TextView) convertView.findViewById(R.id.phonedapter_type);
			holder.phone=(TextView) convertView.findViewById(R.id.phonedapter_phone);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		Map<String,Object> phonemap=phoneslist.get(position);
		// Comparing String.valueOf(type) lets both Integer 1 and String "1" match. A missing key
		// becomes "null" and falls through to 其他.
		if ("1".equals(String.valueOf(phonemap.get("type")))) {
			holder.type.setText("住宅");
		}else if ("2".equals(String.valueOf(phonemap.get("type")))) {
			holder.type.setText("移动");
		}else if ("3".equals(String.valueOf(phonemap.get("type")))) {
			holder.type.setText("公司");
		}else {
			holder.type.setText("其他");
		}
		holder.phone.setText(String.valueOf(phonemap.get("phone")));
		return convertView;
	}
	static class ViewHolder{
		TextView type;
		TextView phone;
	}
}
