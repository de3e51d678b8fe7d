/*
 * Binds each order to a row showing its number, total and a nested product list. Every order is a
 * list of maps: entry 0 carries the order fields and later entries are products, and getView
 * splits them this way both for display and again on click. Clicking a product copies the order
 * status, number, id and product list into DataCenter. It then asks MyControler for order details,
 * does nothing further, or opens LoginActivity, depending on the stored user id and the order
 * type.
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
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有订单外层展示item的适配器
 */
public class AllOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One element per order; for example, an element of three maps has the order header at index 0
	 * and two products at indexes 1 and 2.
	 */
	private List<List<Map<String,Object>>> list;
	private List<Map<String,Object>> listproduct;
	private SharedPreferences shareuserid;

	/**所有订单外层展示item的适配器 */
	public AllOrderAdapter(Context context,List<List<Map<String,Object>>> list){
	this.context=context;
	this.list=list;
	// Key "id" holds the user id; 0, which is also the read default, is treated as no login.
	shareuserid=context.getSharedPreferences("userid", Context.MODE_PRIVATE);
	}
	@Override
	public int getCount() {
		
		return list!=null&&list.size()!=0?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A fresh Holder is made and never stored as a tag, so the view lookups below run on every
		// bind, recycled views included.
		Holder holder=new Holder();
		View view=null;
		if(arg1==null){
			view=View.inflate(context, R.layout.waitshouhlistitem, null);
		}else{
			view=arg1;
		}
		final List<Map<String,Object>> listmap=list.get(position);
		listproduct=new ArrayList<Map<String,Object>>();
			String orderstatic = null;
			holder.orderid=(TextView)view.findViewById(R.id.wsitem_num);
			holder.price=(TextView)view.findViewById(R.id.wsitem_price);
			holder.productlist=(ListView)view.findViewById(R.id.wsitem_list);
			holder.botton=(Button)view.findViewById(R.id.wsitem_shouhuo);
		// When DataCenter's order type is "all", the row's button is hidden.
		if(DataCenter.getInstance().getOrderType().equals("all")){
			holder.botton.setVisibility(view.GONE);
		}
		for(int i=0;i<listmap.size();i++){
			if(i==0){
			Map<String,Object> map=listmap.get(0);
			holder.orderid.setText(""+map.get("order_sn"));
			holder.price.setText(""+map.get("total_fee"));
			orderstatic=(String) map.get("order_status");
			}
			if(i!=0){
			Map<String,Object> maps=listmap.get(i);
			listproduct.add(maps);
			}
		}
		//设置二级列表的适配器
		AllOrderproductAdapter adapter=new AllOrderproductAdapter(context, listproduct, orderstatic);
		holder.productlist.setAdapter(adapter);
		// Runs after setAdapter so the helper works on the products just bound.
		Utils.setListViewHeightBasedOnChildren(holder.productlist);
		
		//添加二级列表的点击事件
		holder.productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int arg2, long arg3) {
				//要讲此时的商品信息交给center，因为下一个activity中要使用
				DataCenter.getInstance().setOrderstatus(String.valueOf(listmap.get(0).get("order_status")));
				Log.i("Order", "type"+listmap.get(0).get("order_status"));
				// Rebuilt from the click-time listmap with the same skip of index 0, so DataCenter
				// receives only product maps.
				List<Map<String,Object>> listproducts=new ArrayList<Map<String,Object>>();
				for(int j=0;j<listmap.size();j++){
					if(j!=0){
					Map<String,Object> maps=listmap.get(j);
					listproducts.add(maps);
					}
				}
					DataCenter.getInstance().setDiscussProduct(listproducts);
					//把此时的订单编号也交给center，在下一个activity中会用到
					DataCenter.getInstance().setOrdersn(String.valueOf(listmap.get(0).get("order_sn")));
					//把orderid也交给center
					DataCenter.getInstance().setOrderid(String.valueOf(listmap.get(0).get("order_id")));
					String type=String.valueOf(listmap.get(0).get("order_type"));
					
					// A stored id of 0 sends the user to LoginActivity; a real id requests details
					// only for order types "0" and "2", and other types do nothing more.
					if(shareuserid!=null){
						int userid=shareuserid.getInt("id", 0);
						if(userid!=0){
							if(type.equals("0")||"2".equals(type)){
								Map<String,Object> mapq=new HashMap<String, Object>();
								mapq.put("request", "order_detail");
								mapq.put("user_id", userid);
								mapq.put("order_id", listmap.get(0).get("order_id"));
								// The controller is handed the screen before the request is sent.
								MyControler.getInstance().setAct(AllOrderActivity.getInstance());
								MyControler.getInstance().sendOrderDetailList(mapq);
							}
						}else{
							Intent intent=new Intent();
							intent.setClass(AllOrderActivity.getInstance(), LoginActivity.class);
							AllOrderActivity.getInstance().startActivity(intent);
						}
					}

			}

		});
		return view;

	}
	static class Holder{
		Button botton;
		TextView orderid;
		TextView price;
		ListView productlist;
	}
}
