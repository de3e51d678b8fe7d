/*
 * Screen for recharge orders: onCreate registers itself as the static instance returned by
 * getinstance, binds DataCenter's charge order list to a ChargeOrderAdapter when the list exists,
 * and makes the back button finish. show removes the order whose id ChargeOrderAdapter stored
 * before its cancel request, then rebinds. cancleordererror reports a failed cancel with a toast.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

public class ChargeOrder extends Activity{

	private Button mbuttonback;
	private static ChargeOrder chargeorder;
	private ListView mlistview;
	private List<Map<String,Object>>chargeorderlist;
	public static ChargeOrder getinstance(){
		if(chargeorder==null)
			chargeorder=new ChargeOrder();
		return chargeorder;
		
	}
            // 充值的订单页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargeorder);
		// Set before the adapter is built, because the adapter and its click handlers reach this
		// screen through getinstance.
		chargeorder=this;
		mbuttonback=(Button)findViewById(R.id.chargeorder_fanhui);
		mlistview=(ListView)findViewById(R.id.chargeorder_listview);
		mbuttonback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
		
		chargeorderlist=DataCenter.getInstance().getChargeorderlist();
		if(chargeorderlist!=null){
           ChargeOrderAdapter adapter=new ChargeOrderAdapter(getinstance(), chargeorderlist);
		   mlistview.setAdapter(adapter);

		}
	}
	// 删除的cancle所对应的order_id
		public void show() {
		
			String orderid=DataCenter.getInstance().getWaitordercancleid();
			if(chargeorderlist.size()>0){
			   for(int i=0;i<chargeorderlist.size();i++){
				   // Matches by comparing String.valueOf of each order_id with the stored id, so
				   // numeric and text ids compare alike.
				   if(String.valueOf(chargeorderlist.get(i).get("order_id")).equals(orderid)){
					   chargeorderlist.remove(i);
				   }
			   }
					}
			//更新一下数据
			if(chargeorderlist!=null){
				ChargeOrderAdapter adapter=new ChargeOrderAdapter(getinstance(), chargeorderlist);
			    mlistview.setAdapter(adapter);

			}
			//判断列表是否为空，空的话，提示用户
			if(chargeorderlist.size()==0){
			      Toast.makeText(getinstance(), "您还没有待付款的手机充值订单哦！", Toast.LENGTH_SHORT).show();
				
			}
			
		}
		//取消充值订单 失败的消息
		public void cancleordererror() {
	    	Toast.makeText(getinstance(), "取消订单失败！", Toast.LENGTH_SHORT).show();
			
		}
}
