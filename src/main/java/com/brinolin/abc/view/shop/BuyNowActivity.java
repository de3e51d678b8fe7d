/*
 * Order-confirmation screen for a purchase that comes either from the shopping cart or from a
 * single "buy now" item passed in the Intent, chosen by DataCenter.isShopCarIn(). onCreate builds
 * the view, fills the goods list and total, then asks MyControler for the user's addresses;
 * addressback and choseaddress later copy an address into the consignee fields and region ids.
 * Submitting is two-stage, driven by submitnums: the first press queries vouchers, dialogs() moves
 * the stage to "1", and the next press either deletes the chosen voucher or calls sendorder.
 * Shared state lives in DataCenter, the "userid" preferences and the controller singletons, which
 * are pointed at this activity with setAct.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.my.AddAddressActivity;
import com.brinolin.abc.view.my.EditInvoice;
import com.brinolin.abc.vo.AddressDetail;
import com.brinolin.abc.vo.CartGoodsvo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyNowActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the running screen, set in onCreate; the other methods reach the activity
	 * through it via getInstance().
	 */
	public static BuyNowActivity bna;
	private ListView lv;
	private BuyAdapter adapter;
	private TextView pd_name;
	private Button buttonFanhui;
	private RelativeLayout buttonUpdate;
	private RelativeLayout btn_adress;
	private TextView invstype, orderInvTitle, inviocompany, invCoontent;
	private TextView newAddress;
	private TextView orderId, orderStatus, orderAlle;
	private TextView orederAddressName, orderAddressPhone, orderAddressZipcode,
			orderAddress;
	private EditText leavemessage;
	private CheckBox checkInv;
	private LinearLayout llAdress, llInv;
	private Button btnSubmit;
	private CheckBox checkWait, checkCandleOrder, checknegotiation;
	/**
	 * Set to 1 by the wait checkbox and 3 by the negotiation checkbox; unchecking a box leaves the
	 * last value in place.
	 */
	private int checkchose = 0;
	private int checkcancle = 0;
	private int choseInv = 0;
	private ImageView pd_iv;
	/**
	 * Province, city and region ids of the address on screen, filled by addressback or
	 * choseaddress and sent by sendorder as the consignee's region fields.
	 */
	private List<Map<String, Object>> orderdetailist;
	private JSONArray jsonAddress;
	/**
	 * Holds exactly one CartGoodsvo built from the Intent extras by getData, used when the
	 * purchase does not come from the cart.
	 */
	List<CartGoodsvo> list;
	/**
	 * The cart goods stored in DataCenter, used for the list, the total, the order payload and the
	 * delete request when isShopCarIn() is true.
	 */
	List<CartGoodsvo> cartgoods;
	private int provinceid;
	private int cityid;
	private int countryid;
	CartGoodsvo cart;
	List<Map<String, Object>> pdlist;
	Map<String, Object> map;

	/**
	 * Returns the instance stored in bna, which onCreate sets to the live activity; it only
	 * constructs a new object if nothing has been stored yet.
	 */
	public static BuyNowActivity getInstance() {
		if (bna == null) {
			bna = new BuyNowActivity();
		}
		return bna;
	}

	/**
	 * submitnums is the submit stage: "0" until the voucher dialog has been answered, then "1";
	 * any other value makes the submit button do nothing.
	 */
	String addname, addphoneNum, addzipCode, address, submitnums = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_configl);
		// bna must be set before setupView and sendaddress, because later handlers call
		// getInstance() and expect this activity back.
		bna = this;
		MyControler.getInstance().setAct(this);
		setupView();
		// Resets this DataCenter flag before the default-address request is sent just below.
		DataCenter.getInstance().setIsorderAddress("0");
		sendaddress();
	}

	/**
	 * Reads id, name, url and price from the launching Intent into a one-item list for the
	 * single-purchase path. The local map is filled but not stored; only cart and list are kept,
	 * and cartgoods is also refreshed from DataCenter.
	 */
	private void getData() {
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String url = getIntent().getStringExtra("url");
		String price = getIntent().getStringExtra("price");
		list = new ArrayList<CartGoodsvo>();
		cart = new CartGoodsvo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		cart.setGoodsid(id);
		map.put("name", name);
		cart.setGoodspdname(name);
		cart.setGoodspic(url);
		cart.setGoodsprice(price);
		map.put("url", url);
		map.put("price", price);

		list.add(cart);
		cartgoods = DataCenter.getInstance().getStorecart();

	}

	/**
	 * Binds the widgets and listeners, loads the saved address via visible(), then picks the
	 * adapter source and computes the total. Order matters: getData must run before the
	 * isShopCarIn branch because both branches read what it fills.
	 */
	private void setupView() {
		buttonFanhui = (Button) findViewById(R.id.orderdetail_fanhui);
		lv = (ListView) findViewById(R.id.lv_buy);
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
		leavemessage = (EditText) findViewById(R.id.buy_config_liuyan);

		checkWait = (CheckBox) findViewById(R.id.btn_wait);
		checkCandleOrder = (CheckBox) findViewById(R.id.btn_cancel);
		checknegotiation = (CheckBox) findViewById(R.id.btn_negotiation);
		// The three delivery-option checkboxes act like a radio group: checking one unchecks the
		// other two. Unchecking never resets the stored int.
		checkWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkchose = 1;
					checknegotiation.setChecked(false);
					checkCandleOrder.setChecked(false);
				}
			}
		});
		checkCandleOrder
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkcancle = 1;
							checkWait.setChecked(false);
							checknegotiation.setChecked(false);
						}
					}
				});
		checknegotiation
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkchose = 3;
							checkWait.setChecked(false);
							checkCandleOrder.setChecked(false);
						}
					}
				});
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		visible();
		getData();

		// Cart path: sums the goods' total prices as doubles. For example, totals "12.5" and "7.5"
		// give 20.0, shown as "20.0". A non-numeric total throws NumberFormatException here.
		if (DataCenter.getInstance().isShopCarIn()) {
			adapter = new BuyAdapter(this, cartgoods);
			double price = 0;
			for (int i = 0; i < cartgoods.size(); i++) {
				price = price
						+ Double.parseDouble(cartgoods.get(i).getGoodstotalprice());
			}

			orderAlle.setText(String.valueOf(price));
		} else {
			// Single-item path: the total is the Intent's price string shown as it is, with no
			// parsing.
			adapter = new BuyAdapter(this, list);
			orderAlle.setText(getIntent().getStringExtra("price"));
		}
		adapter.notifyDataSetChanged();
		Log.i("interee", "" + DataCenter.getInstance().getProductList());
		lv.setAdapter(adapter);
		// Sizes the ListView to all its rows, since it sits inside a larger scrolling form.
		Utils.setListViewHeightBasedOnChildren(lv);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id: back, edit invoice, submit order, and choose address.
		if (v.getId() == R.id.orderdetail_fanhui) {
			finish();
		} else if (v.getId() == R.id.orderdetail_bianjifapiao) {// 编辑发票信息
			DataCenter.getInstance().setInvice("0");
			Intent intent = new Intent();
			intent.setClass(this, EditInvoice.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_submit) {// 提交订单
			// Submitting requires non-empty address, name and phone text; the zip code is not
			// checked. Those fields are filled by visible(), addressback or choseaddress.
			if (!orderAddress.getText().toString().equals("")
					&& !orederAddressName.getText().toString().equals("")
					&& !orderAddressPhone.getText().toString().equals("")) {
				// Stage "0": with a logged-in user (id not 0), clears the bonus choice and queries
				// vouchers. A missing id opens LoginActivity instead.
				if (submitnums.equals("0")) {
					SharedPreferences share1 = BuyNowActivity.getInstance()
							.getSharedPreferences("userid",
									Context.MODE_PRIVATE);
					if (share1 != null) {
						int userid = share1.getInt("id", 0);
						if (userid != 0) {
							DataCenter.getInstance().setChoseBonus("0");
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							ShopControler.getInstance().sendBonusQuery(map);
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(BuyNowActivity.getInstance(), LoginActivity.class);
							startActivity(intent1);
						}

					} else {
						Intent intent1 = new Intent();
						intent1.setClass(BuyNowActivity.getInstance(),
								LoginActivity.class);
						startActivity(intent1);
					}
				} else if (submitnums.equals("1")) {
					SharedPreferences share = BuyNowActivity.getInstance()
							.getSharedPreferences("userid",
									Context.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							JSONObject json = DataCenter.getInstance()
									.getBonusid();
							if (json != null) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("userId", String.valueOf(userid));
								map.put("id", String.valueOf(json.get("id")));
								ShopControler.getInstance().setAct(
										BuyNowActivity.getInstance());
								ShopControler.getInstance().sendBonusdelete(map);
							} else {
								sendorder();
							}
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(BuyNowActivity.getInstance(),
									LoginActivity.class);
							startActivity(intent1);
						}
					} else {
						Intent intent1 = new Intent();
						intent1.setClass(BuyNowActivity.getInstance(),
								LoginActivity.class);
						startActivity(intent1);
					}
				}
			} else {
				Toast.makeText(this, "收货地址不能为空！", 1000).show();
			}

		} else if (v.getId() == R.id.btn_edit_adress) {// 选择收货地址
			// The branch is chosen by the label text that addressback or choseaddress set: the
			// "new address" label opens AddAddressActivity, the "other address" label requests the
			// full address list.
			if (newAddress.getText().toString().equals("新建地址")) {
				DataCenter.getInstance().setIsbuyorOrder("0");
				Intent intent = new Intent();
				intent.setClass(this, AddAddressActivity.class);
				startActivity(intent);

			} else if (newAddress.getText().toString().equals("其他地址")) {
				DataCenter.getInstance().setIsbuyorOrder("0");
				DataCenter.getInstance().setAddChose(true);
				DataCenter.getInstance().setAddressAdmin("1");
				// This reads the preferences through MainActivity's instance, not this one; a
				// missing id is sent as "0".
				SharedPreferences sharelogin2 = MainActivity.getInstance()
						.getSharedPreferences("userid", Context.MODE_PRIVATE);
				if (sharelogin2 != null) {

					int userid = sharelogin2.getInt("id", 0);
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					MyControler.getInstance().SenqAddAdmin(map);
				}
			}
		}

	}

	/**
	 * Re-registers this activity with ShopControler on every return to the screen, because other
	 * screens opened from here may have set a different target.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ShopControler.getInstance().setAct(BuyNowActivity.this);
	}

	// 加载view
	public void visible() {
		SharedPreferences sp = getSharedPreferences("yuyuyu", Context.MODE_PRIVATE);
		if (sp != null) {
			String name = sp.getString("name", "");
			LogGloble.i("adred", sp.getString("name", ""));
			String phone = sp.getString("phone", "");
			String details = sp.getString("addetials", "");
			String zipcode = sp.getString("zipcode", "");
			orderAddress.setText(sp.getString("addetials", ""));
			orderAddressZipcode.setText(sp.getString("zipcode", ""));
			orederAddressName.setText(sp.getString("name", ""));
			orderAddressPhone.setText(sp.getString("phone", ""));
		}
	}

	// 填写发票信息Dialog
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("填写发票信息");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(BuyNowActivity.this, EditInvoice.class);
				startActivity(intent);
			}
		});
		builder.create().show();
	}

	// 是否开具发票
	public void invoice() {
		llInv.setVisibility(View.VISIBLE);
		Map<String, Object> map = DataCenter.getInstance().getMapBill();
		String id = String.valueOf(map.get("id"));
		String tilte = String.valueOf(map.get("tilte"));
		String type = String.valueOf(map.get("type"));
		String content = String.valueOf(map.get("content"));
		String detail = String.valueOf(map.get("detail"));
		if (checkInv.isChecked()) {
			if (type.equals("1")) {
				invstype.setText("普通发票");
			} else {
				invstype.setText("非普通发票");
			}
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

	// 获取默认收货地址
	public void sendaddress() {
		// Requests the user's addresses through MyControler; a missing id is sent as "0".
		SharedPreferences share = MainActivity.getInstance()
				.getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (share != null) {
			int id = share.getInt("id", 0);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(id));
			MyControler.getInstance().SenqAddAdminPay(map);
		}

	}

	/**
	 * Fills the address section from DataCenter's address list. An empty or null list hides the
	 * details and switches the label to the "new address" option. It also installs the
	 * invoice-checkbox listener, so that checkbox reacts only after this has run.
	 */
	public void addressback() {
		DataCenter.getInstance().setAddChose(true);
		jsonAddress = new JSONArray();

		jsonAddress = DataCenter.getInstance().getAddAdmin();
		if (jsonAddress != null && jsonAddress.size() != 0) {
			newAddress.setText("其他地址");
			List<String> listadd = new ArrayList<String>();
			// Collects each entry's isDefault as a string so the default can be searched with
			// contains("1").
			for (int i = 0; i < jsonAddress.size(); i++) {
				JSONObject jsonobjec = (JSONObject) jsonAddress.get(i);
				listadd.add(String.valueOf(jsonobjec.get("isDefault")));
				Log.i("Home", String.valueOf(jsonobjec.get("isDefault")));
			}
			if (listadd.contains("1")) {
				for (int i = 0; i < jsonAddress.size(); i++) {
					JSONObject jsonobjec = (JSONObject) jsonAddress.get(i);
					// Every entry whose isDefault is "1" is copied in turn, so if several are
					// marked, the last one wins. province, city and region go through
					// String.valueOf, so a missing value becomes "null" and parseInt throws
					// NumberFormatException.
					if (String.valueOf(jsonobjec.get("isDefault")).equals("1")) {
						orederAddressName.setText(String
								.valueOf(StringUtil
										.stringnull(jsonobjec.get("name"))));
						orderAddressPhone.setText(String
								.valueOf(StringUtil
										.stringnull(jsonobjec
												.get("telphone"))));
						orderAddressZipcode.setText(String
								.valueOf(StringUtil
										.stringnull(jsonobjec
												.get("zipcode"))));
						orderAddress
								.setText(String.valueOf(StringUtil
										.stringnull(jsonobjec
												.get("location"))));
						provinceid = Integer.parseInt(String
								.valueOf(jsonobjec.get("province")));
						cityid = Integer.parseInt(String.valueOf(jsonobjec
								.get("city")));
						countryid = Integer.parseInt(String
								.valueOf(jsonobjec.get("region")));
					}
				}
			} else
				for (int i = 0; i < jsonAddress.size(); i++) {
					JSONObject jsonobjec = null;
					jsonobjec = (JSONObject) jsonAddress.get(0);
					orederAddressName.setText(String
							.valueOf(StringUtil.stringnull(jsonobjec
									.get("name"))));
					orderAddressPhone.setText(String
							.valueOf(StringUtil.stringnull(jsonobjec
									.get("telphone"))));
					orderAddressZipcode.setText(String
							.valueOf(StringUtil.stringnull(jsonobjec
									.get("zipcode"))));
					orderAddress.setText(String.valueOf(StringUtil
							.stringnull(jsonobjec.get("location"))));
					provinceid = Integer.parseInt(String
							.valueOf(jsonobjec.get("province")));
					cityid = Integer.parseInt(String.valueOf(jsonobjec
							.get("city")));
					countryid = Integer.parseInt(String.valueOf(jsonobjec
							.get("region")));

				}
		} else {
			llAdress.setVisibility(View.GONE);
			newAddress.setText("新建地址");
		}
		// Checking the box sets choseInv to 1, which sendorder reads, and requests the saved
		// invoice details. Unchecking sets 0 and hides the panel.
		checkInv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean isChecked) {
				if (isChecked) {
					DataCenter.getInstance().setInvice("0");
					choseInv = 1;
					SharedPreferences share = BuyNowActivity.getInstance()
							.getSharedPreferences("userid",
									Context.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							MyControler.getInstance().SenqDetailInvoice(
									map);
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(BuyNowActivity.getInstance(),
									LoginActivity.class);
							startActivity(intent1);
						}

					}
				} else {
					choseInv = 0;
					llInv.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Copies the address the user picked, held in DataCenter, into the fields and region ids; a
	 * null choice leaves the screen as it was.
	 */
	public void choseaddress() {
		AddressDetail add = DataCenter.getInstance().getChoseaddress();
		if (add != null) {
			llAdress.setVisibility(View.VISIBLE);
			newAddress.setText("其他地址");
			orederAddressName.setText(add.getName());
			orderAddressPhone.setText(add.getPhonenumber());
			orderAddressZipcode.setText(add.getZipcode());
			orderAddress.setText(add.getAreadetail());
			provinceid = add.getProvinceid();
			cityid = add.getCityid();
			countryid = add.getAreaid();
		}
	}

	/**
	 * Voucher prompt: both answers move submitnums to "1", so the next submit press goes to the
	 * second stage. "Yes" also opens the Bouns screen to pick a voucher.
	 */
	public void dialogs() {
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
	 * Builds the nested order payload: request name, user, cartdata (goods id to quantity), inv,
	 * consignee, shipping_id, remark, referer and voucher, then hands it to ShopControler. With a
	 * user id of 0 it opens LoginActivity but still builds and sends the map, without the "user"
	 * entry.
	 */
	public void sendorder() {
		Map map = new HashMap<String, Object>();
		map.put("request", "order_submit");
		SharedPreferences share1 = getSharedPreferences("userid",
				Context.MODE_PRIVATE);
		if (share1 != null) {
			int userid = share1.getInt("id", 0);
			if (userid != 0) {
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("user_id", String.valueOf(share1.getInt("id", 0)));
				map1.put("user_name", " ");
				map1.put("mobile", String.valueOf(share1.getString("phone",
						"")));
				map1.put("email", "");
				map.put("user", map1);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(getInstance(), LoginActivity.class);
				startActivity(intent1);
			}
		}
		Map map2 = new HashMap<String, Object>();
		if (DataCenter.getInstance().isShopCarIn()) {
			// Quantities are parsed from getGoodscount() turned into text. A repeated goods id
			// overwrites the earlier entry, and an empty cart leaves out the "cartdata" key,
			// because the put happens inside the loop.
			for (int i = 0; i < cartgoods.size(); i++) {
				map2.put(
						cartgoods.get(i).getGoodsid(),
						Integer.parseInt(new StringBuilder().append(
								cartgoods.get(i).getGoodscount()).toString()));
				map.put("cartdata", map2);
			}
		} else {
			// The single-item path always orders quantity 1 of the Intent's id.
			map2.put(getIntent().getStringExtra("id"), 1);
			map.put("cartdata", map2);
		}
		// The invoice fields send the label text shown on screen when choseInv is 1; otherwise
		// need_inv is 0 and the text fields are empty.
		if (choseInv == 1) {
			Map map3 = new HashMap<String, Object>();
			map3.put("need_inv", 1);
			map3.put("inv_payee", orderInvTitle.getText().toString());
			map3.put("inv_content", invCoontent.getText().toString());
			map3.put("postscript", "");
			map.put("inv", map3);
		} else {
			Map map3 = new HashMap<String, Object>();
			map3.put("need_inv", 0);
			map3.put("inv_payee", "");
			map3.put("inv_content", "");
			map3.put("postscript", "");
			map.put("inv", map3);
		}
		Map map4 = new HashMap<String, Object>();
		map4.put("consignee", orederAddressName.getText().toString());
		map4.put("email", "");
		// countryid, which holds the region id, is sent both as "country" (an int) and as
		// "district" (a string).
		map4.put("country", countryid);
		map4.put("province", provinceid);
		map4.put("city", cityid);
		map4.put("district", String.valueOf(countryid));
		map4.put("address", orderAddress.getText().toString());
		map4.put("zipcode", orderAddressZipcode.getText().toString());
		map4.put("mobile", orderAddressPhone.getText().toString());
		map4.put("tel", "55500100");
		map4.put("best_time", "");
		map.put("consignee", map4);
		map.put("shipping_id", "9");
		map.put("remark", leavemessage.getText().toString());
		map.put("referer", "掌e商城");
		JSONObject json = DataCenter.getInstance().getBonusid();
		// voucher is the chosen voucher's "currency" as a string, or 0 when there is no voucher or
		// no currency value.
		if (json != null) {
			String i = String.valueOf(json.get("currency"));
			if (json.get("currency") != null) {
				map.put("voucher", i);
			} else {
				map.put("voucher", 0);
			}
		} else {
			map.put("voucher", 0);
		}
		ShopControler.getInstance().setAct(getInstance());
		ShopControler.getInstance().sendSubmitOrder(map);
	}

	/**
	 * Asks ShopCarControler to batch-delete the ordered goods for a logged-in user, joining ids
	 * with commas and no trailing comma. For example, ids 3 and 8 give "3,8", and a single item 5
	 * gives "5". The Goodscartdelete flag is set to "1" before each request.
	 */
	public void deleteordergoods() {
		SharedPreferences share = getSharedPreferences("userid",
				Context.MODE_PRIVATE);
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				if (DataCenter.getInstance().isShopCarIn()) {
					String goodsIds = "";
					for (int i = 0; i < cartgoods.size(); i++) {
						if (i == cartgoods.size() - 1) {
							goodsIds = goodsIds + cartgoods.get(i).getGoodsid();
						} else {
							goodsIds = goodsIds + cartgoods.get(i).getGoodsid()
									+ ",";
						}
					}
					DataCenter.getInstance().setGoodscartdelete("1");
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					map.put("goodsIds", goodsIds);
					ShopCarControler.getInstance().SenqCartGoodsBatchDeiete(map);
				} else {
					String goodsIds = "";
					for (int i = 0; i < list.size(); i++) {
						if (i == list.size() - 1) {
							goodsIds = goodsIds + list.get(i).getGoodsid();
						} else {
							goodsIds = goodsIds + list.get(i).getGoodsid()
									+ ",";
						}
					}
					DataCenter.getInstance().setGoodscartdelete("1");
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					map.put("goodsIds", goodsIds);
					// Only this path points ShopCarControler at this activity before the request.
					ShopCarControler.getInstance().setAct(bna);
					ShopCarControler.getInstance().SenqCartGoodsBatchDeiete(map);
				}
			}
		}

	}

	/**
	 * Requests the saved invoice details for the logged-in user, or opens LoginActivity when there
	 * is no id.
	 */
	public void invsend() {
		SharedPreferences share = BuyNowActivity.getInstance()
				.getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				MyControler.getInstance().SenqDetailInvoice(map);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(BuyNowActivity.getInstance(),
						LoginActivity.class);
				startActivity(intent1);
			}

		}
	}

	/**
	 * Shows the error text currently stored in DataCenter as a toast.
	 */
	public void error() {
		Toast.makeText(getInstance(), DataCenter.getInstance().getErrorinfo(),
				1000).show();
	}

}
