/*
 * Adapter for recharge order rows, each showing order number, order price, recharge amount, phone,
 * time and status text, with a cancel and a pay button. The buttons' container is shown according
 * to the order status mode DataCenter holds and, in mode "4", according to each row's status text.
 * Cancel checks the stored user id, records the order id in DataCenter for ChargeOrder.show and
 * sends a cancel_order request. Pay sets the pay type and sends an order_pay request, and both
 * hand ChargeOrder's instance to MyControler before sending.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeOrderAdapter extends BaseAdapter {
	private Context mcontext;

	private List<Map<String, Object>> mchargeorderlist;
	private SharedPreferences shareuser;

	public ChargeOrderAdapter(Context context,
			List<Map<String, Object>> chargeorderlist) {
		mcontext = context;
		mchargeorderlist = chargeorderlist;
		// Read on each cancel click; key "id" holds the user id, with 0 meaning no login.
		shareuser = context.getSharedPreferences("userid", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {

		// No null check here; ChargeOrder builds this adapter only after checking the list for
		// null.
		return mchargeorderlist.size();
	}

	@Override
	public Object getItem(int arg0) {

		return mchargeorderlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows reuse
		// the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.chargeorderadapter,
					null);
			holder = new ViewHolder();
			holder.order_sn = (TextView) convertView
					.findViewById(R.id.chargeorder_order);
			holder.order_price = (TextView) convertView
					.findViewById(R.id.chargeorder_price);
			holder.chargeprice = (TextView) convertView
					.findViewById(R.id.chargeprice);
			holder.phonenumber = (TextView) convertView
					.findViewById(R.id.chargeorderphonenumber);
			holder.time = (TextView) convertView.findViewById(R.id.chargetime);
			holder.status = (TextView) convertView
					.findViewById(R.id.chargeorder_status);
			holder.relate = (RelativeLayout) convertView.findViewById(R.id.ringt1);
			holder.cancle = (Button) convertView
					.findViewById(R.id.chargeorder_cancle);
			holder.pay = (Button) convertView.findViewById(R.id.chargeorder_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> rechargeorder = mchargeorderlist
				.get(position);

		holder.order_sn.setText(String.valueOf(rechargeorder.get("order_sn")));
		holder.order_price.setText("￥" + rechargeorder.get("order_price"));
		holder.chargeprice.setText("￥" + rechargeorder.get("price"));
		holder.phonenumber.setText(String
				.valueOf(rechargeorder.get("order_phone")));
		holder.time.setText(String.valueOf(rechargeorder.get("add_time")));
		holder.status.setText(String.valueOf(rechargeorder.get("order_status")));
	// 通过取消按钮响应的订单状态来判断显示哪个页面
		holder.relate.setVisibility(View.GONE);
		// Mode "1" shows the buttons for every row, and mode "4" shows them only when the row's
		// status text is 未付款. Any other mode leaves them hidden.
		if("1".equals(DataCenter.getInstance().getOrderStatus())){
			holder.relate.setVisibility(View.VISIBLE);
		}
		else if("4".equals(DataCenter.getInstance().getOrderStatus())){
			// 未付款的订单显示操作按钮，已取消的隐藏
			if("未付款".equals(String.valueOf(rechargeorder.get("order_status")))){
              holder.relate.setVisibility(View.VISIBLE);
			}
			else if("已取消".equals(String.valueOf(rechargeorder.get("order_status")))){
				holder.relate.setVisibility(View.GONE);
			}
		}
		holder.cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断用户是否已登录，如果为登录显示登录界面，如果登录显示对应的界面
				if (shareuser != null) {
					int userid = shareuser.getInt("id", 0);
					// An id of 0, or missing preferences, leads to LoginActivity instead of a
					// request.
					if (userid != 0) {
						// Both modes send the same cancel_order request; in any other mode the
						// click sends nothing.
						if("1".equals(DataCenter.getInstance().getOrderStatus())){
							Map<String, Object> map1 = new HashMap<String, Object>();
						    map1.put("request", "cancel_order");
							map1.put("user_id", userid);
							map1.put("order_id",String.valueOf(rechargeorder.get("order_id")));
							// Stored before sending so ChargeOrder.show can later find and drop
							// this order from its list.
							DataCenter.getInstance().setWaitordercancleid(String.valueOf(String.valueOf(rechargeorder.get("order_id"))));
							// The controller is given ChargeOrder's instance before the request is
							// sent.
							MyControler.getInstance().setAct(ChargeOrder.getinstance());
							MyControler.getInstance().sendCancleOrder(map1);
						  
						}else if("4".equals(DataCenter.getInstance().getOrderStatus())){
							Map<String, Object> map1 = new HashMap<String, Object>();
						    map1.put("request", "cancel_order");
							map1.put("user_id", userid);
							map1.put("order_id",String.valueOf(rechargeorder.get("order_id")));
							DataCenter.getInstance().setWaitordercancleid(String.valueOf(String.valueOf(rechargeorder.get("order_id"))));
							MyControler.getInstance().setAct(ChargeOrder.getinstance());
							MyControler.getInstance().sendCancleOrder(map1);
						}
						
					} else {
						Intent intent = new Intent();
						intent.setClass(ChargeOrder.getinstance(),
								LoginActivity.class);
						ChargeOrder.getinstance().startActivity(intent);

					}
				} else {
					Intent intent = new Intent();
					intent.setClass(ChargeOrder.getinstance(),
							LoginActivity.class);
					ChargeOrder.getinstance().startActivity(
							intent);

				}

			}
		});
		holder.pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
              
				// Pay type "4" is set in DataCenter before the payment request is sent.
				DataCenter.getInstance().setPaytype("4");
				
					Map<String, Object> map = new HashMap<String, Object>();
				    map.put("request", "order_pay");
					// The payment request carries this order's order_sn under the order_id key and
					// marks it as a recharge order.
					map.put("order_id", String.valueOf(rechargeorder.get("order_sn")));
					map.put("order_type", "recharge");
					
					MyControler.getInstance().setAct(ChargeOrder.getinstance());
					MyControler.getInstance().sendNowPay(map);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView order_sn;
		TextView order_price;
		TextView chargeprice;
		TextView phonenumber;
		TextView time;
		TextView status;
		RelativeLayout relate;
		Button cancle;
		Button pay;
	}
}
