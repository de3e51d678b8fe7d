/*
 * Shows the user's saved addresses, read as a JSON array from DataCenter. An entry whose isDefault
 * is "1" goes into a separate panel with edit and delete actions, and the other entries go into a
 * list through AdAdminAdapter. With no saved addresses it opens AddAddressActivity and closes
 * itself. When DataCenter's choose flag is on, ticking the check box stores the default address as
 * the chosen one, calls choseaddress on the buy-now, buy-goods or order-detail screen picked by
 * getIsbuyorOrder, and finishes. loadview redraws from DataCenter, and update passes the user id
 * to MyControler.SenqAddAdmin.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.shop.BuyNowGoodsActivity;
import com.brinolin.abc.view.widget.RefreshableView;
import com.brinolin.abc.vo.AddressDetail;

import java.util.HashMap;
import java.util.Map;

public class AddressAdmin extends Activity implements View.OnClickListener {
	private static final String TAG = "AddressAdmin";
	private CheckBox checkbox;
	private RefreshableView refreListview;
	private ListView listview;
	private Button fanhui;
	private static AddressAdmin addressadmin;
	private Button addaddress;
	private TextView textName;
	private TextView textPhone;
	private TextView textAddress;
	
	private LinearLayout bianji;
	private LinearLayout delete;
	private AdAdminAdapter adapter;
	private JSONArray listaddress;
	private AddressDetail defaultAddress;
	private LinearLayout linDefultAddress;
	private LinearLayout linotherAddress;
	private ImageView line;
	private JSONArray listotheraddress;
	/**
	 * Returns the instance stored by onCreate, or creates and stores one when the field is null.
	 */
	public static AddressAdmin getIntence() {
		if (addressadmin == null) {
			addressadmin = new AddressAdmin();
		}
		return addressadmin;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressadmin);
		// This is set before the listeners and loadview run, so the getIntence() calls in them
		// return this activity.
		addressadmin = this;
		MyControler.getInstance().setAct(this);
		fanhui = (Button)findViewById(R.id.addressadmin_fanhui);
		listview = (ListView)findViewById(R.id.addressadmin_listview);
		addaddress = (Button)findViewById(R.id.addressadmin_xinjian);
		
		textName = (TextView)findViewById(R.id.addressadmin_name);
		textPhone = (TextView)findViewById(R.id.addressadmin_dianhua);
		textAddress = (TextView)findViewById(R.id.addressadmin_address);
		
		bianji = (LinearLayout)findViewById(R.id.addressadmin_bianji);
		delete = (LinearLayout)findViewById(R.id.addressadmin_delete);
		checkbox = (CheckBox)findViewById(R.id.addressadmin_xuanze);
		line= (ImageView)findViewById(R.id.addressadmin_line);
		
		linotherAddress = (LinearLayout)findViewById(R.id.addressadmin_other);
		linDefultAddress = (LinearLayout)findViewById(R.id.addressadmin_default);
			
		// Any change to the check box, on or off, picks defaultAddress; the box is shown only when
		// DataCenter.isAddChose() is true.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DataCenter.getInstance().setChoseaddress(defaultAddress);
				// Mode codes: "0" goes to BuyNowActivity, "2" to BuyNowGoodsActivity and "1" to
				// OrderDetailActivity. Any other value only stores the choice and finishes.
				if (DataCenter.getInstance().getIsbuyorOrder().equals("0")) {
					BuyNowActivity.getInstance().choseaddress();
				}else if(DataCenter.getInstance().getIsbuyorOrder().equals("2")){
					BuyNowGoodsActivity.getInstance().choseaddress();
				}else if (DataCenter.getInstance().getIsbuyorOrder().equals("1")) {
					OrderDetailActivity.getInstance().choseaddress();
				}
				AddressAdmin.getIntence().finish();
			}
		});
		bianji.setOnClickListener(this);
		delete.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		addaddress.setOnClickListener(this);
		
		loadview();
	}
	public void loadview(){
		listaddress = DataCenter.getInstance().getAddAdmin();
		// Both panels start hidden and are shown only by the branches below, so a redraw clears
		// any earlier visibility.
		linDefultAddress.setVisibility(View.GONE);
		linotherAddress.setVisibility(View.GONE);
		// A null list is treated as empty.
		if (listaddress==null) {
			listaddress =new JSONArray();
		}
		// With an empty list the screen goes straight to the add screen and closes itself.
		if (listaddress.size()==0) {
			Intent intent = new Intent();
			intent.setClass(this, AddAddressActivity.class);
			startActivity(intent);
			getIntence().finish();
		}else if(listaddress.size()==1){
			// isDefault is compared as text, so both the number 1 and the string "1" match.
			if (String.valueOf(((JSONObject) listaddress.get(0)).get("isDefault")).equals("1")) {
				linDefultAddress.setVisibility(View.VISIBLE);
				linotherAddress.setVisibility(View.GONE);
				JSONObject address = (JSONObject) listaddress.get(0);
				// Builds the AddressDetail used by the edit button, the delete request and the
				// check box. The id, province, city and region fields must parse as integers.
				defaultAddress = new AddressDetail();
				defaultAddress.setId(Integer.parseInt(address.get("id").toString()));
				defaultAddress.setName(address.get("name").toString());
				defaultAddress.setPhonenumber(address.get("telphone").toString());
				defaultAddress.setProvinceid(Integer.parseInt( address.get("province").toString()));
				defaultAddress.setCityid(Integer.parseInt(address.get("city").toString()));
				defaultAddress.setAreaid(Integer.parseInt(address.get("region").toString()));
				defaultAddress.setAreadetail(address.get("location").toString());
				defaultAddress.setDefaultaddress(Integer.parseInt( String.valueOf(StringUtil.stringnull(address.get("isDefault")))));
				defaultAddress.setZipcode(String.valueOf(StringUtil.stringnull(address.get("zipcode"))));
				textName.setText(address.get("name").toString());
				textPhone.setText(address.get("telphone").toString());
				textAddress.setText(address.get("location").toString());
			}else{
				// A single non-default address goes into the list, and the default panel stays
				// hidden.
				linDefultAddress.setVisibility(View.GONE);
				linotherAddress.setVisibility(View.VISIBLE);
				adapter = new AdAdminAdapter(this, listaddress);
				listview.setAdapter(adapter);
			}
			
		}else{
			// With several addresses, each entry whose isDefault is "1" fills the default panel,
			// and a later one overwrites an earlier one. Every other entry is appended, and the
			// adapter is rebuilt with the list so far, so the final adapter holds all of them. For
			// example, [A default, B, C] shows A in the panel and B and C in the list.
			listotheraddress = new JSONArray();
			for (int i = 0; i < listaddress.size(); i++) {
				JSONObject addres= (JSONObject) listaddress.get(i);
				Log.i(TAG, "default" + String.valueOf(addres.get("isDefault")));
				if (String.valueOf(addres.get("isDefault")).equals("1")) {
					linDefultAddress.setVisibility(View.VISIBLE);
					defaultAddress = new AddressDetail();
					defaultAddress.setId(Integer.parseInt(addres.get("id").toString()));
					defaultAddress.setName(addres.get("name").toString());
					defaultAddress.setPhonenumber(addres.get("telphone").toString());
					defaultAddress.setProvinceid(Integer.parseInt( addres.get("province").toString()));
					defaultAddress.setCityid(Integer.parseInt(addres.get("city").toString()));
					defaultAddress.setAreaid(Integer.parseInt(addres.get("region").toString()));
					defaultAddress.setAreadetail(addres.get("location").toString());
					defaultAddress.setDefaultaddress(Integer.parseInt( addres.get("isDefault").toString()));
					defaultAddress.setZipcode(String.valueOf(StringUtil.stringnull(addres.get("zipcode"))));
					
					textName.setText(String.valueOf(addres.get("name")));
					textPhone.setText(String.valueOf(addres.get("telphone")));
					textAddress.setText(String.valueOf(addres.get("location")));
				}else{
					listotheraddress.add(addres);
					linotherAddress.setVisibility(View.VISIBLE);
					adapter = new AdAdminAdapter(this, listotheraddress);
					listview.setAdapter(adapter);
				}
			}
		}
		
		//显示选择框
		if (DataCenter.getInstance().isAddChose()) {
			checkbox.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the check box's space in the layout, which GONE would not.
			checkbox.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.addressadmin_fanhui) {
			finish();
		}else if (v.getId()==R.id.addressadmin_xinjian) {
			Intent intent = new Intent();
			intent.setClass(this, AddAddressActivity.class);
			startActivity(intent);
			// This screen closes after opening the editor, both for a new address and for an edit.
			getIntence().finish();
		}else if(v.getId()==R.id.addressadmin_bianji){
			Intent intent = new Intent();
			// Only the default address can be edited from here. It is passed as the "address"
			// extra, which puts AddAddressActivity into edit mode.
			intent.putExtra("address", defaultAddress);
			intent.setClass(this, AddAddressActivity.class);
			startActivity(intent);
			getIntence().finish();
		}else if (v.getId()==R.id.addressadmin_delete) {
			// Sets the state "0" before deleting. The delete request sends only the default
			// address's id and the user id.
			DataCenter.getInstance().setAddressAdmin("0");
			SharedPreferences share = getSharedPreferences("userid", Context.MODE_PRIVATE);
			if (share != null) {
				int userid = share.getInt("id", 0);
				if (userid == 0) {
					Intent intent = new Intent();
					intent.setClass(getIntence(), LoginActivity.class);
					startActivity(intent);
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", String.valueOf(defaultAddress.getId()));
					map.put("userId", String.valueOf(userid));

					MyControler.getInstance().SenqDeleteAddress(map);
				}
			}
		}
	}
	/**
	 * 刷新
	 */
	public void update(){
		// Reads the user id through MainActivity's preferences rather than this activity's; it is
		// the same "userid" file and "id" key, where 0 sends the user to login.
		SharedPreferences shareLogin = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (shareLogin != null) {
			int userid = shareLogin.getInt("id", 0);
			if (userid == 0) {
				Intent intent = new Intent();
				intent.setClass(getIntence(), LoginActivity.class);
				startActivity(intent);
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				
				// Requests the address list again for this user.
				MyControler.getInstance().SenqAddAdmin(map);
			}
		}
	}
	
}
