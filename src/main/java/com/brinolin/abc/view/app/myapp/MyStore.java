/*
 * Lists the user's saved coupons from CouponsDao through MyStoreAdapter, with an empty-state panel
 * when there are none. Tapping a coupon asks HotAppControler for its details. The clear button
 * deletes every listed coupon. The empty panel's button asks LifeServiceControler for nearby
 * merchants, using the location held in DataCenter. The static field is set in onCreate and lets
 * other code reach this screen, for example to show the dialog in back().
 */
package com.brinolin.abc.view.app.myapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.controler.LifeServiceControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.util.ListViewCoupon;
import com.brinolin.abc.view.app.Main;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:我的优惠界面
 */
public class MyStore extends Activity {
	private ListViewCoupon lv;					   //优惠券列表
	private ArrayList<Coupons> list;			
	private MyStoreAdapter adapter;
	private BitmapUtils bitmapUtils;			   //三方图片工具类
	/**
	 * This stays null until the first onCreate, because getInstance never creates a screen.
	 */
	private static MyStore ms;
	private Button clear;						   //清空按钮
	private RelativeLayout relEmpty;  			   //空白界面
	private Button btnsearch;					   //空白界面  button

	//单例模式
	public static MyStore getInstance() {
		return ms;
	}
	
	public RelativeLayout getRelEmpty() {
		return relEmpty;
	}

	public void setRelEmpty(RelativeLayout relEmpty) {
		this.relEmpty = relEmpty;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore);
		ms = this;
		relEmpty = (RelativeLayout) findViewById(R.id.rel_empty);
		btnsearch = (Button) findViewById(R.id.empty_button);

		// Coupon pictures use default_chart while loading and on failure.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(Main.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		// store返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		lv = (ListViewCoupon) findViewById(R.id.mlist);
		HotAppControler.getInstance().setAct(this);
		// CouponsDao opens its database with HomeControler's activity.
		HomeControler.getInstance().setAct(this);
		// initList must run after relEmpty is found and both controllers are set. It also assigns
		// clear, which the handler below needs.
		initList();		
		Log.i("sdfs", CouponsDao.getInstance().getAllCoupons()+"");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The coupon flag is set before the request is sent.
				DataCenter.getInstance().setCouponType(true);			//更改布尔优惠中标记

				// position indexes list, the same ArrayList object the adapter holds.
				Coupons co = list.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", co.getId());
				// The detail request carries only the coupon id.
				HotAppControler.getInstance().SendCouponDetails(map);
			}
		});
		
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each coupon is deleted by id, then the shared list is emptied and the empty
				// panel replaces the clear button.
				for (int i = 0; i < list.size(); i++) {
					CouponsDao.getInstance().deleteOneCoupon(String.valueOf(list.get(i).getId()));
				}
					list.clear();
					adapter.notifyDataSetChanged();	
					relEmpty.setVisibility(View.VISIBLE);
					clear.setVisibility(View.GONE);
			}
		});
		//前往优惠超市的按钮
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// Both flags change before the location check, so they are set even when no
				// request is sent.
				DataCenter.getInstance().setStoreCon(true);
				DataCenter.getInstance().setCoumpMore(false);

				Map<String,String> map = new HashMap<String, String>();
				// If either coordinate is null, only a message is shown and no request is made.
				if(DataCenter.getInstance().getLatitude() == null		//定位失败
						|| DataCenter.getInstance().getLongitude() == null){
					Toast.makeText(MyStore.this,"定位失败",1000 ).show();
				}else{
				map.put("latitude",DataCenter.getInstance().getLatitude());
				map.put("longitude",DataCenter.getInstance().getLongitude());
				// The query is fixed: range "9000", 20 records, starting at position 0.
				map.put("maxRange","9000");
				map.put("numberOfRecords", "20");
				map.put("startPosition", "0");
				LifeServiceControler.getInstance().SenqRedNearMerchantBranch(map);
				}
			}
		});
	}

	public void initList() {

		clear = (Button) findViewById(R.id.clear);
		// The rows come from getappAllCoupons, while the empty panel and clear button follow
		// getAllCoupons.
		list = CouponsDao.getInstance().getappAllCoupons();
		if(CouponsDao.getInstance().getAllCoupons()==null||CouponsDao.getInstance().getAllCoupons().size()==0){
			clear.setVisibility(View.GONE);
			relEmpty.setVisibility(View.VISIBLE);
		}else{
			clear.setVisibility(View.VISIBLE);
			relEmpty.setVisibility(View.GONE);
		}
		 
		adapter = new MyStoreAdapter(this, list, bitmapUtils);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a non-cancelable notice on the stored screen. Its one button just dismisses it.
	 */
	public void back() {
		new AlertDialog.Builder(ms).setTitle("抱歉，该优惠券无法为您提供服务。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
	}

	@Override
	protected void onResume() {
		// Only HotAppControler is handed this screen again on resume. HomeControler is set once,
		// in onCreate.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
