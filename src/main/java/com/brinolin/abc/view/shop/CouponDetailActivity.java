/*
 * Shows one coupon from the map held in DataCenter and lets the user buy it or ask for a longer
 * description. onCreate binds the views and shows or hides the range fields by the DataCenter
 * "coupon_eat"/"coupon_buy" mode. It then fills the text fields from couponinfo and builds a
 * rotating image strip from the "coupon_info_thumb" URLs. onClick reads the same couponinfo and
 * the shown stock text: buying passes id, brand, name, price and stock to
 * CouponSubmitOrderActivity, and tapping the bottom bar sends a "coupon_detail" request through
 * ShopControler with this activity attached. The static couponDetials field holds the shown
 * instance from onCreate until onDestroy.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.home.ScrollImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDetailActivity extends Activity implements View.OnClickListener {

	private RelativeLayout detail;
	/**
	 * Set in onCreate and cleared in onDestroy, so between those calls getInstence returns the
	 * screen on display.
	 */
	private static CouponDetailActivity couponDetials;
	private AsyncBitmapLoader1 loader;
	
	 private Map<String, Object> couponinfo;
	 private ScrollImage image_youhuiquan;
	 private TextView text_youhuiquan;
	 private TextView num_youhuijia;
	 private TextView  num_kucun;
	 private TextView  start_time;
	 private  TextView  end_time;
	 private TextView  fanwei;
	 private TextView  range;
	 private ImageView back_title;
	 private Button btn_buy;
	 	 
	/**
	 * Before any onCreate has run, this builds a plain object that has no window or bound views.
	 */
	public static CouponDetailActivity getInstence() {
		if (null == couponDetials) {
			couponDetials = new CouponDetailActivity();
		}
		return couponDetials;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupondetail);
		couponDetials = this;
		
		
		
		image_youhuiquan = (ScrollImage) findViewById(R.id.image_youhuiquan);
		text_youhuiquan = (TextView) findViewById(R.id.text_youhuiquan);
		num_youhuijia = (TextView) findViewById(R.id.num_youhuijia);
		num_kucun = (TextView) findViewById(R.id.num_kucun);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		// fanwei holds R.id.range and range holds R.id.info_range; only range gets text below, and
		// both change visibility together.
		fanwei = (TextView) findViewById(R.id.range);
		range = (TextView) findViewById(R.id.info_range);
		back_title = (ImageView) findViewById(R.id.back_title);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		
		 detail = (RelativeLayout) findViewById(R.id.rl_bottom);
		 detail.setOnClickListener(this);
		
		back_title.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		// When the mode is neither string, both views keep the visibility set in the layout; a
		// null mode throws here, since equals is called on it.
		if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_eat")) {
			
			range.setVisibility(View.VISIBLE);
			fanwei.setVisibility(View.VISIBLE);
		} else if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_buy")) {
			range.setVisibility(View.GONE);
			fanwei.setVisibility(View.GONE);
		}
		loader = new AsyncBitmapLoader1();
		
		couponinfo= DataCenter.getInstance().getCouponinfo();
		// With a null or empty map every field keeps its layout text and no images are loaded.
		if (couponinfo != null && !couponinfo.isEmpty()) {
    		//滚动广告
        	List<ImageView> listBitmap = new ArrayList<ImageView>();
        	// The value must be a fastjson JSONArray or the cast throws; a missing key gives null
        	// and skips the image strip.
        	JSONArray mapPic = (JSONArray) couponinfo.get("coupon_info_thumb");
        	// Text is filled before the thumbnail branch, so it shows with or without
        	// coupon_info_thumb. A missing key shows as "null".
        	text_youhuiquan.setText(String.valueOf(couponinfo.get("coupon_info_name")));//优惠劵
        	num_youhuijia.setText(String.valueOf(couponinfo.get("coupon_info_price")));//优惠价
        	num_kucun.setText(String.valueOf(couponinfo.get("coupon_info_stock")));//库存
        	start_time.setText(String.valueOf(couponinfo.get("coupon_info_startdate")));//开始时间
        	end_time.setText(String.valueOf(couponinfo.get("coupon_info_enddate")));//结束时间
        	range.setText(String.valueOf(StringUtil.stringnull(couponinfo.get("coupon_info_range"))));//适用范围
        	if (mapPic!=null) {
        		for (int i = 0; i < mapPic.size(); i++) {
        			ImageView img = new ImageView(MainActivity.getInstance());
        			// Each array element must be a String URL or this cast throws.
        			String pcurl = (String) mapPic.get(i);
        			Log.i("productpic", "pcurl" + pcurl);
        			// A non-null return is shown at once; a null return shows R.drawable.addefault
        			// until the callback sets the loaded bitmap on the same view.
        			Bitmap bitmap = loader.loadBitmap(img, pcurl, new AsyncBitmapLoader1.ImageCallBack() {
        				
        				@Override
        				public void imageLoad(ImageView imageView, Bitmap bitmap) {
        					imageView.setImageBitmap(bitmap);
        				}
        			});
        			Log.i("Couponinfo", "bitmap" + bitmap);
        			if (bitmap == null) {
        				img.setImageResource(R.drawable.addefault);
        			}else{
        				img.setImageBitmap(bitmap);
        			}
        		
        			listBitmap.add(img);
        		}
        		// The list is handed over only after every URL has its ImageView, so the strip
        		// starts with all images in place.
        		image_youhuiquan.setBitmapList(listBitmap);
    			image_youhuiquan.start(6000);
    			image_youhuiquan.setClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    				}
    			});
    	
        	}else{
        		return;
        	}
    	}
		
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			finish();
			break;
		case R.id.btn_buy:
			// Only the exact text "0" counts as no stock, so a stock shown as "5" or "null" goes
			// on to the order screen; the null check keeps couponinfo.get from running on a
			// missing map.
			if(couponinfo == null || num_kucun.getText().toString().equals("0"))
			{
			Toast.makeText(CouponDetailActivity.this, "对不起，没有库存！",1000).show();
			}else{
			//跳转到优惠券支付
			Intent intent = new Intent();
			// The coupon id comes from DataCenter rather than from couponinfo, while the other
			// extras are read from the map as strings.
			intent.putExtra("id", DataCenter.getInstance().getCouponid());
			intent.putExtra("brand_id", String.valueOf(couponinfo.get("brand_id")));
			intent.putExtra("name", String.valueOf(couponinfo.get("coupon_info_name") ));
			intent.putExtra("price", String.valueOf(couponinfo.get("coupon_info_price") ));
			intent.putExtra("stock", String.valueOf(couponinfo.get("coupon_info_stock") ));
			intent.setClass(this, CouponSubmitOrderActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.rl_bottom:
    		//优惠券描述
    		DataCenter.getInstance().setGoodscoupon("coupon");
    		Map<String, Object> requestParam1 = new HashMap<String, Object>();
    		requestParam1.put("request", "coupon_detail");
    		requestParam1.put("request_type", DataCenter.getInstance().getCouponEatBuy());
    		requestParam1.put("coupon_id", DataCenter.getInstance().getCouponid());
    		requestParam1.put("shop_id", DataCenter.getInstance().getStoreshopid());
    		// The activity is attached before the send call, so ShopControler holds this screen
    		// when the request goes out.
    		ShopControler.getInstance().setAct(this);
    		ShopControler.getInstance().sendCouponDetials(requestParam1);
    		break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points here, so a newer instance stored by its
		// own onCreate is kept.
		if (couponDetials == this) {
			couponDetials = null;
		}
	}
	
	
}
