/*
 * Collects reviews for the products of one order and submits them together. onCreate takes the
 * products that WDAdapter placed in DataCenter and the order_id extra, clears one preferences file
 * per product named by its index ("0", "1", …), and lists the products through WDPJListAdapter. On
 * submit, each index file with a non-empty goods_id adds its goods_id, comment_rank and content to
 * an add_comment request. That request goes to MyControler with the user id and name from the
 * "userid" preferences. show() then reads the server reply from DataCenter and either closes the
 * order screens after a success dialog or reports an unpaid order.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.shop.CouponOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDPJActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to the running activity in onCreate; getInstance hands it to MyControler and to the
	 * success dialog.
	 */
	public static WDPJActivity wpo;
	private Button fanhui;
	private Button butDiscuss;
	private ListView listview;
	private WDPJListAdapter adapter;
	private List<Map<String,Object>> list;
	SharedPreferences share;
	private String orderId;
	public static WDPJActivity getInstance() {
		if (wpo == null) {
			wpo = new WDPJActivity();
		}
		return wpo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdpj);
		wpo = this;
		fanhui = (Button) findViewById(R.id.wdpj_fanhui);
		listview = (ListView) findViewById(R.id.wdpj_listview);
		butDiscuss=(Button) findViewById(R.id.wdpj_butdiscuss);
		fanhui.setOnClickListener(this);
		butDiscuss.setOnClickListener(this);
		orderId=getIntent().getStringExtra("order_id");
		Log.i("WD", "order_id"+orderId);		
		list = DataCenter.getInstance().getDiscussProduct();
		// Clears each per-index file first so values left from an earlier visit are not submitted;
		// the same indices are read back in onClick.
		for(int i=0;i<list.size();i++)
		{
			getSharedPreferences(String.valueOf(i), Context.MODE_PRIVATE).edit().clear().commit();
		}
		WDPJListAdapter adapter = new WDPJListAdapter(this, list);
		listview.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(listview);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wdpj_fanhui:
			finish();
			break;
		case R.id.wdpj_butdiscuss:
			List<Map<String,String>> discuss=new ArrayList<Map<String,String>>();
			for(int i=0;i<list.size();i++)
			{
				share=getSharedPreferences(String.valueOf(i), Context.MODE_PRIVATE);
				if(share.getString("goods_id", "")!=null
						&&!share.getString("goods_id", "").equals("")
						)
				{
				// Only files with a non-empty goods_id become entries: with three products of
				// which only index 1 was filled, discuss has one map.
				Map<String,String>map=new HashMap<String,String>();
				map.put("goods_id", String.valueOf(share.getString("goods_id", "")));
				map.put("comment_rank", String.valueOf(share.getString("comment_rank", "")));
				map.put("content", String.valueOf(share.getString("content", "")));
				discuss.add(map);
				}
				// Every file is cleared whether used or not, so a second tap finds nothing and
				// shows the "not reviewed yet" toast.
				share.edit().clear().commit();
			}
			// This local share shadows the field and reads the login file rather than a review
			// file.
			SharedPreferences share = getInstance().getSharedPreferences(
					"userid", Context.MODE_PRIVATE);
			if (share != null) {
				int userid = share.getInt("id", 0);
				String user_name=share.getString("username", "");
				if (userid != 0) {
					if(discuss.size()!=0){
						// The map is raw-typed so it can hold strings, the integer user id and the
						// list of review maps together.
						Map map=new HashMap<>();
						map.put("request", "add_comment");
						map.put("order_id", orderId);
						map.put("user_id", userid);
						map.put("goods", discuss);
						map.put("user_name", user_name);
						MyControler.getInstance().setAct(getInstance());
						MyControler.getInstance().sendDiscussProduct(map);
					}
					else{
						Toast.makeText(this, "您还没有评价！", 1000).show();
					}
				} 
				else {
					Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Spaces are stripped before comparing, so a reply of "add_comment succes" matches. Replies
	 * other than the two handled strings do nothing.
	 */
	public void show() {
		String result = DataCenter.getInstance().getResponseDiscuss()
				.replace(" ", "");
		Log.i("WD", "result" + result);
		if (result.equals("add_commentsucces")) {
			Log.i("WD", "result" + result);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getInstance());
			builder.setMessage("评价成功，等待审核中...");
			// Confirming switches the main screen to view 4, finishes the order list, detail and
			// review screens through their static getters, and finishes this one last.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(
						DialogInterface dialog,
						int which) {
					MyControler
							.getInstance()
							.loadView(
									4,
									null);
					MainActivity
							.getInstance()
							.setButton(
									4);
					WaitimportProActivity
							.getInstance()
							.finish();
					OrderDetailActivity
							.getInstance()
							.finish();
					DefferentOrder
							.getIntance()
							.finish();
					AllOrderActivity
							.getInstance()
							.finish();
					WaitDiscussActivity.getInstance().finish();
					DiscussGoodseat.getIntance().finish();
					CouponOrderActivity.getIntance().finish();
					finish();
				
				}
			});
			final AlertDialog dialog = builder
					.create();
			// Touching outside does not dismiss it, so the user must press the button that closes
			// the screens.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		else if(result.equals("error,no_pay"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle("订单未支付不能评论！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
}
