/*
 * Shows the user's saved goods and apps from the collection data held in DataCenter. onCreate
 * binds the views and calls initList, which turns the JSON store list into CollectiongGoods rows
 * and sets the item click (a product-info request through ShopControler) and pull-to-refresh.
 * update rebuilds the goods rows the same way without new listeners, sendapp builds app rows from
 * the same store list, and sendlist requests the first page of the collection for the saved user
 * id or opens the login screen. The static collect handle lets other code reach the live instance
 * and is used as the Context for toasts and preferences.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.widget.ListViewCompatCollectApp;
import com.brinolin.abc.view.widget.ListViewCompatCollectGoods;
import com.brinolin.abc.view.widget.RefreshableView;
import com.brinolin.abc.vo.CollectionApp;
import com.brinolin.abc.vo.CollectiongGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreActivty extends Activity implements View.OnClickListener{
	/**
	 * Set in onCreate; getIntance returns it, and the toasts and sendlist use it as their Context.
	 */
	private static MyStoreActivty collect;	//获取实例
	private Button fanhui;
	private ImageView              yhpc,yypic;
	private TextView  youhui,yingyong;
	private JSONArray collectiongoods;	//收藏商品
	private List<CollectiongGoods>      listGoods;	//收藏商品
	/**
	 * listApps is rebuilt by sendapp, and the app item click reads the clicked position from it.
	 */
	private List<CollectionApp>      listApp,listApps;	//收藏应用
	private ListViewCompatCollectGoods listviewGoods;
	private ListViewCompatCollectApp   listviewApp;
	private MyStoreAdapter    adapterGoods;
	private MyStoreappAdapter    adapterApp;
	private RefreshableView refreListview,refreListview1;
	
	
	
	public static MyStoreActivty getIntance(){
		if(collect == null){
			collect = new MyStoreActivty();
		}
		return collect;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore);
		collect = this;
		fanhui = (Button)findViewById(R.id.mystore_fanhui);
		fanhui.setOnClickListener(this);
		listviewGoods = (ListViewCompatCollectGoods) findViewById(R.id.mystore_listview);
		listviewApp = (ListViewCompatCollectApp) findViewById(R.id.mystore_listview1);
		refreListview = (RefreshableView) findViewById(R.id.refreshable_view);
		initList();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.mystore_fanhui){
			finish();	//销毁当前Activity
		}
		
	}
	/**
	 * A null store list leaves the list view with no adapter and no listeners. An empty list shows
	 * a toast and binds an empty adapter. Every field is built with +"", so a missing key becomes
	 * the text "null".
	 */
	public void initList() {
		collectiongoods = DataCenter.getInstance().getStoreList();
		listGoods = new ArrayList<CollectiongGoods>();
		if(collectiongoods!= null){
			if(collectiongoods.size()>0){
				Log.i("Shop", collectiongoods.size()+"");
				for (int i = 0; i < collectiongoods.size(); i++){
					// Each element must be a JSONObject, or the cast throws.
					JSONObject obt = (JSONObject) collectiongoods.get(i);
					CollectiongGoods coll = new CollectiongGoods();
						coll.setId(obt.get("id")+"");
						coll.setGoodsId(obt.get("goodsId")+"");
						coll.setTvName(obt.get("goodsName")+"");
						coll.setType(obt.get("type")+"");
						coll.setGoodsIv(obt.get("goodsThumb")+"");
						coll.setTvPrice(obt.get("price")+"");
						coll.setTvMkPrice(obt.get("marketprice")+"");
					listGoods.add(coll);
				}
			}else{
				Toast.makeText(MyStoreActivty.getIntance(), "对不起，您还没有收藏商品！", Toast.LENGTH_SHORT).show();
			}
		Log.i("Shop", listGoods.size()+"");
		adapterGoods = new MyStoreAdapter(MyStoreActivty.this, listGoods);
		listviewGoods.setAdapter (adapterGoods);
		listviewGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position; the listener reads the listGoods field at click
				// time, so after update() replaces the list and adapter, positions map to the new
				// rows.
				CollectiongGoods product = listGoods.get(arg2);
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("request", "goods");
				map.put("goods_id", product.getGoodsId());
				// The controller is given this activity through setAct before the request is sent.
				ShopControler.getInstance().setAct(MyStoreActivty.this);
	            ShopControler.getInstance().sendProductInfo(map);
			}
        });
		// Refreshing reloads no data: it waits 3000 ms and then closes the refresh indicator.
		refreListview.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			public void onRefresh() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreListview.finishRefreshing();
			}
		}, 0);
		  }
	}
	
	/**
	 * Repeats initList's conversion and binds a new adapter, but keeps the listeners that initList
	 * set.
	 */
	public void update() {
		collectiongoods = DataCenter.getInstance().getStoreList();
		listGoods = new ArrayList<CollectiongGoods>();
		if(collectiongoods!= null){
			if(collectiongoods.size()>0){
				Log.i("Shop", collectiongoods.size()+"");
				for (int i = 0; i < collectiongoods.size(); i++){
					JSONObject obt = (JSONObject) collectiongoods.get(i);
					CollectiongGoods coll = new CollectiongGoods();
						coll.setId(obt.get("id")+"");
						coll.setGoodsId(obt.get("goodsId")+"");
						coll.setTvName(obt.get("goodsName")+"");
						coll.setType(obt.get("type")+"");
						coll.setGoodsIv(obt.get("goodsThumb")+"");
						coll.setTvPrice(obt.get("price")+"");
						coll.setTvMkPrice(obt.get("marketprice")+"");
					listGoods.add(coll);
				}
			}else{
				Toast.makeText(MyStoreActivty.getIntance(), "对不起，您还没有收藏商品！", Toast.LENGTH_SHORT).show();
			}
		Log.i("Shop", listGoods.size()+"");
		adapterGoods = new MyStoreAdapter(MyStoreActivty.this, listGoods);
		listviewGoods.setAdapter(adapterGoods);
		  }
	}
	
	/**
	 * The user id comes from the "userid" preferences under "id", and 0 means no user, which opens
	 * LoginActivity. For id 42 the request is start "1", size "10", userId "42", sent as a goods
	 * request for collection type "1", an app request for "2", and not sent for any other type.
	 */
	public void sendlist(){
		SharedPreferences share = MyStoreActivty.getIntance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		if(share.getInt("id", 0) != 0){
		int id = share.getInt("id", 0);
		Map<String, String> map = new HashMap<String, String>();
		map.put("start", "1");
		map.put("size", "10");
		map.put("userId", String.valueOf(id));     
	    if(DataCenter.getInstance().getCollectiontype().equals("1")){
	    	ShopControler.getInstance().SenqGoodsCollectList(map);
	    }else if(DataCenter.getInstance().getCollectiontype().equals("2")){
	    	ShopControler.getInstance().SenqAppCollectList(map);
	    }
	}else{
		Intent intent = new Intent();
		intent.setClass(MyStoreActivty.getIntance(), LoginActivity.class);
		startActivity(intent);
	}
	}
	
	/**
	 * Hides the refreshable view and maps the same JSON keys onto apps: goodsId becomes the app
	 * id, goodsThumb the app URL, and description the content. A null list binds no adapter.
	 */
	public void sendapp(){
		refreListview.setVisibility(View.GONE);
	listApps = new ArrayList<CollectionApp>();
	collectiongoods = DataCenter.getInstance().getStoreList();
		if(collectiongoods!= null){
			if(collectiongoods.size()>0){
				Log.i("Shop", collectiongoods.size()+"");
				for (int i = 0; i < collectiongoods.size(); i++){
					JSONObject obt = (JSONObject) collectiongoods.get(i);
					CollectionApp coll = new CollectionApp();
					coll.setId(obt.get("id")+"");
					coll.setAppId(obt.get("goodsId")+"");
					coll.setAppName(obt.get("goodsName")+"");
					coll.setType(obt.get("type")+"");
					coll.setAppUrl(obt.get("goodsThumb")+"");
					coll.setAppContent(obt.get("description")+"");
					listApps.add(coll);
				}
			}else{
				Toast.makeText(MyStoreActivty.getIntance(), "对不起，您还没有收藏应用！", Toast.LENGTH_SHORT).show();
			}
		adapterApp = new MyStoreappAdapter(MyStoreActivty.this, listApps);
			listviewApp.setAdapter(adapterApp);
		
			listviewApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Map<String, String> map = new HashMap<String, String>(); 
					// The detail request carries only the app id of the clicked row.
					map.put("id", listApps.get(arg2).getAppId());
					AppControler.getInstance().sendReqAppDetail(map);
				}
	        });
		  }
	}	
}
