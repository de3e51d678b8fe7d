/*
 * Builds the shared "my applications" page, which has a closable ad banner above an expandable
 * list with one group per city. loadView reads the city list and the per-city app lists from
 * DataCenter, puts the branch city saved in preferences first, and appends one blank App to each
 * group. Only one group stays open at a time. Main.getInstance() serves as the context throughout,
 * so Main must already exist. setAdImg and refresh work on the views and adapter that loadView
 * created.
 */
package com.brinolin.abc.view.app.myapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.AdActivity;
import com.brinolin.abc.view.app.Main;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:我的应用首页
 */
public class MyAppHome extends ShowView {
	
	/**
	 * A private constructor leaves getInstance as the only way to get the page.
	 */
	private static MyAppHome mah;				//单例模式
	ExpandableListView expandableListView;		//app列表
	private BitmapUtils bitm;					//图片管理工具类
	public List<String> groups;					//城市
	ImageView img;								//广告图片
	ListViewAdapter treeViewAdapter;			//树状结构
	List<String> newCity;
	RelativeLayout rl;
	Ads ad;
	private MyAppHome() {
		
	}

	public static MyAppHome getInstance() {
		if (mah == null) {
			mah = new MyAppHome();
		}
		return mah;
	}
	
	@Override
	public View loadView(Object context) {
		View v = LayoutInflater.from(Main.getInstance()).inflate(R.layout.my_application, null);
		rl = (RelativeLayout) v.findViewById(R.id.ad);
		// Once the close button clears this flag, later loadView calls keep the banner hidden.
		if(!DataCenter.getInstance().getMyhomeadFlag()){
			rl.setVisibility(View.GONE);
		}
		img = (ImageView) v.findViewById(R.id.img);
		// The built-in placeholder stays on screen unless setAdImg finds a matching ad.
		img.setImageResource(R.drawable.adwei);
		setAdImg();
		v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataCenter.getInstance().setMyhomeadFlag(false);
				rl.setVisibility(View.GONE);
			}
		});
		//树控件实现
		treeViewAdapter = new ListViewAdapter(Main.getInstance(), 18);
		expandableListView = (ExpandableListView)v.findViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);														//去掉左边默认样式
		// Nodes are appended to the adapter's own node list, which is passed back through
		// UpdateTreeNode.
		List<ListViewAdapter.TreeNode> treeNode = treeViewAdapter.GetTreeNode();
		groups = DataCenter.getInstance().getCity();
		Map<String,List<App>> downloadingmap = DataCenter.getInstance().downloadingmap;
		// A null or empty city list becomes the saved branch name, or "全国" if none is saved, so
		// there is always at least one group and expandGroup(0) below has a target.
		if(groups == null){
			groups = new ArrayList<String>();
		}
		if(groups.size()<1){
			groups.add(Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE).getString("branchname", "全国"));		  //添加默认城市为全国
		}
		newCity = new ArrayList<String>();
		// Moves the branch city to the front. For example, groups [A, B, C] with branch B gives
		// [B, A, C]. Every entry equal to the branch is skipped, so duplicates of it collapse into
		// the one front entry. If the branch is not in the list, the order is kept.
		if(groups.contains(Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE).getString("branchname", "全国"))){
			newCity.add(Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE).getString("branchname", "全国"));							 //当前分行城市排第一
			for (int i = 0; i < groups.size(); i++) {
				if(!(groups.get(i).equals(Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE).getString("branchname", "全国")))){
					newCity.add(groups.get(i));
				}
			}
		}else{
			for(int i = 0;i < groups.size();i++){
			newCity.add(groups.get(i));
		}
		}
		for (int i = 0; i < newCity.size(); i++) {
			ListViewAdapter.TreeNode node = new ListViewAdapter.TreeNode();
			node.parent = newCity.get(i);
			App app = new App();															//每个城市下追加一个空数据
			// A city with no entry in downloadingmap gets a fresh list holding only the blank App.
			if(downloadingmap.get(newCity.get(i)) != null){
			List<App> listold = downloadingmap.get(newCity.get(i));
			List<App> listnew = downloadingmap.get(newCity.get(i));
			// The loop walks backwards so that removing index j does not shift entries it has not
			// checked yet. Entries with a null name are removed before one blank App is added.
			for(int j = listold.size() - 1; j >= 0; j--){
				if(listold.get(j).getName() == null){	
					listnew.remove(j);
				}
			}
			// The list is written back into downloadingmap, and the blank App is appended to that
			// stored list, so the shared map itself holds it.
			downloadingmap.put(newCity.get(i), listnew);
			downloadingmap.get(newCity.get(i)).add(app);
			node.childs = downloadingmap.get(newCity.get(i));
			}else{
				List<App> list = new ArrayList<App>();
				list.add(app);
				node.childs = list;
			}
			treeNode.add(node);
		}
		treeViewAdapter.UpdateTreeNode(treeNode);
		expandableListView.setAdapter(treeViewAdapter);
		expandableListView.expandGroup(0);													//展开默认孩子
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded.
				for (int i = 0; i < newCity.size(); i++) {										//增加辨别条件显示大类
					if(groupPosition != i){
						expandableListView.collapseGroup(i);									//当展开大类时关闭当前状态和其他状态的大类
					}
				}
			}
		});
		return v;
	}

	/**
	 * Creates an adapter if loadView has not run yet, so the notify call always has a target. That
	 * adapter is not attached to any list.
	 */
	public void refresh() {
		if (treeViewAdapter == null){
			treeViewAdapter = new ListViewAdapter(Main.getInstance(), 18);
		}
		treeViewAdapter.notifyDataSetChanged();
	}

	/**
	 * The image loader is built once, using the slider drawable for both loading and failure and
	 * RGB_565 bitmaps.
	 */
	public void setAdImg() {
		if (bitm == null) {
			bitm = new BitmapUtils(Main.getInstance());
			bitm.configDefaultLoadingImage(R.drawable.slider);
			bitm.configDefaultLoadFailedImage(R.drawable.slider);
			bitm.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		// 加载广告
		Map<String, Ads> admap = DataCenter.getInstance().getAds();
		// Takes the first ad with position "2" in the map's key order, shows it, sets its click
		// handler and stops. If none matches, the placeholder stays.
		if (admap != null && !admap.isEmpty()) {
			for (String key : admap.keySet()) {
				ad = admap.get(key);
				Log.i("ads1", ad.getPictureUrl());
				if (ad.getPosition().equals("2")) {
					bitm.display(img, "http://images.example/LLBTMPA/" + ad.getPictureUrl());
					img.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// A click sets the ad type to false, records an "adClick"
									// event with the ad's id, replaces the ad list with this
									// single ad, and opens AdActivity.
									DataCenter.getInstance().setAdtype(false);
									Utils.addstatic("adClick", ad.getId());
									List<Ads> list = new ArrayList<Ads>();
									list.add(ad);
									DataCenter.getInstance().setAdlist(null);
									DataCenter.getInstance().setAdlist(list);
									Intent intent = new Intent(
											Main.getInstance(),
											AdActivity.class);
									Main.getInstance().startActivity(intent);
								}
							});
					return;
				}
			}
		}
	}
	
	

}
