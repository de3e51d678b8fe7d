/*
 * Shows the shopping cart page inside MainActivity and keeps the cart list, selection, totals,
 * edit mode, checkout and deletion in step with the server through ShopCarControler. loadView
 * inflates the layout, sets up the shared title-bar buttons, reads the cart JSON from DataCenter
 * and calls send() to ask the server for the current cart, or to open login. initList rebuilds the
 * row list from DataCenter's cart JSON and installs a fresh ShopCarAdapter, so it depends on the
 * views that loadView stores. Selection lives in the adapter's chosegoods list, and count edits
 * live in its modify list. Checkout, deletion and edit-mode changes read those lists, and total()
 * redraws totals from DataCenter.
 */
package com.brinolin.abc.view.shopcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.ProductDao;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.widget.ListViewCompat;
import com.brinolin.abc.view.widget.RefreshableView;
import com.brinolin.abc.vo.CartGoodsvo;
import com.brinolin.abc.vo.Productvo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*
 * 购物车
 */
public class ShopCarActivity extends ShowView implements OnClickListener {

	/**
	 * Set to the displayed instance in loadView; getInstance only constructs a new object when
	 * nothing has been stored yet.
	 */
	private static ShopCarActivity shopcar;

	private RelativeLayout relativeLayout;
	ShopCarAdapter adapter;
	private ListViewCompat listview;
	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private CheckBox butAllChose;

	private TextView tv_all;
	private RelativeLayout relativeShopcar;

	private double allchosestatus = 0.0;
	private Button btn_clear, btn_zhifu;

	private List<Map<String, Object>> totalList = new ArrayList<Map<String, Object>>();

	private SharedPreferences share;
	private Button buttonEmpty;
	private RelativeLayout relaEmpty;

	public static ShopCarActivity getInstance() {
		if (shopcar == null) {
			shopcar = new ShopCarActivity();
		}
		return shopcar;
	}
	private List<Map<String, Object>> goodscartPay;
	/**
	 * Raw cart JSON taken from DataCenter, read again by loadView and by initList.
	 */
	private JSONArray goodscart;
	/**
	 * Rows given to the adapter; initList clears and refills them, and the select-all listener
	 * sets each row's isChecked flag.
	 */
	private List<CartGoodsvo> cartgoods;
	private RefreshableView refreListview;
	
