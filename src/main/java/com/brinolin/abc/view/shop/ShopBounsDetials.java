/*
 * Lists the coupons of one business. onCreate titles the screen with the business name from
 * DataCenter and binds DataCenter's buy detail list to a ShopBounsDetialAdpter. Tapping a coupon
 * retargets ShopControler at this activity and sends a "coupon_information" request with that
 * coupon's id. The static field keeps the running instance for getInstence and for the toast in
 * error.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBounsDetials extends Activity {
	private Button shopbouns_detial_fanhui;
	private ListView listview;
	private TextView title;
	private static ShopBounsDetials shopBounsDetials;
	public static ShopBounsDetials getInstence() {
		if(shopBounsDetials==null){
			shopBounsDetials=new ShopBounsDetials();
		}
		return shopBounsDetials;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopbonusdetials);
		// This must be set before shopDetials runs, which passes the field to the adapter as its
		// context.
		shopBounsDetials=this;
		title = (TextView) findViewById(R.id.title);
		shopbouns_detial_fanhui = (Button) findViewById(R.id.shopbouns_detials_fanhui);
		shopbouns_detial_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopBounsDetials.this.finish();
			}
		});
		// ShopBounsActivity stored this name when the business row was tapped.
		title.setText(DataCenter.getInstance().getBusiness());
		listview = (ListView) findViewById(R.id.shopbouns_detials_listview_id);
		shopDetials();
	}

	private void shopDetials() {

	Map map_detials = new HashMap();
	
		// The list is final so the click listener can read the tapped coupon from it.
		final List<Map<String, Object>> shopbouns_detialllist = DataCenter.getInstance().getBuyDetialList();
		ShopBounsDetialAdpter shopBounsDetialAdpter = new ShopBounsDetialAdpter(shopbouns_detialllist, shopBounsDetials) ;
		listview.setAdapter(shopBounsDetialAdpter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Map map1 = new HashMap();
				map1.put("request", "coupon_information");
				map1.put("request_type", DataCenter.getInstance().getCouponEatBuy());
				// arg2 is the tapped position, so row 1 sends the second coupon's coupon_id;
				// request_type repeats the coupon kind chosen earlier.
				map1.put("coupon_id", shopbouns_detialllist.get(arg2).get("coupon_id"));
				ShopControler.getInstance().setAct(ShopBounsDetials.this);
				ShopControler.getInstance().sendCouponInformation(map1);
			}
		});
	}
	
	public void error() {
		Toast.makeText(getInstence(), "请求失败！", 1000).show();
	}
}
