/*
 * Shows two tabs of one list screen: a shop category list and a coupon business list, both drawn
 * in the same ListView, listviewShop. Each tab reads its data from the DataCenter cache or sends a
 * request through ShopControler. shopupdate and eatUpdate reread DataCenter and rebind that list,
 * so they can be called again once new data has been stored. The static field shop holds the
 * instance that was created last, and it is handed to ShopControler through setAct.
 */
package com.brinolin.abc.view.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.shop.ShopBounsAdapter;
import com.brinolin.abc.view.shop.ShopListViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 商城页
 */
public class Shopandmall extends Activity implements OnClickListener {
	private Button fanhui;
	private ListView listviewShop,listviewMall;
	private ImageView shoppc, mallpic;
	private LinearLayout linearshop, linearmall;

	private TextView shopText, mallText;

	private List<Map<String, Object>> list;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the same instance, so
	 * destroying an older screen does not wipe a newer screen's reference.
	 */
	private static Shopandmall shop;
	private List<Map<String, Object>> eatList;

	public static Shopandmall getInstance() {
		if (shop == null) {
			shop = new Shopandmall();
		}
		return shop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopandmall);
		shop = this;
		// Registers this activity with the controller before the request below can be sent.
		ShopControler.getInstance().setAct(shop);
		findview();
		onclick();
		// A cached non-empty list is shown at once, and a "category" request is sent only when the
		// cache is null or empty.
		list = DataCenter.getInstance().getShopList();// 从数据仓库获取数据

		if (list != null && !list.isEmpty()) {
			shopupdate();// listview适配
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("request", "category");// 获取商城列表
			ShopControler.getInstance().sendShopListmall(map);// 从控制器发送请求
		}
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance stored if it replaced this one before this one
		// was destroyed.
		if (shop == this) {
			shop = null;
		}
		super.onDestroy();
	}

	private void findview() {
		fanhui = (Button) findViewById(R.id.shopmall_fanhui);
		listviewShop = (ListView) findViewById(R.id.shop_list);
		listviewMall = (ListView) findViewById(R.id.mall_list);
		shoppc = (ImageView) findViewById(R.id.shopmall_shoppic);
		mallpic = (ImageView) findViewById(R.id.shopmall_mallpic);
		shopText = (TextView) findViewById(R.id.shopmall_shoptext);
		mallText = (TextView) findViewById(R.id.shopmall_malltext);
		linearshop = (LinearLayout) findViewById(R.id.shopmall_shop);
		linearmall = (LinearLayout) findViewById(R.id.shopmall_mall);
	}

	private void onclick() {
		fanhui.setOnClickListener(this);
		// The two LinearLayouts act as tabs, and onClick tells them apart by their view ids.
		linearshop.setOnClickListener(this);
		linearmall.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopmall_fanhui:
			finish();// 退出此界面
			break;
		// The shop tab turns the active label black with its picture visible and greys out the
		// other tab, then uses the same cache-or-request fallback as onCreate.
		case R.id.shopmall_shop:// 商城
			shopText.setTextColor(Color.BLACK);// 改变字体颜色
			mallText.setTextColor(Color.GRAY);// 改变字体颜色
			shoppc.setVisibility(View.VISIBLE);
			mallpic.setVisibility(View.INVISIBLE);
			list = DataCenter.getInstance().getShopList();// 从数据仓库获取数据
			if (list != null && !list.isEmpty()) {
				shopupdate();// listview适配
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("request", "category");// 获取商城列表
				ShopControler.getInstance().sendShopListmall(map);
			}
			break;
		// The mall tab stores the "coupon_buy" mode and then reads it back for request_type.
		// Unlike the shop tab, it always sends a request without checking the cache, and it
		// registers this activity with the controller again first.
		case R.id.shopmall_mall:
			DataCenter.getInstance().setCouponEatBuy("coupon_buy");// 设置买列表
			mallText.setTextColor(Color.BLACK);
			shopText.setTextColor(Color.GRAY);
			mallpic.setVisibility(View.VISIBLE);
			shoppc.setVisibility(View.INVISIBLE);
			eatList = DataCenter.getInstance().getEatList(); // 从数据仓储获取列表
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("request", "coupon_business_list");
			map.put("request_type", DataCenter.getInstance().getCouponEatBuy());
			ShopControler.getInstance().setAct(this);
			ShopControler.getInstance().sendEatListeat(map);// 从控制发送吃喝玩乐请求
		// The mall case has no break, so control runs into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Reads the list from DataCenter again rather than trusting the field. A null list leaves the
	 * current adapter in place, and an empty list is still bound, so the ListView shows no rows.
	 */
	public void shopupdate() {
		list = DataCenter.getInstance().getShopList();

		if (list != null) {
			Log.i("ShopActivity", "shop列表" + list);
			ShopListViewAdapter adapter = new ShopListViewAdapter(shop, // 商城
																		// 一类列表适配器
					list);
			listviewShop.setAdapter(adapter);
			// 跳转点击事件
			listviewShop.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					DataCenter.getInstance().setShopIn(true);// 商城二级
					// arg2 indexes the same list that was just bound. Each row map is expected to
					// hold a String "id" and a String "name".
					Map<String, Object> map = list.get((int) arg2);
					DataCenter.getInstance().setIdKey((String) map.get("id"));// 存储id
					String name = (String) map.get("name");
					DataCenter.getInstance().setName(name);// 存入数据仓库

					// 获取二级列表

					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("request", "category_list");
					map1.put("type", "best");
					map1.put("cat_id", map.get("id"));// 获取二级列表
					map1.put("page", 1);
					map1.put("place", "home");
					ShopControler.getInstance().sendShopTwoList(map1);// 从控制发送二级列表请求
				}
			});
		}
	}

	/**
	 * Replaces the shop adapter and item listener on listviewShop with coupon businesses. When the
	 * list is null or empty, nothing changes and the previous rows stay on screen.
	 */
	public void eatUpdate() { // 吃喝玩乐listview列表适配
		this.eatList = DataCenter.getInstance().getEatList();
		if (eatList != null && !eatList.isEmpty()) {
			Log.i("eatList", "" + eatList.size());
			ShopBounsAdapter shopBounsAdapter = new ShopBounsAdapter(eatList,
					shop);
			listviewShop.setAdapter(shopBounsAdapter);
			listviewShop.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// A tap sends business_coupon_list with the current mode and the row's
					// business_id. The name is stored through string concatenation, so a missing
					// business_name is stored as "null".
					Map<String, Object> map_list = new HashMap<String, Object>();
					map_list.put("request", "business_coupon_list");// /兑换列表
					map_list.put("request_type",
							DataCenter.getInstance().getCouponEatBuy());
					map_list.put("business_id",
							eatList.get(arg2).get("business_id"));
					DataCenter.getInstance().setBusiness(
							eatList.get(arg2).get("business_name") + "");
					ShopControler.getInstance().sendBuyList(map_list);// 购买列表
				}
			});
		}
	}
}
