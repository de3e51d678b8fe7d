package com.brinolin.abc.view.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

/**
 * 酒店订单列表：酒店名称、订单金额、下单日期
 */
public class HotelOrderAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public HotelOrderAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null && list.size() != 0 ? list.size() : 0;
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
			convertView = View.inflate(context, R.layout.hotelorderitem, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.ho_name);
			holder.price = (TextView) convertView.findViewById(R.id.ho_price);
			holder.date = (TextView) convertView.findViewById(R.id.ho_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		holder.name.setText(map.get("name") + "");
		holder.price.setText(map.get("price") + "");
		holder.date.setText(map.get("date") + "");
		return convertView;
	}

	static class Holder {
		TextView name;
		TextView price;
		TextView date;
	}

}
