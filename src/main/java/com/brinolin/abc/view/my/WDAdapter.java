/*
 * Shows orders in a ListView, one row per order, where each order is a list of maps. The first map
 * holds order-level fields such as order_sn, total_fee, order_type, order_id and order_status, and
 * each later map is one product. getView fills in the order number and price and shows the
 * products in a nested ListView through OrderProductAdapter. The review button stores the products
 * in DataCenter and opens WDPJActivity with the order id. Tapping a product stores the order data
 * in DataCenter and, for a logged-in user, asks MyControler or ShopControler for details according
 * to the order type.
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

public class WDAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Index 0 of each inner list is the order header and indices 1 and up are its products, so an
	 * order with two items has size 3.
	 */
	private List<List<Map<String, Object>>> list;
	/**
	 * Read for "id", where 0, also the default when the key is missing, skips the detail request.
	 */
	private SharedPreferences shareuserid;

	public WDAdapter(Context context, List<List<Map<String, Object>>> list) {
		super();
		this.context = context;
		this.list = list;
		shareuserid=context.getSharedPreferences("userid", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the ListView shows no rows.
		int n = 0;
		if (list != null && list.size() != 0) {
			Log.i("WD", "list.size()" + list.size());
			n= list.size();
		}
		return n;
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
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// A new Holder is built and every view looked up on each call; the recycled row is only
		// used to avoid inflating again.
		Holder holder = new Holder();
		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.wdlistitem, null);
		}
		Log.i("WD", "WDarg0" + arg0);

		final List<Map<String, Object>> listmap = list.get(arg0);
		Log.i("WD", "WDlist" + list.size());
		Log.i("WD", "WDlistmap" + listmap.size());
		List<Map<String, Object>> listproducts = new ArrayList<Map<String, Object>>();
		holder.orderid = (TextView) arg1.findViewById(R.id.wditem_num);
		holder.price = (TextView) arg1.findViewById(R.id.wditem_price);
		holder.productlist = (ListView) arg1.findViewById(R.id.wditem_list);
		holder.pingjia = (Button) arg1.findViewById(R.id.wditem_pingjia);
		// Skips index 0, the header, so listproducts holds only product maps; an order of size 1
		// gives an empty nested list.
		for (int i = 0; i < listmap.size(); i++) {
			if (i != 0) {
				listproducts.add(listmap.get(i));
			}
		}
		holder.orderid.setText(""
				+ ((Map) list.get(arg0).get(0)).get("order_sn"));//订单号
		Log.i("WD", "WDorderid"
				+ ((Map) list.get(arg0).get(0)).get("order_sn"));
		holder.price.setText("" + ((Map) list.get(arg0).get(0)).get("total_fee"));//订单价格
		// String.valueOf turns a missing order_type into "null", which matches none of the types
		// handled on product tap.
		final String type=String.valueOf(list.get(arg0).get(0).get("order_type"));
		//订单类型，0为商品订单，3为全餐订单，4为团购券订单。
		holder.pingjia.setOnClickListener(new View.OnClickListener() {//评价按钮监听事件
			
			@Override
			public void onClick(View v) {
				
				 List<Map<String, Object>> listproduct = new ArrayList<Map<String,Object>>();
				 Intent intent = new Intent();
				// Reads list.get(arg0) when the button is tapped, not when the row was bound.
				for (int i = 0; i < list.get(arg0).size(); i++) {
					  if (i != 0) {
						  listproduct.add((Map<String, Object>) list.get(arg0).get(i));
						  Log.i("WD", "listproduct.add(list.get(arg0).get(i))"+ list.get(arg0).get(i).get("goods_id"));
					  } 
				  }
				  // WDPJActivity reads these products back from DataCenter in its onCreate, so
				  // they must be stored before startActivity.
				  DataCenter.getInstance().setDiscussProduct(listproduct);
				  intent.setClass(context, WDPJActivity.class);
				  intent.putExtra("order_id",""+ list.get(arg0).get(0).get("order_id"));
				  Log.i("WD", "putorderid"+ list.get(arg0).get(0).get("order_id"));
				  context.startActivity(intent);
			}
		});
		OrderProductAdapter adapter = new OrderProductAdapter(context, listproducts);
		holder.productlist.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(holder.productlist);
		holder.productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//订单条目监听事件
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any product tap records the same order-level data; the tapped position
						// is not used.
						DataCenter.getInstance().setOrderstatus(String.valueOf(listmap.get(0).get("order_status")));
						Log.i("Order", "type"+listmap.get(0).get("order_status"));
						 List<Map<String, Object>> listproducts = new ArrayList<Map<String,Object>>();
						 for (int i = 0; i < listmap.size(); i++) {
							  if (i != 0) {
								  Map map=listmap.get(i);
								  listproducts.add(map);
							  } 
						  }
						   DataCenter.getInstance().setDiscussProduct(listproducts);
						   DataCenter.getInstance().setOrdersn(String.valueOf(listmap.get(0).get("order_sn")));
						   DataCenter.getInstance().setOrderid(String.valueOf(listmap.get(0).get("order_id")));
						if (shareuserid != null) {
							int userid = shareuserid.getInt("id", 0);
							if (userid != 0) {
								// Only types "0", "3" and "4" send a request, and any other type
								// just leaves the DataCenter values set above. Types 3 and 4
								// differ only in the coupon_eat or coupon_coupon flag stored
								// first.
								if(type.equals("0")){
									Map mapq=new HashMap();
									mapq.put("request", "order_detail");
									mapq.put("user_id", userid);
									mapq.put("order_id", listmap.get(0).get("order_id"));
									// The controller is pointed at WaitDiscussActivity, so the
									// reply is handled by that screen rather than this adapter's
									// context.
									MyControler.getInstance().setAct(WaitDiscussActivity.getInstance());
									MyControler.getInstance().sendOrderDetailList(mapq);
								}
								else if (type.equals("3")) {//订单类型，0为商品订单，3为全餐订单，4为团购券订单。
									DataCenter.getInstance().setCouponEatBuy("coupon_eat");
									Map map = new HashMap();
									map.put("request", "coupon_order_detail");
									map.put("user_id", userid);
									map.put("order_id",String.valueOf(listmap.get(0).get("order_id")));
									ShopControler.getInstance().setAct(WaitDiscussActivity.getInstance());
									ShopControler.getInstance().sendCouponOrderDetail(map);

								} else if (type.equals("4")) {
									DataCenter.getInstance().setCouponEatBuy("coupon_coupon");
									Map map = new HashMap();
									map.put("request", "coupon_order_detail");
									map.put("user_id", userid);
									map.put("order_id",String.valueOf(listmap.get(0).get("order_id")));
									ShopControler.getInstance().setAct(WaitDiscussActivity.getInstance());
									ShopControler.getInstance().sendCouponOrderDetail(map);
								}
							}
						}
					}
				});
		return arg1;
	}

	static class Holder {
		TextView orderid;
		TextView price;
		ListView productlist;
		Button pingjia;
	}

}
