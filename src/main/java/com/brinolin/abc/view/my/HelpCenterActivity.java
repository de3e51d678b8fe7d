/*
 * Builds the help menu as six short lists, each backed by a fixed string array and a one-row item
 * layout. Tapping a row starts a content screen with the row's label as the "about" extra. The
 * intro row goes to HelpContentActivity and every other row goes to HelpcontentsActivity, which
 * picks its page by comparing that label. The back button finishes the activity.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.util.Utils;

public class HelpCenterActivity extends Activity{
	private Button buttonBack;
	private ListView listViewAbout;
	private ListView listViewGuide;
	private ListView listViewDelivery;
	private ListView listViewPay;
	private ListView listViewInvo;
	private ListView listViewService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter);
		buttonBack = (Button)findViewById(R.id.helpcenter_fanhui);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpCenterActivity.this.finish();
			}
		});
		//初始化listview
		listViewAbout = (ListView)findViewById(R.id.helpcenter_about);
		listViewGuide = (ListView)findViewById(R.id.helpcenter_shoppingguide);
		listViewDelivery = (ListView)findViewById(R.id.helpcenter_deliverymode);
		listViewPay = (ListView)findViewById(R.id.helpcenter_methodofpayment);
		listViewInvo = (ListView)findViewById(R.id.helpcenter_Invo);
		listViewService = (ListView)findViewById(R.id.helpcenter_aftersaleservice);
		//初始化数据
		String[] about=new String[]{"E购天街介绍"};
		ArrayAdapter<String> aboutadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,about);
		listViewAbout.setAdapter(aboutadapter);
		// Called after setAdapter so Utils receives the list with its rows already attached; each
		// list below repeats this order.
		Utils.setListViewHeightBasedOnChildren(listViewAbout);
		listViewAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the only row of this list, and unlike the rest of the screen it
				// opens HelpContentActivity.
				if(arg2==0){
					Intent intent = new Intent();
					// The label becomes the title shown on the opened screen.
					intent.putExtra("about", "E购天街介绍");
					intent.setClass(HelpCenterActivity.this, HelpContentActivity.class);
					startActivity(intent);
				}
				
			}
		});
		String[] guide=new String[]{"购物流程","常见问题"};
		ArrayAdapter<String> guideadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,guide);
		listViewGuide.setAdapter(guideadapter);
		Utils.setListViewHeightBasedOnChildren(listViewGuide);
		listViewGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions follow the guide array: 0 sends "购物流程" and 1 sends "常见问题"; any other
				// position does nothing.
				if(arg2==0){
					Intent intent = new Intent();
					// These labels must equal the strings HelpcontentsActivity compares, or it
					// shows the title with no page loaded.
					intent.putExtra("about", "购物流程");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}else if(arg2==1){
					Intent intent = new Intent();
					intent.putExtra("about", "常见问题");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}
			}
		});
		// The delivery, payment and invoice lists each hold one label and react only to position 0
		// by opening HelpcontentsActivity with it.
		String[] delivery=new String[]{"快递运输"};
		ArrayAdapter<String> deliveryadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,delivery);
		listViewDelivery.setAdapter(deliveryadapter);
		Utils.setListViewHeightBasedOnChildren(listViewDelivery);
		listViewDelivery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					Intent intent = new Intent();
					intent.putExtra("about", "快递运输");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}
				
			}
		});
		String[] pay=new String[]{"支付帮助"};
		ArrayAdapter<String> payadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,pay);
		listViewPay.setAdapter(payadapter);
		Utils.setListViewHeightBasedOnChildren(listViewPay);
		listViewPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					Intent intent = new Intent();
					intent.putExtra("about", "支付帮助");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}
				
			}
		});
		String[] invos=new String[]{"有关发票"};
		ArrayAdapter<String> invosadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,invos);
		listViewInvo.setAdapter(invosadapter);
		Utils.setListViewHeightBasedOnChildren(listViewInvo);
		listViewInvo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					Intent intent = new Intent();
					intent.putExtra("about", "有关发票");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}
				
			}
		});
		// Five rows, positions 0 to 4, each sending its own label; e.g. tapping position 2 sends
		// "价格保护", which HelpcontentsActivity maps to protectPrice.html.
		String[] service=new String[]{"退换货政策","退换货流程","价格保护","退货须知","联系客服"};
		ArrayAdapter<String> serviceadapter=new ArrayAdapter<String>(this,R.layout.helpcenter_item,R.id.helpcenter_itemtext,service);
		listViewService.setAdapter(serviceadapter);
		Utils.setListViewHeightBasedOnChildren(listViewService);
		listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chain sends fixed labels by position, so reordering the service array
				// without reordering these branches would open a page that differs from the tapped
				// row.
				if(arg2==0){
					Intent intent = new Intent();
					intent.putExtra("about", "退换货政策");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}else if(arg2==1){
					Intent intent = new Intent();
					intent.putExtra("about", "退换货流程");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}else if(arg2==2){
					Intent intent = new Intent();
					intent.putExtra("about", "价格保护");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}else if(arg2==3){
					Intent intent = new Intent();
					intent.putExtra("about", "退货须知");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}else if(arg2==4){
					Intent intent = new Intent();
					intent.putExtra("about", "联系客服");
					intent.setClass(HelpCenterActivity.this, HelpcontentsActivity.class);
					startActivity(intent);
				}
				
			}
		});  
	
	}

}
