/*
 * Runs the "buy now" screen for one product: it shows the product from the launching Intent, lets
 * the user set a quantity, pick a delivery address and an invoice option, and then submits an
 * order. onCreate connects the views, fills in the product and a saved address, and asks
 * MyControler for the user's address list. The public methods addressback, choseaddress, invoice
 * and dialogs apply later results to the screen, and they can be reached through the static bna
 * field, which onCreate points at the live instance. Submitting takes two taps, tracked by
 * submitnums: the first queries vouchers, and the second either deletes the chosen voucher or
 * calls sendorder. Shared flags pass through the DataCenter singleton.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.my.AddAddressActivity;
import com.brinolin.abc.view.my.EditInvoice;
import com.brinolin.abc.vo.AddressDetail;
import com.brinolin.abc.vo.CartGoodsvo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyNowGoodsActivity extends Activity implements View.OnClickListener {
	private Button buttonFanhui;
	private RelativeLayout buttonUpdate;
	private RelativeLayout btn_adress;
	private TextView invstype;
	private TextView orderInvTitle;
	private TextView inviocompany;
	private TextView invCoontent;
	private CheckBox checkInv;
	private LinearLayout llAdress;
	private LinearLayout llInv;
	private TextView newAddress;
	private TextView orderId;
	private TextView orderStatus;
	private TextView orderAlle;
	private TextView orderAddress;
	private TextView orderAddressZipcode;
	private TextView orederAddressName;
	private TextView orderAddressPhone;
	private  JSONArray jsonAddress;
	private int provinceid;
	private int cityid;
	private int countryid;
	private EditText leavemessage;	
	private BitmapUtils bitmapUtils;
	private CheckBox checkWait,checkCandleOrder,checknegotiation;
	//id地址
	String addname,addphoneNum,address,addzipCode;
	
	private List<Map<String, Object>> orderdetailist;
	private ImageView image;
	private TextView imagename;
	private TextView imageprice;
	private TextView imagenum;
	private TextView imagelimit;
	private Button imagejia;
	private Button imagejian;
	private String limit;
	private Button btnSubmit;
	
	private ImageView pd_iv;
	private TextView pd_name;
	
	
	/**
	 * Holds the activity instance that onCreate most recently ran; the network-facing code in this
	 * class passes it around through getInstance().
	 */
	public static BuyNowGoodsActivity bna;
	/**
	 * Returns bna, but if called before any onCreate has set it, it builds a bare instance that is
	 * not attached to a window.
	 */
	public static BuyNowGoodsActivity getInstance(){
		if(bna == null){
			bna = new BuyNowGoodsActivity();
		}
		return bna;
	}
	private BuyAdapter adapter;
	Map<String,Object> map;
	/**
	 * The three delivery-preference checkboxes set these: checkchose becomes 1 or 3 and
	 * checkcancle becomes 1. Unchecking a box never resets them.
	 */
	private int checkchose = 0;
	private int checkcancle = 0;
	/**
	 * Set to 1 while the invoice checkbox is checked and to 0 when it is cleared; sendorder reads
	 * it to decide which invoice block to send.
	 */
	private int choseInv = 0;
	List<Map<String, Object>> pdlist;
	CartGoodsvo cart;
	List<CartGoodsvo> cartgoods;
	/**
	 * Submit stage: "0" means vouchers have not been queried yet, and dialogs switches it to "1"
	 * once the user answers the voucher question.
	 */
	String submitnums = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buynowgoods);
		bna = this;
		// getInstance() returns this only because bna was assigned on the line before, so these
		// two lines must stay in this order.
		bitmapUtils = new BitmapUtils(getInstance());		
		// 加载时的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		// 加载失败的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// 从内存读取,可以尝试RGB_565
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// setupView ends by calling visible and getData, so the views are filled in before the
		// address request below is sent.
		setupView();
		// Sets the DataCenter flag "02" before sendaddress sends its request.
		DataCenter.getInstance().setIsorderAddress("02");
		sendaddress();
	}
	private void getData(){
		getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String url = getIntent().getStringExtra("url");
		String price = getIntent().getStringExtra("price");
		// Kept as a string because the plus button compares it as text with the quantity shown.
		limit = getIntent().getStringExtra("limit");
		imageprice.setText("单价：￥"+price);		
		imagename.setText(name);
		// The total starts as the unit price string passed in the Intent.
		orderAlle.setText(price);
		bitmapUtils.display(image, url);
		cartgoods = DataCenter.getInstance().getStorecart();
	}
	private void setupView() {
		buttonFanhui = (Button) findViewById(R.id.bnd_fanhui);
		image = (ImageView) findViewById(R.id.pd_iv);
		imagename = (TextView) findViewById(R.id.pd_name);
		imageprice = (TextView) findViewById(R.id.pd_price);
		imagenum = (TextView) findViewById(R.id.bdg_num);
		imagejia = (Button) findViewById(R.id.bdg_jia);
		imagejian = (Button) findViewById(R.id.bdg_jian);
		imagejia.setOnClickListener(this);
		imagejian.setOnClickListener(this);
		buttonUpdate = (RelativeLayout) findViewById(R.id.orderdetail_bianjifapiao);
		buttonFanhui.setOnClickListener(this);
		buttonUpdate.setOnClickListener(this);
		btn_adress = (RelativeLayout) findViewById(R.id.btn_edit_adress);
		btn_adress.setOnClickListener(this);
		invstype = (TextView) findViewById(R.id.orderdetail_fpstyle);
		orderInvTitle = (TextView) findViewById(R.id.orderdetail_fptt);
		inviocompany = (TextView) findViewById(R.id.orderdetail_fptt_detail);
		invCoontent = (TextView) findViewById(R.id.orderdetail_fpcontent);
		checkInv = (CheckBox) findViewById(R.id.orderdetail_kaifapiao);
		llAdress = (LinearLayout) findViewById(R.id.ll_adr_details);
		llInv = (LinearLayout) findViewById(R.id.ll_inv);
		newAddress = (TextView) findViewById(R.id.otheraddress);
		orderId = (TextView) findViewById(R.id.orderdetail_orderid);
		orderStatus = (TextView) findViewById(R.id.orderdetail_status);
		orderAlle = (TextView) findViewById(R.id.order_zonge);
		orderAddress = (TextView) findViewById(R.id.orderdetail_address);
		orderAddressZipcode = (TextView) findViewById(R.id.orderdetail_email);
		orederAddressName = (TextView) findViewById(R.id.orderdetail_name);
		orderAddressPhone = (TextView) findViewById(R.id.orderdetail_phone);
		leavemessage = (EditText) findViewById(R.id.buy_nowgoods_liuyan);
		checkWait = (CheckBox)findViewById(R.id.btn_wait);
		checkCandleOrder = (CheckBox)findViewById(R.id.btn_cancel);
		checknegotiation = (CheckBox)findViewById(R.id.btn_negotiation);
		// Together the three checkboxes behave like a radio group: checking one clears the other
		// two, and clearing one changes nothing else.
		checkWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkchose = 1;
					checknegotiation.setChecked(false);
					checkCandleOrder.setChecked(false);
				}
				
			}
		});
		
		checkCandleOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkcancle = 1;
					checkWait.setChecked(false);
					checknegotiation.setChecked(false);
				}
				
			}
		});
		checknegotiation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkchose = 3;
					checkWait.setChecked(false);
					checkCandleOrder.setChecked(false);
				}
				
			}
		});
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		// visible fills the address fields from saved preferences; addressback or choseaddress may
		// overwrite them later.
		visible();
		getData();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bnd_fanhui){
			finish();
		}else if(v.getId() == R.id.orderdetail_bianjifapiao){
			DataCenter.getInstance().setInvice("2");
			Intent intent = new Intent();
			intent.setClass(this, EditInvoice.class);
			startActivity(intent);
		}else if(v.getId() == R.id.btn_submit){	
			// The order can only go ahead when the address, name and phone text views are all
			// non-empty.
			if(orderAddress.getText().toString().equals("")||orederAddressName.getText().toString().equals("")||orderAddressPhone.getText().toString().equals("")){
				Toast.makeText(this, "收货地址不能为空！",1000).show();
			}else{
				// First stage: with a logged-in user (a stored id other than 0) it sets the bonus
				// flag to "2" and sends a voucher query for that user id; otherwise it opens the
				// login screen.
				if(submitnums.equals("0")){
					SharedPreferences share1 = getInstance().getSharedPreferences("userid",
							Activity.MODE_PRIVATE);
					if (share1 != null) {
						int userid = share1.getInt("id", 0);
						if (userid != 0) {
							DataCenter.getInstance().setChoseBonus("2");
							Map<String,String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							ShopControler.getInstance().setAct(getInstance());
							ShopControler.getInstance().sendBonusQuery(map);
						} else {
							Intent intent = new Intent();
							intent.setClass(getInstance(), LoginActivity.class);
							startActivity(intent);
						}
						
					} else {
						Intent intent = new Intent();
						intent.setClass(getInstance(), LoginActivity.class);
						startActivity(intent);
					}

				}else if(submitnums.equals("1")){		
					SharedPreferences share = getInstance().getSharedPreferences("userid",Activity.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {	
							JSONObject bonusid =DataCenter.getInstance().getBonusid();
							if(bonusid!=null){
								Map<String,String> map = new HashMap<String, String>();
								map.put("userId", String.valueOf(userid));
								map.put("id", String.valueOf(bonusid.get("id")));
								ShopControler.getInstance().setAct(getInstance());
								ShopControler.getInstance().sendBonusdelete(map);
							}else{								
								sendorder();	
							}
						
						} else {
							Intent intent = new Intent();
							intent.setClass(getInstance(), LoginActivity.class);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(getInstance(), LoginActivity.class);
						startActivity(intent);
					}
				}		
			}

		}else if(v.getId() == R.id.btn_edit_adress){
			// The branch depends on the label that addressback or choseaddress last wrote: "新建地址"
			// when the user has no addresses, "其他地址" when addresses exist.
			if(newAddress.getText().toString().equals("新建地址")){
				DataCenter.getInstance().setIsbuyorOrder("2");
				Intent intent = new Intent();
				intent.setClass(this, AddAddressActivity.class);
				startActivity(intent);
			}else if(newAddress.getText().toString().equals("其他地址")){
				// Sets the DataCenter flags for choosing an address before it requests the full
				// address list for the user id in MainActivity's preferences.
				DataCenter.getInstance().setIsbuyorOrder("2");
				DataCenter.getInstance().setAddChose(true);
				DataCenter.getInstance().setAddressAdmin("1");
				SharedPreferences sharelogin2 = MainActivity.getInstance()
						.getSharedPreferences("userid", Activity.MODE_PRIVATE);
				if (sharelogin2 != null) {
					int userid = sharelogin2.getInt("id", 0);
					Map<String,String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					MyControler.getInstance().setAct(getInstance());
					MyControler.getInstance().SenqAddAdmin(map);
				}				
			}
		}else if(v.getId() ==R.id.bdg_jia){
			// The check is a text match with the limit extra, so with limit "5" and the quantity
			// showing "5", pressing plus shows the toast and stops there.
			if(imagenum.getText().toString().equals(limit)){
				Toast.makeText(this, "对不起,购买数量不能大于库存数量!", 1000).show();
			}else{
				// The new total is quantity times the unit price, written with
				// String.valueOf(double); for example quantity 3 at price "12.5" shows "37.5".
				int num = Integer.parseInt(imagenum.getText().toString()) + 1;
				double price = Double.parseDouble(getIntent().getStringExtra("price"));
				imagenum.setText(String.valueOf(num));
				orderAlle.setText(String.valueOf(num*price));
			}
		}else if(v.getId() ==R.id.bdg_jian){
			// Minus only works while the quantity is above 1, so the quantity never goes below 1.
			if((Integer.parseInt(imagenum.getText().toString()))>1){
				int num = Integer.parseInt(imagenum.getText().toString()) - 1;
				double price = Double.parseDouble(getIntent().getStringExtra("price"));
				imagenum.setText(String.valueOf(num));
				orderAlle.setText(String.valueOf(num*price));
			}			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points ShopControler back at this activity each time the screen comes back to the
		// foreground.
		ShopControler.getInstance().setAct(this);
	}
		
	/**
	 * Reads the "yuyuyu" preferences with empty defaults, so missing keys leave the fields blank,
	 * and the submit check then refuses the order.
	 */
	public void visible() {
		SharedPreferences sp = this.getSharedPreferences("yuyuyu", Activity.MODE_PRIVATE);
		if (sp != null) {
			sp.getString("name", "");
			LogGloble.i("adred", sp.getString("name", ""));
			sp.getString("phone", "");
			sp.getString("addetials", "");
			sp.getString("zipcode", "");
			orderAddress.setText(sp.getString("name", ""));
			orderAddressZipcode.setText(sp.getString("zipcode", ""));
			orederAddressName.setText(sp.getString("addetials", ""));
			orderAddressPhone.setText(sp.getString("phone", ""));
		}
	}

    public void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("填写发票信息");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(BuyNowGoodsActivity.this, EditInvoice.class);
				startActivity(intent);
			}
		});
		
    
    }
	
	//发票内容选择
	public void invoice() {
		// Shows the invoice panel, then reads DataCenter's bill map. String.valueOf turns a
		// missing key into "null", which goes to each else branch; for example, with no "type" the
		// label reads "非普通发票". The text is only written while the invoice checkbox is checked.
		llInv.setVisibility(View.VISIBLE);
		Map<String, Object> map = DataCenter.getInstance().getMapBill();
		String.valueOf(map.get("id"));		
		String tilte = String.valueOf(map.get("tilte"));
		String type = String.valueOf(map.get("type"));
		String content = String.valueOf(map.get("content"));
		String detail = String.valueOf(map.get("detail"));
		if (checkInv.isChecked()) 
		{// 开发票												
			if (type.equals("1")) {
				invstype.setText("普通发票");
			} else {
				invstype.setText("非普通发票");
			}
			// A title of "1" shows the personal label and hides the company line; any other value
			// shows the company line, filled from "content".
			if (tilte.equals("1")) {
				orderInvTitle.setText("个人");
				inviocompany.setVisibility(View.GONE);
			} else {
				orderInvTitle.setText("公司");
				inviocompany.setVisibility(View.VISIBLE);
				inviocompany.setText(content);
			}
			if (detail.equals("1")) {
				invCoontent.setText("开具详情");
			} else {
				invCoontent.setText("不开具详情");
			}
		}
	}	
	//收货地址进入
	public void sendaddress(){
		// getInt falls back to 0, so when no user is stored the request is sent with userId "0".
		SharedPreferences share = MainActivity.getInstance()
				.getSharedPreferences("userid", Activity.MODE_PRIVATE);
		if (share != null) {
			int id = share.getInt("id", 0);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(id));
			MyControler.getInstance().setAct(getInstance());
			MyControler.getInstance().SenqAddAdminPay(map);
		}
	}
    /**
     * Handles the address list in DataCenter. If it is not empty, it shows the entry marked
     * isDefault "1"; when several are marked, the last one wins. If none is marked, it shows the
     * first entry. An empty or null list hides the address block. It also installs the invoice
     * checkbox listener, so that checkbox does nothing until this method has run.
     */
    public void addressback(){
		DataCenter.getInstance().setAddChose(true);
		jsonAddress = new JSONArray();
		jsonAddress = DataCenter.getInstance().getAddAdmin();		
		if(jsonAddress!=null&&jsonAddress.size()!=0){
			newAddress.setText("其他地址");
			List<String>listadd = new ArrayList<String>();	
		JSONObject address = null;
		for(int i =0 ; i < jsonAddress.size();i++){
			address = (JSONObject) jsonAddress.get(i);
			listadd.add(String.valueOf(address.get("isDefault")));
			Log.i("Home", String.valueOf(address.get("isDefault")));
		}
		// The first loop only gathers the isDefault values so that contains("1") can decide which
		// branch fills the fields.
		if(listadd.contains("1")){							
			for(int i =0 ; i < jsonAddress.size();i++){
				address = (JSONObject) jsonAddress.get(i);
				if(String.valueOf(address.get("isDefault")).equals("1")){
					orederAddressName.setText(String.valueOf(StringUtil.stringnull(address.get("name"))));
					orderAddressPhone.setText(String.valueOf(StringUtil.stringnull(address.get("telphone"))));
					orderAddressZipcode.setText(String.valueOf(StringUtil.stringnull(address.get("zipcode"))));
					orderAddress.setText(String.valueOf(StringUtil.stringnull(address.get("location"))));
					// parseInt throws NumberFormatException if province, city or region is
					// missing, because String.valueOf(null) gives "null".
					provinceid = Integer.parseInt(String.valueOf(address.get("province")));
					cityid = Integer.parseInt(String.valueOf(address.get("city")));
					countryid = Integer.parseInt(String.valueOf(address.get("region")));	
				}
			}					
		}else{
			for(int i =0 ; i < jsonAddress.size();i++){
				address = (JSONObject) jsonAddress.get(0);
				orederAddressName.setText(String.valueOf(StringUtil.stringnull(address.get("name"))));
				orderAddressPhone.setText(String.valueOf(StringUtil.stringnull(address.get("telphone"))));
				orderAddressZipcode.setText(String.valueOf(StringUtil.stringnull(address.get("zipcode"))));
				orderAddress.setText(String.valueOf(StringUtil.stringnull(address.get("location"))));
				provinceid = Integer.parseInt(String.valueOf(address.get("province")));
				cityid = Integer.parseInt(String.valueOf(address.get("city")));
				countryid = Integer.parseInt(String.valueOf(address.get("region")));
				
			}
		}
		}else{			
			llAdress.setVisibility(View.GONE);
			newAddress.setText("新建地址");
		}
		// Each call to addressback replaces this listener.
		checkInv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Checking the box sets the invoice flag to "2" and asks for the user's invoice
				// details, or opens login when no user id is stored. Clearing it hides the panel,
				// so sendorder sends need_inv 0.
				if(isChecked){
					choseInv = 1;					
					DataCenter.getInstance().setInvice("2");
					SharedPreferences share = getInstance().getSharedPreferences("userid",
							Activity.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							Map<String,String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							MyControler.getInstance().setAct(getInstance());
							MyControler.getInstance().SenqDetailInvoice(map);						
						} else {
							Intent intent = new Intent();
							intent.setClass(getInstance(), LoginActivity.class);
							startActivity(intent);
						}
					}
					
				}else{
					choseInv = 0;
					llInv.setVisibility(View.GONE);
				}
				
			}
		});		
	}
    
    /**
     * Applies an address chosen on another screen through DataCenter, including its region ids,
     * which sendorder needs. A null choice leaves the fields as they are.
     */
    public void choseaddress(){
    	AddressDetail defaultadd = DataCenter.getInstance().getChoseaddress();
    	if(defaultadd!=null){
    		llAdress.setVisibility(View.VISIBLE);
    		newAddress.setText("其他地址");
			orederAddressName.setText(defaultadd.getName());
			orderAddressPhone.setText(defaultadd.getPhonenumber());
			orderAddressZipcode.setText(defaultadd.getZipcode());
			orderAddress.setText(defaultadd.getAreadetail());
			provinceid = defaultadd.getProvinceid();
			cityid = defaultadd.getCityid();
			countryid = defaultadd.getAreaid();
    	}
    }
    
	/**
	 * Both answers set submitnums to "1", so the next submit tap runs the second stage; "是" also
	 * opens the voucher list screen.
	 */
	public void dialogs(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
		builder.setTitle("您是否使用代金券");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitnums = "1";
				Intent intent15 = new Intent();
				intent15.setClass(getInstance(), Bouns.class);
				startActivity(intent15);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitnums = "1";
				dialog.dismiss();
			}
		});
		builder.create().show();
    }
	
	/**
	 * Builds the nested request map for "order_submit". The "user" block is only added when a user
	 * id other than 0 is stored; when the id is 0 it opens login, and the request is still built
	 * and sent without that block.
	 */
	public void sendorder(){
		
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("request", "order_submit");	
		SharedPreferences share = getSharedPreferences("userid",Activity.MODE_PRIVATE);
		if(share!=null){
			int userid = share.getInt("id", 0);
			if(userid !=0){
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("user_id",String.valueOf(share.getInt("id", 0)));
				map1.put("user_name", " ");
				map1.put("mobile", String.valueOf(share.getString("phone", null)));
				map1.put("email", "");			
				map.put("user", map1);
			}else{
				Intent intent = new Intent();
				intent.setClass(getInstance(), LoginActivity.class);
				startActivity(intent);
			}
		}
							
             Map<String, Object> map2 = new HashMap<String, Object>();
             // cartdata holds a single entry: the product id extra mapped to the quantity text,
             // for example id → "2".
             map2.put(getIntent().getStringExtra("id"), imagenum.getText().toString());
			map.put("cartdata", map2);					
		
		//发票信息
		if(choseInv==1){
			Map<String,Object> map3 = new HashMap<String, Object>();
			map3.put("need_inv", 1);
			map3.put("inv_payee", orderInvTitle.getText().toString());
			map3.put("inv_content", invCoontent.getText().toString());
			map3.put("postscript", "");
			map.put("inv", map3);
		}else{
			Map<String,Object> map3 = new HashMap<String, Object>();
			map3.put("need_inv", 0);
			map3.put("inv_payee", "");
			map3.put("inv_content", "");
			map3.put("postscript", "");
			map.put("inv", map3);
		}
		//地址
		Map<String,Object> map4 = new HashMap<String, Object>();
		map4.put("consignee", orederAddressName.getText().toString());
		map4.put("email", "");
		// country and district both take countryid (the address "region"), and province and city
		// come from the ids set by addressback or choseaddress.
		map4.put("country",countryid);
		map4.put("province", provinceid);
		map4.put("city", cityid);
		map4.put("district", String.valueOf(countryid));
		map4.put("address", orderAddress.getText().toString());
		map4.put("zipcode", orderAddressZipcode.getText().toString());
		map4.put("mobile", orderAddressPhone.getText().toString());
		map4.put("tel", "00000000");
		map4.put("best_time", "");
		map.put("consignee", map4);			
		//remark	:	买家留言
		//referer：来源 
		map.put("shipping_id", "9");
		map.put("remark", leavemessage.getText().toString());
		map.put("referer", "掌e商城");	
		// String.valueOf never returns null, so with a voucher present the value is its "currency"
		// text, or "null" when that key is missing; with no voucher, 0 is sent.
		JSONObject bonusid = DataCenter.getInstance().getBonusid();
		if(bonusid!=null){
			String bouns = String.valueOf(bonusid.get("currency"));
			if(bouns!=null){
				map.put("voucher",bouns);
			}else{
				map.put("voucher",0);
			}
		}else{
			map.put("voucher", 0);
		}	
		ShopControler.getInstance().setAct(getInstance());
		ShopControler.getInstance().sendSubmitOrder(map);

	}
  //删购物车
    public void deleteordergoods(){
    	// Only with a logged-in user: it sets the cart-delete flag to "1" and asks
    	// ShopCarControler to remove this product id from the user's cart. Otherwise it does
    	// nothing.
    	SharedPreferences share = getSharedPreferences("userid",Activity.MODE_PRIVATE);
		if(share!= null){
			int userid = share.getInt("id", 0);
			if(userid!=0){
				DataCenter.getInstance().setGoodscartdelete("1");
				Map<String,String>map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
					map.put("goodsIds", getIntent().getStringExtra("id"));
					ShopCarControler.getInstance().SenqCartGoodsBatchDeiete(map);
			}
		}
    }
//发票
	public void invsend(){
		// Sends the same invoice-details request as the checkbox listener, but does not call
		// setAct, so MyControler keeps whichever activity it was last given.
		SharedPreferences share = getInstance().getSharedPreferences("userid", Activity.MODE_PRIVATE);
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				MyControler.getInstance().SenqDetailInvoice(map);
			} else {
				Intent intent = new Intent();
				intent.setClass(getInstance(), LoginActivity.class);
				startActivity(intent);
			}
		}
	}
}
