/*
 * Recharge order detail screen: onCreate inflates its layout, registers itself as the static
 * instance returned by getIntance, and looks up the views for order id, status, product name,
 * price, quantity, totals, phone, time, image and pay button. It also prepares a BitmapUtils
 * loader. The screen is its own click listener and only the back button is registered with it, so
 * onClick's single case finishes the screen.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class ChargeOrderDetail extends Activity implements View.OnClickListener{
	private static ChargeOrderDetail chargeorder;
	private Button back;
	private TextView orderid;
	private TextView orderstatus;
	private TextView chargename;
	private TextView chargeprice;
	private TextView chargenum;
	private TextView chargetotal;
	private TextView phone;
	private TextView chargeallmoney;
	private TextView chargetime;
	private ImageView image;
	private Button nowbuy;
	private Map<String,Object> productinfo;
	private Map<String,Object> orderinfo;
	private List<Map<String,Object>> receptinfo;
	private ListView cardlist;
	private LinearLayout card;
	private LinearLayout linear;
	private TextView tvtime;
	private RelativeLayout mRelateprompt;
	private SharedPreferences share;
    private BitmapUtils bitmapUtils;
	
	/**
	 * Returns the instance set in onCreate; before any onCreate it constructs a plain object that
	 * the framework never started.
	 */
	public static ChargeOrderDetail getIntance(){
		if(chargeorder==null){
			chargeorder=new ChargeOrderDetail();
		}
		return chargeorder;
	}
	//充值的订单详情
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargeoderdetail);
		// Set early so getIntance returns this running screen.
		chargeorder=this;
		back = (Button) findViewById(R.id.chargeorderdetail_fanhui);
		back.setOnClickListener(this);
		orderid=(TextView) findViewById(R.id.chargeod_orderid);
		orderstatus=(TextView) findViewById(R.id.chargeod_status);
		chargename=(TextView) findViewById(R.id.chargeod_jieshao);
		chargeprice=(TextView) findViewById(R.id.chargeod_xianjia);
		chargenum=(TextView) findViewById(R.id.chargeod_num);
		chargetotal=(TextView) findViewById(R.id.chargeod_zongjia);
		phone=(TextView) findViewById(R.id.chargeod_phone);
		chargeallmoney=(TextView) findViewById(R.id.chargeod_zonge);
		chargetime=(TextView) findViewById(R.id.chargeod_time);
		image=(ImageView) findViewById(R.id.chargeod_image);
		nowbuy=(Button) findViewById(R.id.chargeod_pay);
		// The null check means the loader is configured once per instance. A placeholder image
		// covers both loading and failed loads, and RGB_565 uses 2 bytes per pixel.
		if (bitmapUtils == null) {

			bitmapUtils = new BitmapUtils(this);
			
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			
		}
	}
	@Override
	public void onClick(View arg0) {
		// Dispatches on view id; ids without a case are ignored.
		switch(arg0.getId()){
		//返回功能
		case R.id.chargeorderdetail_fanhui:
			finish();
			break;
		}
	}
  
}
