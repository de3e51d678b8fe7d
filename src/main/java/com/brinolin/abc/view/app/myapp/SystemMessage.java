/*
 * Shows the detail of one system message from intent extras: the "content" text always fills the
 * text view, and "relatedType" decides the rest. Type "2" hides the picture and button. Types "1"
 * and "0" load a picture from a fixed resource host and wire the button. For "1" the button
 * requests coupon details through HotAppControler, and for "0" it requests app details through
 * AppGroundControler. The static sm exposes the latest instance through getInstance, onResume
 * re-registers it with HotAppControler, and back() shows a blocking notice dialog.
 */
package com.brinolin.abc.view.app.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.app.Main;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类名称：SystemMessage <br>
 * 功能描述:系统消息详情
 * 
 */
public class SystemMessage extends Activity {
	/**
	 * Set to the newest instance in onCreate and never cleared, so getInstance returns null until
	 * the first onCreate has run.
	 */
	private static SystemMessage sm;
	private BitmapUtils bitmapUtils;
	private TextView tvDetails;
	private Button btnBack;
	private Button btn;
	private View iv;
	public static SystemMessage getInstance(){
		return sm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg);
		sm=this;
		// The image loader takes Main's instance as its Context. The slider drawable is shown both
		// while loading and when loading fails, and RGB_565 decoding uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		bitmapUtils = new BitmapUtils(Main.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.slider);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.slider);
		bitmapUtils
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		iv = (View) findViewById(R.id.message_iv);
		btn = (Button) findViewById(R.id.btn_msg_detial);
		String details = getIntent().getStringExtra("content");
		tvDetails = (TextView) findViewById(R.id.sys_msg);
		tvDetails.setText(details);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// Any relatedType other than "0", "1" or "2", including a missing extra, leaves the
		// picture and button visible with no click listener.
		String relatedType = getIntent().getStringExtra("relatedType");
		if("2".equals(relatedType)){
			iv.setVisibility(android.view.View.GONE);
			btn.setVisibility(android.view.View.GONE);
		}else if("1".equals(relatedType)){
			String pictureUrl=getIntent().getStringExtra("pictureUrl");
			// The picture path is appended to a fixed host, so a missing pictureUrl extra yields a
			// URL ending in "null".
			String couponurl="http://resource.example/LLBTMPA/"+pictureUrl;
			bitmapUtils.display(iv, couponurl);
			btn.setText(getIntent().getStringExtra("btnName"));
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DataCenter.getInstance().setCouponType(false);
					Map<String, String> map1 = new HashMap<String, String>();
					// resourceId is read from the intent when the button is tapped, not when the
					// screen is built.
					map1.put("id", getIntent().getStringExtra("resourceId"));
					HotAppControler.getInstance().SendCouponDetails(map1);
				}
			});
		}else if("0".equals(relatedType)){
			String pictureUrl=getIntent().getStringExtra("pictureUrl");
			String appurl="http://resource.example/LLBTMPA/"+pictureUrl;
			bitmapUtils.display(iv, appurl);
			btn.setText(getIntent().getStringExtra("btnName"));
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", getIntent().getStringExtra("resourceId"));
					AppGroundControler.getInstance().sendReqAppDetail(map);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the controller holds this screen again after the user returns
		// from another one.
		HotAppControler.getInstance().setAct(this);
	}
	
	/**
	 * The dialog is not cancelable, so only the confirm button closes it, and that button only
	 * dismisses the dialog while this screen stays open.
	 */
	public void back(){
        new AlertDialog.Builder(this).setTitle("抱歉，该优惠券无法为您提供服务。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
	}
}
