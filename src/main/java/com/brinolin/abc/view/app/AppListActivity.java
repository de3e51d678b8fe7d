/*
 * Shows the hot app list held by DataCenter and lets a row tap request that app's details through
 * AppControler. onCreate registers the activity both as AppControler's activity and as the static
 * instance, so dataChange can rebuild or refresh the list once data arrives. The back button
 * refreshes AppActivity before finishing.
 */
package com.brinolin.abc.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class AppListActivity extends Activity {
	BitmapUtils bitmapUtils;
	private Button buttonBack;
	private ListView appListView;
	private JSONArray appList;
	private AppListAdapter applistAdapter;
	private static AppListActivity applist;
	/**
	 * Returns the instance stored by onCreate, or a newly constructed one when none is stored.
	 */
	public static AppListActivity getIntance() {
		if (applist == null) {
			applist = new AppListActivity();
		}
		return applist;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.applist);
		// Stored so that dataChange can be reached through getIntance while this screen is alive.
		applist = this;
		AppControler.getInstance().setAct(this);

		buttonBack=(Button)this.findViewById(R.id.applist_fanhui);
		appListView=(ListView)this.findViewById(R.id.applist_listview);
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivity.getInstance().update();
				AppListActivity.this.finish();
			}
		});
		// The hot list may still be null here; the adapter is then built later by dataChange.
		appList=DataCenter.getInstance().getHotList();

		if(appList!=null){
			applistAdapter=new AppListAdapter(AppListActivity.this,appList);
			appListView.setAdapter(applistAdapter);
		}
		
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Map<String,String> map =new HashMap<String, String>();
				
				// The clicked position indexes appList directly, and the id is turned into a
				// string, so a missing id is sent as "null".
				map.put("id",""+((JSONObject)appList.get(arg2)).get("id"));
				AppControler.getInstance().sendReqAppDetail(map);
			
			}
		});
	}
	/**
	 * Builds the adapter lazily if onCreate found no list, returns quietly while the list or the
	 * view is still missing, and otherwise redraws the rows.
	 */
	public void dataChange(){
		if(applistAdapter==null){
			appList=DataCenter.getInstance().getHotList();
			if(appList==null||appListView==null){
				return;
			}
			applistAdapter=new AppListAdapter(AppListActivity.this,appList);
			appListView.setAdapter(applistAdapter);
		}
		applistAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, so an instance registered by a later onCreate is
		// kept.
		if(applist==this){
			applist=null;
		}
		super.onDestroy();
	}
	
}
