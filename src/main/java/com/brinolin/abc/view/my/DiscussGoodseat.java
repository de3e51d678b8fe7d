/*
 * Splits the order groups held in DataCenter into goods orders and coupon orders, and shows one
 * row for each kind. Tapping a row stores that kind's groups back into DataCenter and opens
 * WaitDiscussActivity, or shows a toast when there are none. The split runs once in onCreate, so
 * later DataCenter changes are not seen until the screen is recreated.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussGoodseat extends Activity {
	/**
	 * Set in onCreate and returned by getIntance.
	 */
	private static DiscussGoodseat couponorder;
	private ListView listview;
	private List<Map<String, Object>> list;
	private WaitpayAdapter adapter;
	private Button fanhui;
	private List<List<Map<String, Object>>> goodseatlist,goodslist,eatlist;
	private TextView titletext;

	public static DiscussGoodseat getIntance() {
		if (couponorder == null) {
			couponorder = new DiscussGoodseat();
		}
		return couponorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifeentertainment);
		couponorder = this;

		fanhui = (Button) findViewById(R.id.lifen_fanhui);
		titletext = (TextView) findViewById(R.id.titletext);
		listview = (ListView) findViewById(R.id.lifen_listview);
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DiscussGoodseat.this.finish();
			}
		});
		titletext.setText("待评论订单");
		// Row 0 is goods and row 1 is coupons, matching the two icons and the two click branches.
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "商品待评论订单");
		list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", "优惠券待评论订单");
		list.add(map1);

		Defferentorderadapter adapter = new Defferentorderadapter(this, list,
				new int[] { R.drawable.goodsorder, R.drawable.icon_eat1 });
		listview.setAdapter(adapter);
		// Each element is one order's list of item maps, and it must have at least one item
		// because its first item is read.
		goodseatlist = DataCenter.getInstance().getOrderList();
		goodslist = new ArrayList<List<Map<String, Object>>>();
		eatlist = new ArrayList<List<Map<String, Object>>>();
		// split orders by type: "0" goods, "3" coupons
		if(goodseatlist!=null){
			for(int i=0;i<goodseatlist.size();i++){
				 // The first item's order_type classifies the whole group; a group whose first
				 // type is neither "0" nor "3", such as "1", lands in neither list.
				 String type = String.valueOf(goodseatlist.get(i).get(0).get("order_type"));
				 if(type.equals("0")){
					 goodslist.add(goodseatlist.get(i));
				 }else if(type.equals("3")){
					 eatlist.add(goodseatlist.get(i));
				 }
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chosen sublist replaces DataCenter's list before WaitDiscussActivity starts,
				// so that screen sees only this kind of order.
				if (arg2 == 0) {
					if (goodslist.size() == 0) {
						Toast.makeText(DiscussGoodseat.this,
								"您没有待评论的商品订单",
								Toast.LENGTH_SHORT).show();
					} else {
						DataCenter.getInstance().setGoodseatlist(goodslist);
						Intent intent = new Intent();
						intent.setClass(DiscussGoodseat.this,
								WaitDiscussActivity.class);
						startActivity(intent);
					}
				} else if (arg2 == 1) {
					if (eatlist.size() == 0) {
						Toast.makeText(DiscussGoodseat.this,
								"您没有待评论的优惠券订单",
								Toast.LENGTH_SHORT).show();
					} else {
						DataCenter.getInstance().setGoodseatlist(eatlist);
						Intent intent = new Intent();
						intent.setClass(DiscussGoodseat.this,
								WaitDiscussActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
}
