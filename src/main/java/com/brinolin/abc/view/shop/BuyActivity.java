/*
 * Shows the top-level shop categories. onCreate reads DataCenter.getShopList. If that list is null
 * or empty, it sends a "category" request through ShopControler with this activity as the target.
 * Otherwise it calls shopupdate right away. shopupdate reads the list from DataCenter again and
 * binds it, so it works whether the data was already there or arrived later. Tapping a category
 * stores its id and name in DataCenter and requests page 1 of that category's list.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.widget.RefreshableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyActivity extends Activity {
	
	private Button mbuttonback;//返回按钮
	private List<Map<String, Object>> list;
	private ListView mlistview;
	
	/**
	 * Set in onCreate, so getInstance returns the running activity once it exists, and that is
	 * what the controler calls receive.
	 */
	private static BuyActivity buyactivity;

	// 刷新
	private RefreshableView refreListview;
	
	
	public static  BuyActivity getInstance(){
		
		if (buyactivity == null) {
			
			buyactivity = new BuyActivity();
		}
		
		return buyactivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyactivity);
		// Must be assigned before setAct is called below. Otherwise getInstance would create an
		// activity with new that has never run onCreate.
		buyactivity = this;
		mbuttonback = (Button) findViewById(R.id.buy_fanhui);
		mbuttonback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuyActivity.this.finish();
			}
		});
		
		mlistview = (ListView) findViewById(R.id.buy_list);
		
		refreListview = (RefreshableView) findViewById(R.id.refreshable_view);
		// Refreshing only waits 3000 ms and then ends the refresh animation. It loads no data.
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
		
		
		list = DataCenter.getInstance().getShopList();//两级列表
		//列表为空的话就需要重新加载
		if (list == null || list.isEmpty()) {
			Map map =new HashMap<>();
			map.put("request", "category");
			ShopControler.getInstance().setAct(BuyActivity.getInstance());
			ShopControler.getInstance().sendShopList(map);
		} else{
			shopupdate();
		}
		
	}
	
	//更新界面
		public void shopupdate(){
			
			// Read again here rather than using the field set in onCreate, so a call made after
			// the request finishes sees the loaded list.
			list = DataCenter.getInstance().getShopList();//两级列表
			// With a null list, the ListView keeps any adapter it already had.
			if (list != null) {
				Log.i("ShopActivity", "shop列表"+list);
				// The adapter gets MainActivity as its context, not this activity.
				ShopListViewAdapter adapter = new ShopListViewAdapter(MainActivity.getInstance(), list);
				mlistview.setAdapter(adapter);
				mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {//点击跳到二级分类列表
						DataCenter.getInstance().setShopIn(true);
						// Reads the list field at click time, so clicks use whichever list
						// shopupdate bound last.
						Map map = list.get(position);
						// The cast requires "id" to be a String, while cat_id below passes the
						// same value uncast.
						DataCenter.getInstance().setIdKey((String)map.get("id"));
						String name = (String) map.get("name");
						DataCenter.getInstance().setName(name);
						Map map1 = new HashMap<>();
						map1.put("request", "category_list");
						map1.put("type", "best");
						map1.put("cat_id", map.get("id"));
						map1.put("page", 1);
						map1.put("place", "home");
						ShopControler.getInstance().setAct(BuyActivity.getInstance());
						ShopControler.getInstance().sendShopTwoList(map1);
					}
				});
			}
		}

	
}
