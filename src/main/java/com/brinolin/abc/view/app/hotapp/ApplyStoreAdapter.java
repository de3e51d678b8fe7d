package com.brinolin.abc.view.app.hotapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;

import java.util.Map;

/* 优惠券适用门店列表：门店名称、地址、电话，可拨打电话 */
public class ApplyStoreAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray storelist;

	public ApplyStoreAdapter(Context mContext, JSONArray storelist) {
		this.mContext = mContext;
		this.storelist = storelist;
	}

	public int getCount() {
		if (storelist == null) {
			return 0;
		}
		return storelist.size();
	}

	public Object getItem(int arg0) {
		return storelist.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.store_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.adress);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.call = convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> storemap = (Map<String, Object>) storelist.get(position);
		holder.name.setText(String.valueOf(storemap.get("merchantName")));
		holder.address.setText(String.valueOf(storemap.get("address")));
		final String phone = String.valueOf(storemap.get("telephone"));
		holder.tel.setText(phone);
		// The listener is set on every bind so a recycled row dials its own store.
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView address;
		TextView tel;
		View call;
	}
}
