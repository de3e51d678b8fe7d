/*
 * Draws each review's content, time and username into a userenvaluationitem view. It then appends
 * one text line per property of the current product, taken from DataCenter's product info under
 * "properties". Because those lines come from the product and not from the review, every row shows
 * the same set.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

public class UserEnvluationAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public UserEnvluationAdapter(Context context, List<Map<String, Object>> list) {
		super();

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null || list.size() == 0) {
			return 0;
		}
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
		// A new Holder is made on each call, so the view lookups are repeated even when
		// convertView is reused.
		Holder holder = new Holder();
		Map<String, Object> map = list.get(position);
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.userenvaluationitem, null);
		} else {
			view = convertView;
		}
		holder.ll_content=(LinearLayout) view.findViewById(R.id.coutents);
		holder.pingjia = (TextView) view.findViewById(R.id.usenvitem_pingjia);
		holder.time = (TextView) view.findViewById(R.id.usenv_time);
		holder.username = (TextView) view.findViewById(R.id.usenv_user);

		holder.pingjia.setText(map.get("content") + "");
		holder.time.setText(map.get("add_time") + "");
		holder.username.setText(map.get("username") + "");
		
		JSONArray arr=(JSONArray) DataCenter.getInstance().getProductInfoMap().get("properties");
		Log.i("name", arr+"");
		// Views tagged "property" are removed, walking from the last index down so each removal
		// does not shift indices still to be visited; a reused row would otherwise pile up
		// repeated lines. Example: children [content, prop, prop] lose indices 2 and 1 and keep 0.
		for(int i=holder.ll_content.getChildCount()-1;i>=0;i--){
			if("property".equals(holder.ll_content.getChildAt(i).getTag())){
				holder.ll_content.removeViewAt(i);
			}
		}
		for(int i=0;i<arr.size();i++){
			Map map1=(Map) arr.get(i);
			String name=(String) map1.get("name");
			Log.i("name",	name+"");
			String values=(String) map1.get("values");
			Log.i("name",	values+"");
			TextView text=new TextView(MainActivity.getInstance());
			// The tag marks this line for removal the next time the row is bound.
			text.setTag("property");
			text.setTextColor(Color.BLACK);
			text.setTextSize(11);
			// Example: name "Color" and values "Red" produce the line "Color:Red".
			text.setText(name+":"+values);
			holder.ll_content.addView(text);
		}
		return view;
	}

	static class Holder {
		TextView pingjia;
		TextView time;
		TextView username;
		LinearLayout ll_content;
	}
}
