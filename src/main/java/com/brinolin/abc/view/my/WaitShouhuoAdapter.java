/*
 * Binds orders waiting for receipt, each given as a list of maps. The first map is the order
 * header (order_sn, total_fee, order_id, order_status, order_type) and the later maps are
 * products. Each row shows the number and price and nests the products in an inner ListView
 * through OrderProductAdapter. Tapping a product stores the order in DataCenter and requests
 * either the order detail or the coupon information, depending on order_type. The button stores
 * the same data and sends a shipping_confirm request, and shouhuodiscuss opens WDPJActivity with
 * the order id kept in DataCenter.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitShouhuoAdapter extends BaseAdapter {

	private Context context;
	private List<List<Map<String, Object>>> list;
	private List<Map<String, Object>> listproduct;
	private SharedPreferences shareuserid;

	// 待收货
	public WaitShouhuoAdapter(Context context,
			List<List<Map<String, Object>>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The list stays null here, so getCount reports 0 rows, and shouhuodiscuss needs only the
	 * context.
	 */
	public WaitShouhuoAdapter(Context context) {
		this.context = context;
		shareuserid = context.getSharedPreferences("userid",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder is rebuilt on every call and never stored as a tag, so each bind looks up the
		// child views again.
		final Holder holder = new Holder();
		View view = null;

		if (convertView == null) {
			view = View.inflate(context, R.layout.waitshouhlistitem, null);
		} else {
			view = convertView;
		}
		final List<Map<String, Object>> listmap = list.get(position);
		// listproduct is a field, replaced on every getView call. The click handler builds its
		// own product list from this row's order.
		listproduct = new ArrayList<Map<String, Object>>();

		holder.orderid = (TextView) view.findViewById(R.id.wsitem_num);
		holder.price = (TextView) view.findViewById(R.id.wsitem_price);

		holder.productlist = (ListView) view.findViewById(R.id.wsitem_list);
		holder.botton = (Button) view.findViewById(R.id.wsitem_shouhuo);

		// Index 0 fills the header fields and every later index becomes a product, so an order of
		// three maps yields two product rows.
		for (int i = 0; i < listmap.size(); i++) {
			if (i == 0) {
				Map<String, Object> map = (Map<String, Object>) listmap.get(0);
				holder.orderid.setText("" + map.get("order_sn"));
				holder.price.setText("" + map.get("total_fee"));
			}
			if (i != 0) {
				Map<String, Object> maps = listmap.get(i);
				listproduct.add(maps);
			}
		}
		OrderProductAdapter adapter = new OrderProductAdapter(context,
				listproduct);
		holder.productlist.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(holder.productlist);
		holder.productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// The header values go into DataCenter before any request is sent, so code reading
				// DataCenter afterwards gets this row's order.
				DataCenter.getInstance().setOrderstatus(
						String.valueOf(listmap.get(0).get("order_status")));
				Log.i("Order", "type" + listmap.get(0).get("order_status"));
				List<Map<String, Object>> listproducts = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < listmap.size(); j++) {
					if (j != 0) {
						Map<String, Object> maps = (Map<String, Object>) listmap
								.get(j);
						listproducts.add(maps);
					}
				}
				DataCenter.getInstance().setDiscussProduct(listproducts);
				DataCenter.getInstance().setOrdersn(
						String.valueOf(listmap.get(0).get("order_sn")));
				DataCenter.getInstance().setOrderid(
						String.valueOf(listmap.get(0).get("order_id")));
				// String.valueOf turns a missing order_type into "null", which matches neither
				// branch, so nothing is sent.
				String type = String.valueOf(listmap.get(0).get("order_type"));
				Log.i("Order", "type" + type);
				shareuserid = context.getSharedPreferences("userid",
						Context.MODE_PRIVATE);
				if (shareuserid != null) {
					// A missing or zero id ends the tap here without any message.
					int userid = shareuserid.getInt("id", 0);
					if (userid != 0) {
						if (type.equals("0")) {
							Map<String, Object> mapq = new HashMap<String, Object>();
							mapq.put("request", "order_detail");
							mapq.put("user_id", userid);
							mapq.put("order_id", listmap.get(0).get("order_id"));
							MyControler.getInstance().setAct(
									WaitimportProActivity.getInstance());
							MyControler.getInstance().sendOrderDetailList(mapq);
						} else if (type.equals("3")) {
							Map<String, Object> map1 = new HashMap<String, Object>();
							map1.put("request", "coupon_information");
							map1.put("request_type", "coupon_eat");
							// p indexes the inner list, which skips the header, so product p is
							// listmap entry p + 1. Tapping the first product (p = 0) reads
							// listmap.get(1).
							map1.put("coupon_id", listproducts.get(p).get(
									"goods_id"));
							ShopControler.getInstance().setAct(
									WaitimportProActivity.getInstance());
							ShopControler.getInstance().sendCouponInformation(
									map1);
						}

					}
				}
			}
		});
		holder.botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The same order data as a product tap is stored before the confirm request, which
				// is keyed by order_sn only. Unlike the tap, no user id is checked.
				DataCenter.getInstance().setOrdershuhuofen("0");
				List<Map<String, Object>> listproducts = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < listmap.size(); i++) {
					if (i != 0) {
						Map<String, Object> maps = (Map<String, Object>) listmap
								.get(i);
						listproducts.add(maps);
					}
				}
				DataCenter.getInstance().setDiscussProduct(listproducts);
				DataCenter.getInstance().setOrdersn(
						String.valueOf(listmap.get(0).get("order_sn")));
				DataCenter.getInstance().setOrderid(
						String.valueOf(listmap.get(0).get("order_id")));

				Map<String, String> map = new HashMap<String, String>();
				map.put("request", "shipping_confirm");
				map.put("order_sn",
						String.valueOf(listmap.get(0).get("order_sn")));
				MyControler.getInstance().setAct(
						WaitimportProActivity.getInstance());
				MyControler.getInstance().sendShippingConfirm(map);

			}
		});

		List<Map<String, Object>> listmaps = new ArrayList<Map<String, Object>>();
		return view;
	}

	static class Holder {
		TextView orderid, price;
		ListView productlist;
		Button botton;
	}

	/**
	 * Uses the order id last stored in DataCenter, which a product tap or the receipt button sets
	 * for its row.
	 */
	public void shouhuodiscuss() {
		Intent intent = new Intent();
		intent.setClass(context, WDPJActivity.class);
		intent.putExtra("order_id", DataCenter.getInstance().getOrderid());
		Log.i("WD", "putorderid" + DataCenter.getInstance().getOrderid());
		context.startActivity(intent);
	}
}
