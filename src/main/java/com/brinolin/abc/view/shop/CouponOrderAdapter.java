/*
 * Feeds the coupon order list built by CouponOrderActivity.list(). Each row shows the order
 * number, total, status, name, "unit price X count = total" line and a thumbnail loaded through
 * xUtils BitmapUtils. Tapping a row stores the order as a one-item goods list in DataCenter. If
 * the "userid" preferences hold a nonzero id, it then requests the order detail through
 * ShopControler; otherwise it opens LoginActivity. The recharge button sends a "coupon_password"
 * request for that row's order. Rows are recycled through ViewHolder, and the listeners are set
 * again on every bind.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponOrderAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private SharedPreferences share; 
	private BitmapUtils bitmapUtils;
	
	
	
	
	public CouponOrderAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.context = context;
		
		// bitmapUtils is an instance field and is always null at this point, so each adapter
		// builds its own loader; both loading and failure show default_chart, and RGB_565 keeps
		// two bytes per pixel.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MainActivity.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		//得到默认的设置信息
		share = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids match rows only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A row is inflated and its views looked up only once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.couponorderitem, null);
			holder = new ViewHolder();
			holder.coupon=(RelativeLayout) convertView.findViewById(R.id.coupon);
			holder.orderid = (TextView) convertView.findViewById(R.id.couponitem_order);
			holder.orderpprice = (TextView) convertView.findViewById(R.id.couponitem_price);
			holder.orderstatus = (TextView) convertView.findViewById(R.id.coupon_statue);
			holder.orderimage = (ImageView) convertView.findViewById(R.id.couponimage);
			holder.ordername = (TextView) convertView.findViewById(R.id.couponname);
			holder.num = (TextView) convertView.findViewById(R.id.couponnum);
			holder.chonghuo=(Button) convertView.findViewById(R.id.couponchouhuo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		holder.orderid.setText(String.valueOf(StringUtil.stringnull(map.get("ordersn"))));
		holder.orderpprice.setText("￥"+ StringUtil.stringnull(map.get("orderprice")));
		// One status value is shown under a different label; every other status is shown as
		// received.
		if(String.valueOf(StringUtil.stringnull(map.get("status"))).equals("待评论"))
		{
			holder.orderstatus.setText("完成");
		}else{
		holder.orderstatus.setText(String.valueOf(StringUtil.stringnull(map.get("status"))));
		}
		Log.i("CouponOrderAdapter", "status"+StringUtil.stringnull(map.get("status")));
		holder.ordername.setText(String.valueOf(StringUtil.stringnull(map.get("ordername"))));
	
		String price=String.valueOf(StringUtil.stringnull(map.get("price")));
		String num=String.valueOf(StringUtil.stringnull(map.get("num")));
		String url=String.valueOf(StringUtil.stringnull(map.get("url")));
		bitmapUtils.display(holder.orderimage, url);
		// The total after "=" is the stored order price, not computed here: price 10, num 2 and
		// orderprice 20 give "￥10X2=￥20".
		holder.num.setText("￥"+price+"X"+num+"=￥"+StringUtil.stringnull(map.get("orderprice")));
		// Listeners are set again on every bind, so a recycled row acts on the map for its current
		// position.
		holder.coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//订单N列表规格和数量
				List<Map<String, Object>> listproducts=new ArrayList<Map<String,Object>>();
				Map<String, Object> maps=new HashMap<String, Object>();
				maps.put("goods_id", String.valueOf(map.get("id")));
				Log.i("adaptet", String.valueOf(map.get("id")));
				maps.put("goods_name", String.valueOf(map.get("ordername")));
				maps.put("goods_number", String.valueOf(map.get("num")));
				maps.put("goods_price", String.valueOf(map.get("price")));
				maps.put("goods_thumb", String.valueOf(map.get("url")));
				listproducts.add(maps);
				
				// The goods list is stored before the login check, so it is set even when the
				// login screen opens instead.
				DataCenter.getInstance().setDiscussProduct(listproducts);
				
				//接收数据
				if (share!=null) {
					// A missing key gives 0, which is treated as not signed in.
					int userid = share.getInt("id", 0);
		    		if (userid != 0) {
		    			// The order's type becomes the global mode that later coupon screens read,
		    			// such as CouponPayActivity's order_type.
		    			DataCenter.getInstance().setCouponEatBuy(String.valueOf(map.get("type")));
		    			//订单N的详请的参数
			    		Map<String, Object> requestParam = new HashMap<String, Object>();
			    		requestParam.put("request","coupon_order_detail");
			    		requestParam.put("user_id",userid);
			    		requestParam.put("order_id",String.valueOf(map.get("orderid")));
			    		// The stored list activity, not this adapter's context, is attached before
			    		// the send call.
			    		ShopControler.getInstance().setAct(CouponOrderActivity.getIntance());
			    		ShopControler.getInstance().sendCouponOrderDetail(requestParam);		
		    		}else {
		    			//跳转到登录页面
		    			Intent intent = new Intent();
		    			intent.setClass(CouponOrderActivity.getIntance(), LoginActivity.class);
		    			CouponOrderActivity.getIntance().startActivity(intent);
		    			
		    		}
				}else{
		    		//跳转到登录页面
	    			Intent intent = new Intent();
	    			intent.setClass(CouponOrderActivity.getIntance(), LoginActivity.class);
	    			CouponOrderActivity.getIntance().startActivity(intent);
				}
				
			}
		});
		//点击充值得到密码
		holder.chonghuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, Object> requestParam1 = new HashMap<String, Object>();
	    		requestParam1.put("request", "coupon_password");
	    		requestParam1.put("request_type",map.get("type"));
	    		requestParam1.put("order_id", map.get("orderid"));
	    		requestParam1.put("phone", map.get("phone"));
	    		// No activity is attached here, so the request goes out with whatever activity
	    		// ShopControler already holds.
	    		ShopControler.getInstance().sendCouponOrderPassWord(requestParam1);
			}
		});
				
		return convertView;
	}
	static class ViewHolder {
		
		RelativeLayout coupon;
		TextView orderid;
		TextView orderpprice;
		TextView orderstatus;
		ImageView orderimage;
		TextView ordername;
		TextView num;
		Button chonghuo;
	}
}
