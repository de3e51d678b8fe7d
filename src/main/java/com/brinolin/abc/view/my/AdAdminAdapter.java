package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.shop.BuyNowGoodsActivity;
import com.brinolin.abc.vo.AddressDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址管理页中非默认地址的列表。每行与默认地址面板一样可编辑、删除、选择，另可设为默认地址。
 */
public class AdAdminAdapter extends BaseAdapter {
	private Context context;
	private JSONArray list;

	public AdAdminAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	static class Holder {
		CheckBox xuanze;// 选择
		TextView name;
		TextView dianhua;
		TextView address;
		View moren;// 设为默认
		View shanchu;// 删除
		View bianji;// 编辑
	}

	@Override
	public int getCount() {
		if (list != null && list.size() != 0) {
			return list.size();
		}
		return 0;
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
			convertView = View.inflate(context, R.layout.adadminlisitem, null);
			holder = new Holder();
			holder.xuanze = (CheckBox) convertView.findViewById(R.id.aditem_xuanze);
			holder.name = (TextView) convertView.findViewById(R.id.aditem_name);
			holder.dianhua = (TextView) convertView.findViewById(R.id.aditem_dianhua);
			holder.address = (TextView) convertView.findViewById(R.id.aditem_address);
			holder.moren = convertView.findViewById(R.id.aditem_moren);
			holder.shanchu = convertView.findViewById(R.id.aditem_shanchu);
			holder.bianji = convertView.findViewById(R.id.aditem_banji);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final JSONObject address = (JSONObject) list.get(position);
		holder.name.setText(String.valueOf(address.get("name")));
		holder.dianhua.setText(String.valueOf(address.get("telphone")));
		holder.address.setText(String.valueOf(address.get("location")));

		// 编辑：与默认地址面板一样，把地址交给 AddAddressActivity
		holder.bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("address", toAddressDetail(address));
				intent.setClass(context, AddAddressActivity.class);
				context.startActivity(intent);
				AddressAdmin.getIntence().finish();
			}
		});
		// 删除
		holder.shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "0" makes the list reload in place once the request returns.
				DataCenter.getInstance().setAddressAdmin("0");
				Map<String, String> map = userMap(address);
				if (map != null) {
					MyControler.getInstance().SenqDeleteAddress(map);
				}
			}
		});
		// 设为默认地址
		holder.moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCenter.getInstance().setAddressAdmin("0");
				Map<String, String> map = userMap(address);
				if (map != null) {
					MyControler.getInstance().SenqDefaultAddress(map);
				}
			}
		});
		// 选择：仅在下单选地址时显示
		holder.xuanze.setOnCheckedChangeListener(null);
		holder.xuanze.setChecked(false);
		if (DataCenter.getInstance().isAddChose()) {
			holder.xuanze.setVisibility(View.VISIBLE);
		} else {
			holder.xuanze.setVisibility(View.INVISIBLE);
		}
		holder.xuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DataCenter.getInstance().setChoseaddress(toAddressDetail(address));
				if (DataCenter.getInstance().getIsbuyorOrder().equals("0")) {
					BuyNowActivity.getInstance().choseaddress();
				} else if (DataCenter.getInstance().getIsbuyorOrder().equals("2")) {
					BuyNowGoodsActivity.getInstance().choseaddress();
				} else if (DataCenter.getInstance().getIsbuyorOrder().equals("1")) {
					OrderDetailActivity.getInstance().choseaddress();
				}
				AddressAdmin.getIntence().finish();
			}
		});
		return convertView;
	}

	/**
	 * The address id with the logged-in user id, or null after opening the login screen when no
	 * user is stored.
	 */
	private Map<String, String> userMap(JSONObject address) {
		SharedPreferences share = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		int userid = share.getInt("id", 0);
		if (userid == 0) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(address.get("id")));
		map.put("userId", String.valueOf(userid));
		return map;
	}

	/**
	 * Same mapping as AddressAdmin uses for the default address.
	 */
	private AddressDetail toAddressDetail(JSONObject address) {
		AddressDetail detail = new AddressDetail();
		detail.setId(Integer.parseInt(address.get("id").toString()));
		detail.setName(address.get("name").toString());
		detail.setPhonenumber(address.get("telphone").toString());
		detail.setProvinceid(Integer.parseInt(address.get("province").toString()));
		detail.setCityid(Integer.parseInt(address.get("city").toString()));
		detail.setAreaid(Integer.parseInt(address.get("region").toString()));
		detail.setAreadetail(address.get("location").toString());
		detail.setDefaultaddress(Integer.parseInt(String.valueOf(StringUtil.stringnull(address.get("isDefault")))));
		detail.setZipcode(String.valueOf(StringUtil.stringnull(address.get("zipcode"))));
		return detail;
	}
}