	// 数据库中的所有商品
	Vector<Productvo> list;
	@Override
	@SuppressLint("ResourceAsColor")
	public View loadView(Object obj) {

		View view = LayoutInflater.from(MainActivity.getInstance()).inflate(
				R.layout.shopcar, null);
		// Stores this instance so that getInstance() and the empty-button handler reach the page
		// that is on screen.
		shopcar = this;
		ShopCarControler.getInstance().setAct(MainActivity.getInstance());

		MainActivity.getInstance().getTexttitle().setText("购物车");
		MainActivity.getInstance().getTexttitle()
				.setBackgroundResource(android.R.color.transparent);
		MainActivity.getInstance().getTexttitle().setTextSize(18);
		MainActivity.getInstance().getTexttitle().setTextColor(Color.WHITE);
		HomeControler.getInstance().setAct(MainActivity.getInstance());

		listview = (ListViewCompat) view.findViewById(R.id.list);
		tv_all = (TextView) view.findViewById(R.id.all_price);
		relativeShopcar = (RelativeLayout) view
				.findViewById(R.id.shopcar_bottom);
		buttonEmpty = (Button) view.findViewById(R.id.shopcar_empty_button);

		buttonEmpty.setOnClickListener(this);

		relaEmpty = (RelativeLayout) view.findViewById(R.id.shopcar1);// 购物车为空时显示的页面

		relativeLayout = (RelativeLayout) view.findViewById(R.id.shopcar2);// 显示页面

		// The "userid" preferences hold the int "id"; the default 0 is treated everywhere in this
		// class as no logged-in user.
		share = MainActivity.getInstance().getSharedPreferences("userid",
				Context.MODE_PRIVATE);

		// 获取数据库中所有商品
		list = ProductDao.getInstance().getAllProducts();

		cartgoods = new ArrayList<CartGoodsvo>();

		goodscart = DataCenter.getInstance().getCartList();

		// With no cart data yet, the empty page is shown and the edit button is hidden; initList
		// switches the layout again once it runs.
		if (goodscart == null) {

			MainActivity.getInstance().getSearchbutton()
					.setVisibility(View.INVISIBLE);

			relativeLayout.setVisibility(View.GONE);
			relaEmpty.setVisibility(View.VISIBLE);

		}
		// Runs on every load, so the server is asked for the cart, or the login screen opens, each
		// time the page is built.
		send();

		btn_clear = (Button) view.findViewById(R.id.btn_clear_all);
		btn_zhifu = (Button) view.findViewById(R.id.btn_zhifu);
		butAllChose = (CheckBox) view.findViewById(R.id.shopcar_allxuanze);
		
		butAllChose.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				double totalprice = 0;
				
				// Select-all adds each item's total, count × price. Prices 10 and 5 show 35.0
				// when the first has count 3.
				if (isChecked) {

					// All rows are marked before summing, so the adapter redraws every checkbox as
					// ticked; the sum parses the goodstotalprice strings written in initList.
					for (int i = 0; i < cartgoods.size(); i++) {
						
						cartgoods.get(i).isChecked = true;
						
					}
					Log.i("Shopcar", "assasa"+adapter.chosegoods);
					
					Log.i("Shop", "totalpricr"+totalprice);
					for (int i = 0; i < cartgoods.size(); i++) {
						
						totalprice += Double.parseDouble(cartgoods.get(i).getGoodstotalprice());
						
						
					}
					
					// StringBuilder.append(double) uses Java's double text, so a total of 35 shows
					// as "35.0".
					tv_all.setText(new StringBuilder().append(totalprice).toString());
					adapter.notifyDataSetChanged();

				} else {

					totalprice = 0;
					// Unticking clears every row flag and empties adapter.chosegoods; with an
					// empty cartgoods the loop body never runs, so chosegoods is left as it is.
					for (int i = 0; i < cartgoods.size(); i++) {

						cartgoods.get(i).isChecked = false;
						
						adapter.chosegoods.clear();
					}
					
					// String.valueOf(0.0) gives "0.0", the same text initList writes when it
					// resets.
					tv_all.setText(String.valueOf(totalprice));
					adapter.notifyDataSetChanged();
					
				}
				
			}
		});

		btn_clear.setOnClickListener(this);
		btn_zhifu.setOnClickListener(this);

		// The search button enters edit mode: it hides itself, shows the "完成" button, swaps the
		// pay button for the delete button and applies shrinkListItem1 to each row.
		MainActivity.getInstance().getSearchbutton()
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						MainActivity.getInstance().getSearchbutton().setVisibility(View.GONE);
						MainActivity.getInstance().getBtnOver().setVisibility(View.VISIBLE);
						MainActivity.getInstance().getBtnOver().setText("完成");
						MainActivity.getInstance()
								.getBtnOver()
								.setBackgroundResource(
										android.R.color.transparent);
						MainActivity.getInstance().getBtnOver().setTextSize(15);
						MainActivity.getInstance().getBtnOver()
								.setTextColor(Color.WHITE);
						btn_zhifu.setVisibility(View.GONE);
						btn_clear.setVisibility(View.VISIBLE);
						for (int i = 0; i < listview.getCount(); i++) {
							
							listview.shrinkListItem1(i);
						}
					}
				});
		// The "完成" button leaves edit mode, restores the buttons and rows, then sends any count
		// changes the adapter recorded.
		MainActivity.getInstance().getBtnOver()
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.getInstance().getSearchbutton().setVisibility(View.VISIBLE);
						MainActivity.getInstance().getBtnOver().setVisibility(View.GONE);
						btn_zhifu.setVisibility(View.VISIBLE);
						btn_clear.setVisibility(View.GONE);
						for (int i = 0; i < listview.getCount(); i++) {
							listview.shrinkListItem(i);
						}
						List<CartGoodsvo> listmodify = new ArrayList<CartGoodsvo>();
						// This refers to the adapter's own modify list rather than a copy, so the
						// clear() at the end empties the adapter's record of edits.
						listmodify = adapter.modify;
						
						Log.i("Shopcar", "modify" + listmodify);

						// Each edited row becomes a map of strings; for example, goods 7 changed
						// to a count of 2 gives {"count":"2","goodsId":"7"}.
						List<Map<String, String>> listmodify2 = new ArrayList<Map<String, String>>();
						if (listmodify.size() != 0) {

							for (int i = 0; i < listmodify.size(); i++) {

								CartGoodsvo cart = listmodify.get(i);

								Map<String, String> map = new HashMap<String, String>();

								map.put("count",
										String.valueOf(cart.getGoodscount()));
								map.put("goodsId",
										String.valueOf(cart.getGoodsid()));

								listmodify2.add(map);
							}

							if (share != null) {
								int userid = share.getInt("id", 0);
								// Only a logged-in user's edits are sent; with id 0 the login
								// screen opens instead.
								if (userid != 0) {
									Map<String, Object> sendmodify = new HashMap<String, Object>();

									sendmodify.put("goodsList", listmodify2);
									
									sendmodify.put("userId", userid);

									ShopCarControler.getInstance()
											.SenqCartGoodsModify(sendmodify);

								} else {
									Intent intent = new Intent();
									intent.setClass(MainActivity.getInstance(),
											LoginActivity.class);
									MainActivity.getInstance().startActivity(
											intent);
								}
							}

						}
						// Runs whether the edits were sent, sent to login, or absent, so pending
						// edits are dropped in every case.
						listmodify.clear();
					}
				});
		return view;
	}

	/**
	 * Resets the title bar to the edit icon and rebuilds the list from DataCenter; a null cart
	 * shows only the empty page, while a zero-size cart shows the empty page and still builds a
	 * new adapter.
	 */
	public void initList() {

		MainActivity.getInstance().getSearchbutton()
				.setVisibility(View.VISIBLE);
		MainActivity.getInstance().getSearchbutton()
				.setBackgroundResource(android.R.color.transparent);
		MainActivity.getInstance().getSearchbutton()
				.setBackgroundResource(R.drawable.bianj);
		MainActivity.getInstance().getSearchbutton().setText("");
		MainActivity.getInstance().getBtnOver().setVisibility(View.GONE);

		goodscart = DataCenter.getInstance().getCartList();

		if (goodscart != null) {
			// 购物车是否为空

			if (goodscart.size() == 0) {
				// 为空时
				
				MainActivity.getInstance().getSearchbutton().setVisibility(View.INVISIBLE);
				relativeLayout.setVisibility(View.GONE);
				relaEmpty.setVisibility(View.VISIBLE);
			} else {
				// 不为空
				relaEmpty.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
				// Cleared first so that repeated calls do not add duplicate rows.
				cartgoods.clear();
				for (int i = 0; i < goodscart.size(); i++) {
					// Each entry is read by the keys id, goodsId, goodsName, goodsThumb, count and
					// price; String.valueOf turns a missing key into "null".
					JSONObject map = (JSONObject) goodscart.get(i);
					CartGoodsvo goods = new CartGoodsvo();
					goods.setId(String.valueOf(map.get("id")));
					goods.setGoodsid(String.valueOf(map.get("goodsId")));
					goods.setGoodspdname(String.valueOf(map.get("goodsName")));
					goods.setGoodspic(String.valueOf(map.get("goodsThumb")));
					goods.setGoodscount(String.valueOf(map.get("count")));
					goods.setGoodsprice(String.valueOf(map.get("price")));
					// Row total is the count as an int times the price; for example, count "3" and
					// price "10" give 30.0, stored as "30.0". A count that is not an integer
					// throws NumberFormatException.
					Double prices = Integer.parseInt(String.valueOf(map
							.get("count")))
							* Double.parseDouble(String.valueOf(map
									.get("price")));
					goods.setGoodstotalprice(String.valueOf(prices));
					cartgoods.add(goods);
				}
			}

			// Each call makes a new adapter, so selections and edits held by the previous adapter
			// are not carried over.
			adapter = new ShopCarAdapter(MainActivity.getInstance(), cartgoods,
					listview);

			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Log.i("Shopcar", "dfvgfdgdfg" + arg2);
				}
			});

			// Returns to non-edit mode with the total at "0.0", which matches a fresh adapter that
			// has nothing chosen.
			btn_zhifu.setVisibility(View.VISIBLE);
			btn_clear.setVisibility(View.GONE);
			tv_all.setText("0.0");
		}else {
			MainActivity.getInstance().getSearchbutton().setVisibility(View.INVISIBLE);
			relativeLayout.setVisibility(View.GONE);
			relaEmpty.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 去逛逛
		case R.id.shopcar_empty_button:

			// "去逛逛" switches the main tab to 1, finishes this page and loads shop view 1.
			MainActivity.getInstance().setButton(1);
			// 结束当前 Activity
			ShopCarActivity.getInstance().finish();

			ShopControler.getInstance().loadView(1, null);

			break;

		// 去结算
		case R.id.btn_zhifu:
			// The flag is set before the selection checks, so it is set even when a toast is all
			// that happens.
			DataCenter.getInstance().setShopCarIn(true);

			// A null list and an empty list show different toast texts.
			if (adapter.chosegoods == null) {
				Toast.makeText(MainActivity.getInstance(), "没有选择商品",
						Toast.LENGTH_SHORT).show();

			} else {
				if (adapter.chosegoods.size() == 0) {
					Toast.makeText(MainActivity.getInstance(), "没有选中商品",
							Toast.LENGTH_SHORT).show();
				} else {
					// The chosen rows reach BuyNowActivity through DataCenter rather than through
					// the intent.
					DataCenter.getInstance().setStorecart(adapter.chosegoods);
					Intent intent = new Intent();
					intent.setClass(MainActivity.getInstance(),
							BuyNowActivity.class);
					MainActivity.getInstance().startActivity(intent);
				}
			}

			break;

		// 删除选中的商品
		case R.id.btn_clear_all:

			// Deletion runs only for a logged-in user; with id 0 nothing happens and no login
			// screen opens.
			if (share != null) {
				int userid = share.getInt("id", 0);
				if (userid != 0) {
					if (adapter.chosegoods != null
							&& !adapter.chosegoods.isEmpty()) {
						// A single choice is deleted by its cart-row id, while several choices are
						// sent together as a comma-joined list of goods ids.
						if (adapter.chosegoods.size() == 1) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							map.put("id", adapter.chosegoods.get(0).getId());
							ShopCarControler.getInstance()
									.SenqCartGoodsDeiete(map);
						} else if (adapter.chosegoods.size() >= 1) {

							// 以逗号分隔的商品id
							String goodsid = "";
							for (int i = 0; i < adapter.chosegoods.size(); i++) {
								// The last id gets no trailing comma; for example, goods ids 4 and
								// 9 give "4,9".
								if (i == adapter.chosegoods.size() - 1) {
									goodsid = new StringBuilder()
											.append(goodsid)
											.append(adapter.getChosegoods()
													.get(i).getGoodsid())
											.toString();
								} else {
									goodsid = new StringBuilder()
											.append(goodsid)
											.append(adapter.getChosegoods()
													.get(i).getGoodsid())
											.append(",").toString();
								}
							}

							// This DataCenter value is set only on the batch path, before the
							// request is sent.
							DataCenter.getInstance().setGoodscartdelete("0");

							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							map.put("goodsIds", goodsid);

							ShopCarControler.getInstance()
									.SenqCartGoodsBatchDeiete(map);
						}
					} else {
						Toast.makeText(MainActivity.getInstance(), "没有选择商品",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			break;
		}

	}

	public TextView getTv_all() {
		return tv_all;
	}

	public void setTv_all(TextView tv_all) {
		this.tv_all = tv_all;
	}

	public CheckBox getButAllChose() {
		return butAllChose;
	}

	public void setButAllChose(CheckBox butAllChose) {
		this.butAllChose = butAllChose;
	}

	public RelativeLayout getRelativeShopcar() {
		return relativeShopcar;
	}

	public void setRelativeShopcar(RelativeLayout relativeShopcar) {
		this.relativeShopcar = relativeShopcar;
	}

	public List<Map<String, Object>> getTotalList() {
		return totalList;
	}

	public void setTotalList(List<Map<String, Object>> totalList) {
		this.totalList = totalList;
	}

	/**
	 * Shows DataCenter's total price, then, if the list view's tag holds TextViews, copies the
	 * String tags of the first three into their text; the tag must be a List with at least three
	 * TextViews.
	 */
	public void total() {
		
		Log.i("shopcar", new StringBuilder().append(DataCenter.getInstance().getTotalprice()).append("totalpriceget").toString());
		tv_all.setText(String.valueOf(DataCenter.getInstance().getTotalprice()));

		List<TextView> viewList = (List<TextView>) listview.getTag();
		if (viewList != null) {

			TextView count = viewList.get(0);
			count.setText((String) count.getTag());
			TextView num = viewList.get(1);
			num.setText((String) num.getTag());

			TextView zongjia = viewList.get(2);
			zongjia.setText((String) zongjia.getTag());
		}

	}

	/**
	 * Reads the stored user id; 0 opens LoginActivity, and any other value asks ShopCarControler
	 * for that user's cart with the id sent as a string.
	 */
	public void send() {
		SharedPreferences shareshopcar = MainActivity.getInstance()
				.getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (shareshopcar != null) {
			int userid = shareshopcar.getInt("id", 0);
			if (userid == 0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(), LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				ShopCarControler.getInstance().SenqCartGoodsList(map);
			}

		}

	}

}
