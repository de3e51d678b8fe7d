/*
 * Lists unpaid orders from DataCenter through a WaitpayAdapter and removes an order from the
 * screen once it is cancelled. onCreate registers the activity with MyControler and onResume with
 * HomeControler. show() reads the cancelled order id from DataCenter, drops the matching order and
 * rebuilds the adapter. When no orders remain, it picks a toast by the order status type. The
 * remaining methods show short toasts.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

/**
 * 待付款订单
 */

public class WaitPayOrder extends Activity {

	private Button fanhui;
	private ListView listview;
	private List<List<Map<String, Object>>> list;
	public static WaitPayOrder wpo;
	private WaitpayAdapter adapter;

	public static WaitPayOrder getInstance() {
		if (wpo == null) {
			wpo = new WaitPayOrder();
		}
		return wpo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitpayorder);
		wpo = this;
		MyControler.getInstance().setAct(wpo);
		fanhui = (Button) findViewById(R.id.mywaitpay_fanhui);
		listview = (ListView) findViewById(R.id.mywaitpay_list);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// If DataCenter has no list, no adapter is set and the screen stays empty.
		list = DataCenter.getInstance().getOrderList();
		if (list != null) {
			String ordertype = DataCenter.getInstance().getOrderType();
			Log.i("WaitPayOrder", "orderlist" + list);
			Log.i("WaitPayOrder", "ordertype" + ordertype);

			adapter = new WaitpayAdapter(this, list);
			listview.setAdapter(adapter);
		}
	}

	// 从列表中移除已取消的订单并刷新
	public void show() {
		String orderid = DataCenter.getInstance().getWaitordercancleid();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Matching is by text: the order_id of each order's first map is turned into a
				// String and compared with the stored id, so 1024 matches "1024".
				if ((String.valueOf(list.get(i).get(0).get("order_id")))
						.equals(orderid)) {
					list.remove(i);
				}
			}
			updatelist();
			// Status type "1" shows the goods message, "2" the coupon message and "4" the
			// nopayskill message, and any other value shows nothing.
			if (list.size() == 0) {
				if ("1".equals(DataCenter.getInstance().getOrderStatusType())) {
					getInstance().nopaygoods();
				} else if ("2".equals(DataCenter.getInstance()
						.getOrderStatusType())) {
					getInstance().nopaycoupon();
				} else if ("4".equals(DataCenter.getInstance()
						.getOrderStatusType())) {
					getInstance().nopayskill();
				}
			}
		}
	}

	public void updatelist() {
		if (list != null) {
			String ordertype = DataCenter.getInstance().getOrderType();
			Log.i("WaitPayOrder", "orderlist" + list);
			Log.i("WaitPayOrder", "ordertype" + ordertype);
			// A new adapter is built on each call instead of notifying the old one, so the
			// ListView redraws from the current list.
			adapter = new WaitpayAdapter(WaitPayOrder.this, list);
			listview.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		HomeControler.getInstance().setAct(this);
	}

	public void error() {
		Toast.makeText(getInstance(), "秒杀商品订单已超支付时限，无法付款。",
				Toast.LENGTH_SHORT).show();
	}

	public void cancleordererror() {
		Toast.makeText(getInstance(), "取消订单失败！",
				Toast.LENGTH_SHORT).show();
	}
	public void nopaygoods() {
		Toast.makeText(getInstance(), "您还没有待付款的商品订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void nopaycoupon() {
		Toast.makeText(getInstance(), "您还没有待付款的优惠券、吃订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void nopayskill() {
		Toast.makeText(getInstance(), "您还没有待付款的秒杀订单哦!",
				Toast.LENGTH_SHORT).show();
	}
}
