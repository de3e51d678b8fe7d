/*
 * Builds the shop category screen that MainActivity hosts. loadView inflates the layout and
 * retitles MainActivity's shared title bar and search button. It then either asks ShopControler
 * for the category list or, if DataCenter already holds one, fills the list at once. shopupdate
 * reads the list from DataCenter again and binds a ShopListViewAdapter. Tapping a category stores
 * its id and name in DataCenter and requests the first page of that category's items. The static
 * shop field keeps the instance that last loaded a view.
 */
package com.brinolin.abc.view.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.widget.RefreshableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：商城 类
 * 
 */
@SuppressLint("ResourceAsColor")
public class ShopActivity extends ShowView {

	private List<Map<String, Object>> list;
	private ListView mlistview;
	private RefreshableView refreListview;
	private static ShopActivity shop;

	public static ShopActivity getInstance() {
		if (shop == null)
			shop = new ShopActivity();
		return shop;
	}

	/**
	 * 
	 * 功能描述：加载商城界面
	 * 
	 * @see com.brinolin.abc.view.ShowView#loadView(java.lang.Object)
	 */
	@Override
	public View loadView(Object m) {
		View v = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.shop, null);
		// shopupdate needs mlistview, which only loadView sets, so getInstance must hand out this
		// instance and not a freshly built one.
		shop = this;
		// ShopControler is pointed at MainActivity before any request below is sent.
		ShopControler.getInstance().setAct(MainActivity.getInstance());
		MainActivity.getInstance().getTexttitle().setText("商城");
		MainActivity.getInstance().getTexttitle().setTextSize(18);
		MainActivity.getInstance().getTexttitle().setTextColor(0xFFFFFFFF);
		MainActivity.getInstance().getTexttitle().setBackgroundResource(android.R.color.transparent);

		MainActivity.getInstance().getSearchbutton().setVisibility(View.VISIBLE);
		MainActivity.getInstance().getSearchbutton().setBackgroundResource(R.drawable.souxun);
		MainActivity.getInstance().getSearchbutton().setText("");
		
		MainActivity.getInstance().getSearchbutton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.getInstance(), SearchActivity.class);
                MainActivity.getInstance().startActivity(intent);

			}
		});
		mlistview = (ListView) v.findViewById(R.id.shop_list);
		refreListview=(RefreshableView) v.findViewById(R.id.refreshable_view);
		// Pull-to-refresh reloads no data here: the listener waits three seconds and then closes
		// the refresh header.
		refreListview.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreListview.finishRefreshing();
				

			}
		}, 0);
		list = DataCenter.getInstance().getShopList();
		// A missing or empty cached list sends a "category" request; otherwise the cached list is
		// bound right away.
		if (list == null || list.isEmpty()) {
			Map m2 = new HashMap();
			m2.put("request", "category");

			ShopControler.getInstance().sendShopList(m2);
		} else {
			shopupdate();
		}
		
		return v;
	}

	public void shopupdate() {

		list = DataCenter.getInstance().getShopList();

		// A null list leaves the ListView with no adapter and no click listener.
		if (list != null) {
			Log.i("ShopActivity", "shop列表"+list);
			ShopListViewAdapter mapt = new ShopListViewAdapter(
					MainActivity.getInstance(), list);

			mlistview.setAdapter(mapt);

			mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Before the request, marks entry from the shop and stores the tapped
					// category's id and name in DataCenter; tapping row 2 stores the id and name
					// of list.get(2).
					DataCenter.getInstance().setShopIn(true);

					// This reads the field list, which holds whatever the latest loadView or
					// shopupdate fetched.
					Map<String, Object> shoptwo_list = list.get(position);
					String shop_lei = (String) shoptwo_list.get("id");
					DataCenter.getInstance().setIdKey(shop_lei);

					String name = (String) shoptwo_list.get("name");
					DataCenter.getInstance().setName(name);

					// Requests page 1 of the "best" items in the chosen category for the "home"
					// placement.
					Map m2 = new HashMap();
					m2.put("request", "category_list");
					m2.put("type", "best");
					m2.put("cat_id", shoptwo_list.get("id"));
					m2.put("page", 1);
					m2.put("place", "home");
					ShopControler.getInstance().sendShopTwoList(m2);

				}
			});
		}
	}
}
