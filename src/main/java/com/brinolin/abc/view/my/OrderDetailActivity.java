/*
 * Shows the details of one order from data that DataCenter already holds: its products, order
 * info, delivery address, checkout total, invoice and buyer message. The order status string
 * chooses the label of the single action button, which then pays, confirms receipt or opens the
 * review screen. Requests go out through MyControler and ShopControler, and the activity registers
 * itself as their target first. A static field holds the running instance, and the public methods
 * below refresh views from DataCenter or show dialogs and toasts on it. A logged-in user is one
 * whose "id" in the "userid" preferences is non-zero; where that id is 0, most actions open
 * LoginActivity instead.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.vo.AddressDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back button, the other-address row, the edit-invoice row and the action
 * button in onClick, which switches on the clicked view's id.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Holds the running instance. onCreate sets it and onDestroy clears it, but only while it
	 * still points at the activity being destroyed, so a newer instance is not wiped.
	 */
	private static OrderDetailActivity orderdetail;

	private Button buttonFanhui,btnModify;
	private ListView listviewProduct;
	private LinearLayout linearOtherAddress,linearEditInv,linearInvis,linearInvtype;
	private TextView orderId,orderStatus,orderAlle,tvtime;
	private TextView orderAddress,orderAddressZipcode,orederAddressName,orderAddressPhone,orderInvname,orderInvcontent;
	private TextView orderInvType,orderInvTitle,leavemessage;
	private CheckBox check,checkbxWait,checkboxCancle,checkboxNegotiation;
	private RelativeLayout relamess,mRelateprompt;
	
	private List<Map<String,Object>> orderdetailist;
	private OrderDetailAdapter oadapter;
	Map<String, Object> orderinfo,orderInv;
	private Map<String, Object> orderaddressinfo,ordercheckout;
	private int provinceid,cityid,countryid;
	/**
	 * Flags written by the checkbox listeners: the wait box sets checkchose to 1, negotiation sets
	 * checkchose to 3, cancel sets checkcancle to 1, and the invoice box sets choseInv to 1 or 0.
	 */
	private int checkchose = 0,checkcancle = 0,choseInv = 0;
	private String stroeupdat = "0";
	
	private SharedPreferences share;
	
	/**
	 * Between onCreate and onDestroy this returns the running activity that onCreate stored.
	 */
	public static OrderDetailActivity getInstance(){
		if(orderdetail == null){
			orderdetail = new OrderDetailActivity();
		}
		return orderdetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		// The instance must be stored before setupView runs, because setupView can check the
		// invoice box, and that box's listener calls getInstance() right away.
		orderdetail = this;
		MyControler.getInstance().setAct(this);
		
		// The user id is read from this file under the key "id", and the default 0 means no user
		// is logged in.
		share = getSharedPreferences("userid", Activity.MODE_PRIVATE);
		setupView();
	}
	
	private void setupView(){
		
		mRelateprompt = (RelativeLayout) findViewById(R.id.tixing);
		tvtime = (TextView) findViewById(R.id.text_time);
		buttonFanhui = (Button) findViewById(R.id.orderdetail_fanhui);
		listviewProduct = (ListView) findViewById(R.id.ordelistview);
		linearEditInv = (LinearLayout) findViewById(R.id.orderdetail_editinv);
		linearInvis = (LinearLayout) findViewById(R.id.orderdetail_invlinear);
		linearInvtype = (LinearLayout) findViewById(R.id.orderdetail_invtype);
		linearOtherAddress = (LinearLayout) findViewById(R.id.orderdetail_otheraddress);
		
		linearEditInv.setOnClickListener(this);
		linearOtherAddress.setOnClickListener(this);
		buttonFanhui.setOnClickListener(this);
		
		orderId = (TextView) findViewById(R.id.orderdetail_orderid);
		orderStatus = (TextView) findViewById(R.id.orderdetail_status);
		orderAlle = (TextView) findViewById(R.id.order_zonge);
		orderAddress = (TextView) findViewById(R.id.orderdetail_address);
		orderAddressZipcode = (TextView) findViewById(R.id.orderdetail_email);
		orederAddressName = (TextView) findViewById(R.id.orderdetail_name);
		orderAddressPhone = (TextView) findViewById(R.id.orderdetail_phone);
		orderInvType = (TextView) findViewById(R.id.orderdetail_fpstyle);
		orderInvTitle = (TextView) findViewById(R.id.orderdetail_fptt);
		orderInvcontent = (TextView) findViewById(R.id.orderdetail_fpcontent);
		orderInvname = (TextView) findViewById(R.id.orderdetail_fptt_detail);
		leavemessage = (TextView) findViewById(R.id.orderdetail_liuyan);
		relamess = (RelativeLayout) findViewById(R.id.orderdetail_mess);
		btnModify = (Button) findViewById(R.id.btn_update_order);
		btnModify.setOnClickListener(this);
		
		check = (CheckBox) findViewById(R.id.orderdetail_kaifapiao);
		// The user cannot toggle this box. Its state is set only from orderInv at the end of
		// setupView.
		check.setEnabled(false);
		// This fires when setupView calls setChecked(true). It marks the invoice as chosen in
		// DataCenter, shows the invoice section and requests the user's invoice list, or opens
		// login if the id is 0. Unchecking only hides the section.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					choseInv = 1;
					linearInvis.setVisibility(View.VISIBLE);
					DataCenter.getInstance().setInvice("1");
					SharedPreferences share = OrderDetailActivity.getInstance().getSharedPreferences("userid", Activity.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if(userid != 0){
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							MyControler.getInstance().SenqDetailInvoice(map);
						}else{
							Intent intent = new Intent();
							intent.setClass(OrderDetailActivity.getInstance(), LoginActivity.class);
							startActivity(intent);
						}
					}
					
				}else{
					choseInv = 0;
					linearInvis.setVisibility(View.GONE);
				}
			}
		});
		
		checkbxWait = (CheckBox) findViewById(R.id.orderdetail_wait);
		checkboxCancle = (CheckBox) findViewById(R.id.orderdetail_cancle);
		checkboxNegotiation = (CheckBox) findViewById(R.id.orderdetail_negotiation);
		
		// The three boxes below act as one choice: checking any one unchecks the other two. Those
		// setChecked(false) calls fire the other listeners with isChecked false, and they return
		// with no change, so the listeners do not loop and all three may be left unchecked.
		checkbxWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					checkchose = 1;
					checkboxNegotiation.setChecked(false);
					checkboxCancle.setChecked(false);
				}
			}
		});
		
		checkboxCancle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					checkcancle = 1;
					checkbxWait.setChecked(false);
					checkboxNegotiation.setChecked(false);
				}
			}
		});
		
		checkboxNegotiation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					checkchose = 3;
					checkbxWait.setChecked(false);
					checkboxCancle.setChecked(false);
				}
			}
		});
		
		// orderinfo and orderaddressinfo are used below with no null check, so DataCenter must
		// hold both before this activity starts.
		orderdetailist = DataCenter.getInstance().getOrderProductlist();
		orderinfo = DataCenter.getInstance().getOrderInfo();
		
		Log.i("dads", ""+orderinfo);
		orderaddressinfo = DataCenter.getInstance().getOrderAddressinfo();
		ordercheckout = DataCenter.getInstance().getOrderCheckout();
		orderInv = DataCenter.getInstance().getOrderInv();
		// If the message is null or empty, its whole row is removed from the layout.
		String mess = DataCenter.getInstance().getLeavemessage();
		if(mess != null && !mess.equals("")){
			leavemessage.setText(mess);
		}else{
			leavemessage.setVisibility(View.INVISIBLE);
			relamess.setVisibility(View.GONE);
		}
		
		DataCenter.getInstance().getOrderPaymentinfo();
		setOrderAlle(orderAlle);

		// Without checkout data, the total shows "0".
		if(ordercheckout != null){
			orderAlle.setText(""+ordercheckout.get("total_price"));
		}else{
			orderAlle.setText(0+"");
		}
		oadapter = new OrderDetailAdapter(this, orderdetailist);
		listviewProduct.setAdapter(oadapter);
		// Tapping a product requests its goods detail by that row's "id". ShopControler is pointed
		// at this activity first, so its response targets this screen.
		listviewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("request", "goods");
				map.put("goods_id", orderdetailist.get(arg2).get("id"));
				ShopControler.getInstance().setAct(OrderDetailActivity.this);
		   	 	ShopControler.getInstance().sendProductInfo(map);
			}
		});
		
		// This runs after setAdapter, so the helper works with the adapter's rows already in
		// place.
		Utils.setListViewHeightBasedOnChildren(listviewProduct);
		orderId.setText(String.valueOf(orderinfo.get("orderid")));
		tvtime.setText(String.valueOf(orderinfo.get("valid_time")));
		orderStatus.setText(DataCenter.getInstance().getOrderstatus());
		
		// The status must be non-null, since equals is called on it. The unpaid status shows the
		// prompt and a pay label; awaiting receipt gives a confirm label; awaiting review gives a
		// review label. Any other status hides the button, and onClick has no branch for it.
		String status = DataCenter.getInstance().getOrderstatus();
		Log.i("Order", "type" + status);
		
		if(status.equals("未付款")){
			
			mRelateprompt.setVisibility(View.VISIBLE);
			btnModify.setText("立即支付");
			
		}else if(status.equals("待收货")){
			
			mRelateprompt.setVisibility(View.GONE);
			btnModify.setText("确认收货");
			
		}else if(status.equals("待评论")){
			
			mRelateprompt.setVisibility(View.GONE);
			btnModify.setText("立即评价");
			
		}else{
			
			mRelateprompt.setVisibility(View.GONE);
			btnModify.setVisibility(View.GONE);
			
		}

		orderAddress.setText(""+orderaddressinfo.get("address"));
		orderAddressZipcode.setText(""+orderaddressinfo.get("zipcode"));
		orederAddressName.setText(""+orderaddressinfo.get("consignee"));
		orderAddressPhone.setText(""+orderaddressinfo.get("mobile"));
		// Each region field must hold integer text, or parseInt throws. choseaddress may later
		// replace these ids.
		provinceid = Integer.parseInt(String.valueOf(orderaddressinfo.get("province")));
		cityid = Integer.parseInt(String.valueOf(orderaddressinfo.get("city")));
		countryid = Integer.parseInt(String.valueOf(orderaddressinfo.get("country")));
		
		// An empty inv_title leaves invoicing off. Otherwise the box is checked, which fires its
		// listener and sends the invoice request, the type row is hidden, and the stored title and
		// content are shown. inv_title must be present when orderInv exists.
		if(orderInv != null){
			if(orderInv.get("inv_title").toString().equals("")){
				check.setChecked(false);
				linearInvis.setVisibility(View.GONE);
			}else{
				check.setChecked(true);
				linearInvtype.setVisibility(View.GONE);
				linearInvis.setVisibility(View.VISIBLE);
				orderInvTitle.setText(""+orderInv.get("inv_title"));
				orderInvcontent.setText(""+orderInv.get("inv_content"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.orderdetail_fanhui:
			finish();
			break;
		case R.id.orderdetail_otheraddress:
			
			// The three DataCenter flags are set before the login check, so they change even when
			// the request is never sent.
			DataCenter.getInstance().setAddChose(true);
			DataCenter.getInstance().setAddressAdmin("1");
			DataCenter.getInstance().setIsbuyorOrder("1");
			if (share != null) {
				int userid = share.getInt("id", 0);
				if(userid != 0){
					Map<String,String> map = new HashMap<String,String>();
					map.put("userId", String.valueOf(userid));
					MyControler.getInstance().SenqAddAdmin(map);
				}else{
					Intent intent = new Intent();
					intent.setClass(OrderDetailActivity.getInstance(), LoginActivity.class);
					startActivity(intent);
				}
			}
			
			break;
			
		case R.id.orderdetail_editinv:
			
			// This marks invoicing in DataCenter and opens EditInvoice, without waiting for any
			// request.
			DataCenter.getInstance().setInvice("1");
			Intent intent = new Intent();
			intent.setClass(this, EditInvoice.class);
			startActivity(intent);
			
			break;
			
		case R.id.btn_update_order:
			
			// This branches on the same status strings as setupView. Each branch takes the order
			// reference from a different place: payment uses orderinfo's "orderid", confirmation
			// uses DataCenter's order sn, and review uses DataCenter's order id.
			if (share != null) {
				int userid = share.getInt("id", 0);
				if(userid != 0){
					
					Map<String,String> map;
					String status = DataCenter.getInstance().getOrderstatus();
					Log.i("Order", "status" + status);
					if(status.equals("未付款")){
						// Paytype "2" is stored before the pay request, with the order type fixed
						// as "goods".
						DataCenter.getInstance().setPaytype("2");
						Map<String,Object> maps = new HashMap<String, Object>();
						maps.put("request", "order_pay");
						maps.put("order_id", String.valueOf(orderinfo.get("orderid")));
						maps.put("order_type", "goods");
						MyControler.getInstance().setAct(OrderDetailActivity.getInstance());
				   	 	MyControler.getInstance().sendNowPay(maps);
					}else if(status.equals("待收货")){
						// The receipt flag is set in DataCenter before shipping_confirm is sent.
						DataCenter.getInstance().setOrdershuhuofen("1");
						map = new HashMap<String, String>();
						map.put("request", "shipping_confirm");
						map.put("order_sn", DataCenter.getInstance().getOrdersn());
						MyControler.getInstance().setAct(OrderDetailActivity.getInstance());
						MyControler.getInstance().sendShippingConfirm(map);
					}else if(status.equals("待评论")){
						shouhuodiscuss();
					}
					
				}else{
					Intent inten = new Intent();
					inten.setClass(BuyNowActivity.getInstance(), LoginActivity.class);
					startActivity(inten);
				}
			}
			
			break;
	}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// After returning from login, address or invoice screens, this makes MyControler target
		// this activity again.
		MyControler.getInstance().setAct(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(orderdetail == this){
			orderdetail = null;
		}
	}

	/**
	 * This exposes the total view to other classes.
	 */
	public TextView getOrderAlle() {
		return orderAlle;
	}

	public void setOrderAlle(TextView orderAlle) {
		this.orderAlle = orderAlle;
	}
	
	//重新设置地址
	public void choseaddress(){
		// This copies the address chosen in DataCenter into the address views and the three region
		// ids. If none is chosen, the current address stays.
		AddressDetail defaultadd = DataCenter.getInstance().getChoseaddress();
		if(defaultadd != null){
			orederAddressName.setText(defaultadd.getName());
			orderAddressPhone.setText(defaultadd.getPhonenumber());
			orderAddressZipcode.setText(defaultadd.getZipcode());
			orderAddress.setText(defaultadd.getAreadetail());
			provinceid = defaultadd.getProvinceid();
			cityid = defaultadd.getCityid();
			countryid = defaultadd.getAreaid();
		}
	}
	
	//请求开发票list
	public void invsend(){
		// This sends the same invoice-list request as the invoice checkbox listener, with the same
		// login fallback.
		SharedPreferences share = OrderDetailActivity.getInstance().getSharedPreferences("userid", Activity.MODE_PRIVATE);
		
		if (share != null) {
			int userid = share.getInt("id", 0);
			if(userid != 0){
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				MyControler.getInstance().SenqDetailInvoice(map);
			}else{
				Intent intent1 = new Intent();
				intent1.setClass(getInstance(), LoginActivity.class);
				startActivity(intent1);
				
			}
		}
	}
	
  //选择发票
	public void invoice(){
		// The section is shown before the bill map is read. String.valueOf turns a missing key
		// into the text "null", which fails every equals("1") test, so an empty map gives the
		// non-standard type, the company title and no details. The key "tilte" is read exactly as
		// spelled.
		linearInvis.setVisibility(View.VISIBLE);
	     Map<String, Object> map = DataCenter.getInstance().getMapBill();
	     String id = String.valueOf(map.get("id"));
	     String tilte = String.valueOf(map.get("tilte"));
	     String type = String.valueOf(map.get("type"));
	     String content = String.valueOf(map.get("content"));
	     String detail = String.valueOf(map.get("detail"));

		// An unchecked box hides the section again, undoing the first line of this method.
		if(check.isChecked()){
			linearInvis.setVisibility(View.VISIBLE);
				if(type.equals("1")){
					orderInvType.setText("普通发票");
				}else{
					orderInvType.setText("非普通发票");
				}
				
				// Title "1" is the personal title with an empty name. Any other value shows the
				// company title, with content as the name.
				if(tilte.equals("1")){
					orderInvTitle.setText("个人");
					orderInvname.setText("");
				}else{
					orderInvTitle.setText("公司");
					orderInvname.setText(content);
				}
				
				if(detail.equals("1")){
					orderInvcontent.setText("开具详情");
				}else{
					orderInvcontent.setText("不开具详情");
				}
		}else{
			linearInvis.setVisibility(View.GONE);
		}
	}
	
	//请求未付款订单列表
	public void sendnopay(){
		// This requests the user's no_pay order list and resets the wait-pay flag first. user_id
		// goes in as an Integer, not a String. A logged-out user gets no request and no login
		// screen.
		if (share != null) {
			int userid = share.getInt("id", 0);
			if(userid != 0){
				DataCenter.getInstance().setWaitpayorder("0");
				Map<String,Object> map = new HashMap<String, Object>();
			   	 map.put("request", "order_list");
			   	 map.put("user_id", userid);
			   	 map.put("type", "no_pay");
				MyControler.getInstance().sendMyList(map);
			}
		}
	}
	
	/**
	 * The failure and success toasts are shown on the instance from getInstance.
	 */
	public void error(){
		Toast.makeText(getInstance(), "订单修改失败！", Toast.LENGTH_SHORT).show();
	}
	
	public void success(){
		Toast.makeText(getInstance(), "订单修改成功！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * This opens the review screen with DataCenter's order id as the "order_id" extra.
	 */
	public void shouhuodiscuss(){
		Intent intent = new Intent();
		intent.setClass(getInstance(), WDPJActivity.class);
		intent.putExtra("order_id", DataCenter.getInstance().getOrderid());
		Log.i("WD", "putorderid" +  DataCenter.getInstance().getOrderid());
		getInstance().startActivity(intent);
	}
	
	/**
	 * This toast reports that payment is refused because the time-limited order is past its
	 * payment deadline.
	 */
	public void ordertimeout(){
		Toast.makeText(getInstance(), "秒杀商品订单已超支付时限，无法付款。", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * This builds a centered dialog with no title and a transparent background, which touching
	 * outside does not close. Its width is 70% of the display: a 1080-pixel-wide screen gives
	 * (int)(1080 * 0.7) = 756. Confirming sends reorder_submit for this order and closes the
	 * dialog; cancel only closes it.
	 */
	public void orderpricechanggedialog(){
		
		final Dialog dialog = new Dialog(OrderDetailActivity.getInstance());
	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(R.layout.useragreementdialog);
	 	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	 	dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = OrderDetailActivity.getInstance().getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
		dialogWindow.setAttributes(p);
		
		TextView exitTV = (TextView) dialog.findViewById(R.id.opcdialog_title);
		exitTV.setText("很抱歉,商品价格发生变动,订单将被取消.是否根据新的价格重新生成订单?");
			    	
		Button mOKbutton = (Button) dialog.findViewById(R.id.opcdialog_OKBT);
		Button mNObutton = (Button) dialog.findViewById(R.id.opcdialog_NOBT);
	    mOKbutton.setText("重新下单");
	    mNObutton.setText("取消");
		mOKbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> map = new HashMap<String, String>();
		    	map.put("request", "reorder_submit");
		    	// The order id is read under the key "orderid" from orderinfo.
		    	map.put("order_id", String.valueOf(orderinfo.get("orderid")));
		    	MyControler.getInstance().setAct(OrderDetailActivity.getInstance());
				MyControler.getInstance().sendreOrderSubmit(map);
				dialog.dismiss();
			}
		});
		
		mNObutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	    dialog.show();
	}
	
	/**
	 * The layout, sizing and buttons match the price-change dialog. Only the message differs: it
	 * says the order passed 24 hours, and confirming sends the same reorder_submit request.
	 */
	public void ordergoodstimeoutdialog(){

		final Dialog dialog = new Dialog(OrderDetailActivity.getInstance());
	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(R.layout.useragreementdialog);
	 	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	 	dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = OrderDetailActivity.getInstance().getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
		dialogWindow.setAttributes(p);
		
		TextView exitTV = (TextView) dialog.findViewById(R.id.opcdialog_title);
		exitTV.setText("很抱歉,订单生成时间已超过24小时,将被取消.是否重新生成订单?");
			    	
		Button mOKbutton = (Button) dialog.findViewById(R.id.opcdialog_OKBT);
		Button mNObutton = (Button) dialog.findViewById(R.id.opcdialog_NOBT);
	    mOKbutton.setText("重新下单");
	    mNObutton.setText("取消");
		mOKbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> map = new HashMap<String, String>();
		    	map.put("request", "reorder_submit");
		    	map.put("order_id", String.valueOf(orderinfo.get("orderid")));
		    	MyControler.getInstance().setAct(OrderDetailActivity.getInstance());
				MyControler.getInstance().sendreOrderSubmit(map);
				dialog.dismiss();
			}
		});
		
		mNObutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	    dialog.show();
	}
	
	/**
	 * This reports that the reorder request failed.
	 */
	public void reordersubbmiterror(){
		Toast.makeText(getInstance(), "重新生成订单失败！", Toast.LENGTH_SHORT).show();
	}

}
