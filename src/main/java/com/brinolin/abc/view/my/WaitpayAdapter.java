/*
 * Adapter for the unpaid-orders list, with one row per order. Each order is a list of maps:
 * element 0 holds the order fields (order_sn, total_fee, order_id, order_status, order_type), and
 * every later element is one product, shown in a nested ListView. The cancel button and a tap on a
 * product both check the stored user id in the "userid" preferences, where 0 means no user. With a
 * user id, they send a request through MyControler or ShopControler with WaitPayOrder set as the
 * target activity. Without one, they open LoginActivity.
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

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单页的 view
 * 
 */
public class WaitpayAdapter extends BaseAdapter {
	private Context context;
	private List<List<Map<String, Object>>> list;
	/**
	 * The order most recently bound in getView. It is overwritten on every call, so click handlers
	 * read from the final local order instead of this field.
	 */
	private  List<Map<String, Object>> listmap;
	private SharedPreferences shareuserid;
	/**
	 * Set to the index of each getView call, so at the line where listmap is read it is the same
	 * as index.
	 */
	private int position;
	public WaitpayAdapter(Context context,
			List<List<Map<String, Object>>> list) {
		this.context = context;
		this.list = list;
		// Read again on every click, so a login that happens after the adapter was built is still
		// seen.
		shareuserid = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
	}

	/**
	 * A new Holder is made on each getView call and never stored as a tag, so every bind repeats
	 * the findViewById lookups.
	 */
	static class Holder {
		TextView orderid;
		TextView price;//订单价格
		ListView productlist;
		Button quxiao;
		
	}
	@Override
	public int getCount() {
		// Returns 0 for a null list and for an empty list, so the ListView shows no rows in both
		// cases.
		if(list != null && list.size() != 0){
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		position = index;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.waitpaylistitem, null);

		}
	
		holder.orderid = (TextView) convertView.findViewById(R.id.wfitem_num);
		holder.price = (TextView) convertView.findViewById(R.id.wfitem_price);
		holder.productlist= (ListView) convertView.findViewById(R.id.wfitem_list);
		holder.quxiao = (Button) convertView.findViewById(R.id.wfitem_quxiao);
		listmap = list.get(position);
		final List<Map<String, Object>>  order = list.get(index);
        List<Map<String, Object>>  listproduct = new ArrayList<Map<String,Object>>();
        Log.i("WaitpayAdapter", ""+listmap);
        // Skips index 0, which holds the order fields, and copies only the products. For example,
        // an order of 3 maps gives 2 products (indices 1 and 2).
        for(int i=0;i < listmap.size();i++){
           if(i != 0){
        	   listproduct.add(listmap.get(i));
           }
        }
		// Requires every order to have an element 0. Adding an empty string turns the value into
		// text, and a missing key shows as "null".
		holder.orderid.setText(list.get(index).get(0).get("order_sn") + "");// 订单编号
		holder.price.setText(list.get(index).get(0).get("total_fee") + "");//实付款
		holder.quxiao.setOnClickListener(new View.OnClickListener() {//取消按钮
			@Override
			public void onClick(View v) {
				// Stores the tapped row index under "id" in the separate "shareid" preferences.
				// This happens before the login check, so it is written even when the login screen
				// opens instead.
				SharedPreferences share = MainActivity.getInstance().getSharedPreferences("shareid", Context.MODE_PRIVATE);
				share.edit().putInt("id", index).commit();
				Log.i("WaitPayOrder", "shareid" + index);
				if(shareuserid != null){
					int userid = shareuserid.getInt("id", 0);
					if(userid != 0){
						// DataCenter is given the wait-pay flag and the order id before the cancel
						// request is sent. The map gets the raw order_id object, while DataCenter
						// gets its String form.
						DataCenter.getInstance().setWaitpayorder("1");
						Map map = new HashMap<>();
						map.put("request", "cancel_order");
						map.put("user_id", userid);
						map.put("order_id", list.get(index).get(0).get("order_id"));
						DataCenter.getInstance().setWaitordercancleid(String.valueOf(list.get(index).get(0).get("order_id")));
						MyControler.getInstance().sendCancleOrder(map);
					}else{
						Intent intent = new Intent();
						intent.setClass(WaitPayOrder.getInstance(), LoginActivity.class);
						WaitPayOrder.getInstance().startActivity(intent);
					}
				}
			}
		});
		OrderProductAdapter adapter = new OrderProductAdapter(context, listproduct);
		holder.productlist.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(holder.productlist) ;
		holder.productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//订单下面的商品列表

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the final order captured for this row. The shared listmap field would hold
				// whichever row was bound last.
				DataCenter.getInstance().setOrderstatus(String.valueOf(order.get(0).get("order_status")));
				String type = String.valueOf(order.get(0).get("order_type"));
				if(shareuserid != null){
					int userid = shareuserid.getInt("id", 0);
					if(userid != 0){
						// Types "0" and "2" send the same order_detail request through
						// MyControler, and "3" sends coupon_order_detail through ShopControler.
						// Any other value, including "null" from a missing key, sends nothing.
						if (type.equals("0")) {//普通订单列表
							Map mapq = new HashMap<>();
							mapq.put("request", "order_detail");
							mapq.put("user_id", userid);
							mapq.put("order_id",String.valueOf(order.get(0).get("order_id")));
							// The target activity is set on the controler before each send.
							MyControler.getInstance().setAct(WaitPayOrder.getInstance());
							MyControler.getInstance().sendOrderDetailList(mapq);
						} else if (type.equals("3")) {//优惠券订单详情
							Map map1 = new HashMap<>();
							map1.put("request", "coupon_order_detail");
							map1.put("user_id", userid);
							map1.put("order_id", String.valueOf(order.get(0).get("order_id")));
							ShopControler.getInstance().setAct(WaitPayOrder.getInstance());
							ShopControler.getInstance().sendCouponOrderDetail(map1);
						}else if(type.equals("2")){//充值订单详情
						Map mapq = new HashMap<>();
						mapq.put("request", "order_detail");
						mapq.put("user_id", userid);
						mapq.put("order_id",String.valueOf(order.get(0).get("order_id")));
						MyControler.getInstance().setAct(WaitPayOrder.getInstance());
						MyControler.getInstance().sendOrderDetailList(mapq);
						}
						
					}else{
						Intent intent = new Intent();
						intent.setClass(WaitPayOrder.getInstance(), LoginActivity.class);
						WaitPayOrder.getInstance().startActivity(intent);
					}
				}
			
			}
		});
		return convertView;
	}
}
