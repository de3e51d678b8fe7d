package com.brinolin.abc.view.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the first advertisement in DataCenter's list: its picture, text and action button.
 */
public class AdActivity extends Activity {

	private BitmapUtils bitmapUtils;
	Button back;
	Context context;
	View iv;
	TextView tv;
	Button adbtn;
	Ads ad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);
		context=this.getApplicationContext();
		bitmapUtils= new BitmapUtils(Main.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.slider);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.slider);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		//标题栏
		back=(Button) findViewById(R.id.left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		iv=(View) findViewById(R.id.imageView1);
		
		
		tv=(TextView) findViewById(R.id.content);
		adbtn=(Button) findViewById(R.id.adbutton);
		// Only element 0 is shown, so the ad list must be non-empty when this screen opens.
		ad = (Ads)DataCenter.getInstance().getAdlist().get(0);
		Log.i("ads",ad.getPictureUrl());
		String url="http://images.example/LLBTMPA/"+ad.getPictureUrl();
		
		DisplayMetrics metric = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metric);
		 int width = metric.widthPixels;
		 // The picture is as wide as the screen. Its height is half the width when isAdtype is set
		 // and a fifth otherwise, so 1080 px wide gives 540 or 216.
		 ViewGroup.LayoutParams p = iv.getLayoutParams();
		 p.width=width;
		 if(DataCenter.getInstance().isAdtype()){
			 p.height=width/2;
		 }else{
			 p.height=width/5;
		 }
		 iv.setLayoutParams(p);
		 bitmapUtils.display(iv, url);//广告图
		 tv.setText(ad.getAdContent());//广告内容
		 adbtn.setText(ad.getButtonName());//广告按钮
		 // AdType "2" hides the button, "0" opens the linked application, and "1" opens the linked
		 // coupon. Any other value leaves the button visible with no click action.
		 if(ad.getAdType().equals("2")){//广告的类型是广告的时候不显示广告按钮
			 adbtn.setVisibility(View.GONE);
		 }else if(ad.getAdType().equals("0")){//广告的类型是应用的时候
			 adbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					@SuppressLint("ShowToast")
					public void onClick(View arg0) {
						  // app is null when the resource id is not in the app map. Unless the
						  // resource status is "false", the app details are then requested by id.
						  App app=(App) DataCenter.getInstance().getAppMap().get(ad.getResourceId());
								if(ad.getResourceStatus().equals("false")){//查看应用状态，该应用不可用
									Toast.makeText(Main.getInstance(), "很抱歉，此应用暂时无法为您服务", 2000).show();
								}else if(app!=null&&app.getStatus().equals("3")){
									// A forced update is checked before an optional update, and
									// both before any launch.
									if(app.isForceUpdate()){
										Utils.showForceDialog(app, AdActivity.this);
									}else if(app.getUpdate()){
										Utils.showUpdate(app, AdActivity.this);
									}else{
										// Type "2" is an installed package started through its
										// entrance class. Other types open their open path in
										// BTCWeb.
										if(app.getType().equals("2")){
											PackageInfo packageInfo=null;
											try {
												packageInfo = context.getPackageManager().getPackageInfo(app.getAppPackage(), 0);
											} catch (PackageManager.NameNotFoundException e) {
												packageInfo=null;
												e.printStackTrace();
											}
											if(packageInfo==null){
												Toast.makeText(context, "您尚未安装", 1000).show();
											}else{
												Intent intent = new Intent();
												intent.setClassName(app.getAppPackage(), app.getAppEntrance());
												AdActivity.this.startActivity(intent);
												
											}
										
										
										}else if(app.getOpenPath().length()<2){
											// An open path shorter than two characters means the
											// app is not ready, so nothing is opened.
											Toast.makeText(context, "应用尚未解压完成，请稍候", 1000).show();
										}else{
											Intent mintent=new Intent(Main.getInstance(), BTCWeb.class);
											DataCenter.getInstance().setFidgetAppName(app.getName());
											DataCenter.getInstance().setFidgetTitle(app.getName());
											DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
											Main.getInstance().startActivity(mintent);
										}
									}
								}else{
									Map app_map = new HashMap();
									app_map.put("id", ad.getResourceId());
									AppGroundControler.getInstance().sendReqAppDetail(app_map);
								}

					}
				});
		 }else if(ad.getAdType().equals("1")){//广告类型是优惠劵的时候
		 adbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View arg0) {
				// Cleared before the status check, so the flag is false even when the coupon is
				// unavailable.
				DataCenter.getInstance().setStoreCon(false);
				if(ad.getResourceStatus().equals("false")){
					Toast.makeText(Main.getInstance(), "很抱歉，此优惠卷暂时无法为您服务", 2000).show();
				}else{
					Map coumap = new HashMap();
					coumap.put("id",ad.getResourceId());
					HotAppControler.getInstance().SendCouponDetails(coumap);
				}
			}
		});
		 }
	}
	
	
	@Override
	protected void onResume() {
		// Registers this screen with HotAppControler before the superclass resume runs.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
