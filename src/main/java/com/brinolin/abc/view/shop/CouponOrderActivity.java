/*
 * Lists the user's coupon orders. onCreate binds the back button and list view, then list() copies
 * each order map from DataCenter into a new map under short keys (orderid, ordersn, type and
 * others) that CouponOrderAdapter reads. The static couponorder field, set in onCreate, is what
 * getIntance returns to the adapter, which uses it as the context for login screens and controller
 * calls.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponOrderActivity extends Activity 
{
	private static CouponOrderActivity couponorder;
	private Button fanhui;
	private ListView couponlistview;
	private List<Map<String, Object>> order;
	
	private List<Map<String, Object>> orderlist;
	
	/**
	 * Before onCreate has run, this returns a bare object with no window, which the adapter would
	 * then use as its context.
	 */
	public static CouponOrderActivity getIntance() {
		if (null == couponorder) {
			couponorder = new CouponOrderActivity();
		}
		return couponorder;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponorder);
		couponorder = this;
		fanhui = (Button) findViewById(R.id.couponorder_fanhui);
		couponlistview = (ListView) findViewById(R.id.couponorder_listview);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A fresh list on each onCreate means list() always appends to an empty list rather than
		// doubling old rows.
		orderlist = new ArrayList<Map<String,Object>>();
		list();
	}
	/**
	 * 遍历list
	 */
	public void list()
	{
		order=DataCenter.getInstance().getCouponorderlist();
		// With no orders, no adapter is set and the list view stays blank.
		if(order==null||order.isEmpty()){
			return;
		}else{
		for(int i=0;i<order.size();i++)
		{
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("orderid",order.get(i).get("coupon_order_id"));
			map.put("ordersn",order.get(i).get("coupon_order_sn"));
			map.put("orderprice", order.get(i).get("coupon_order_price"));
			map.put("status", order.get(i).get("coupon_order_status"));
			map.put("ordername", order.get(i).get("coupon_name"));
			map.put("id", order.get(i).get("coupon_id"));
			map.put("price", order.get(i).get("coupon_price"));
			map.put("num", order.get(i).get("coupon_num"));
			map.put("url", order.get(i).get("coupon_thumb"));
			map.put("phone", order.get(i).get("coupon_order_phone"));
			// Only the type is turned into a String; a missing value becomes "null", and every
			// other key keeps the original object.
			String type=String.valueOf(order.get(i).get("coupon_order_type"));
			map.put("type", type
					);
			orderlist.add(map);
			
		}
		
		
		// The adapter shares orderlist itself, so rows reflect this list as built above.
		CouponOrderAdapter adapter= new CouponOrderAdapter(this, orderlist);
		couponlistview.setAdapter(adapter);
		}
	}
	public void pass(){
		Toast.makeText(this, "密码已发出请注意查收！", 1000).show();
	}
	public void idnull(){
		// The toast context is the stored instance from getIntance, not necessarily this object.
		Toast.makeText(getIntance(),"对不起，优惠券已下架！",1000).show();
	}
	
}
