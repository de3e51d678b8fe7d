/*
 * Builds the hot-app screen as one shared instance. loadView inflates the layout, wires
 * pull-to-refresh, the search controls and the ad carousel, and then fills the list view with a
 * HotAppAdapter when DataCenter already holds a hot list. A row tap asks AppGroundControler for
 * that app's details by id. A refresh asks HotAppControler for the list with channel "1" and the
 * saved branch id. dataChange lets a list that arrives later build the adapter or redraw the
 * existing one. setAd relies on loadView having created list and listid and found scrollImage
 * first.
 */
package com.brinolin.abc.view.app.hotapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.AdActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.myapp.ScrollImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.util.core.LruDiskCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HotAppHome extends ShowView implements View.OnClickListener {

	private ListView lv;
	private Button btnSearch;
	private TextView et;
	/**
	 * Created on first getInstance and reused afterwards, so view fields persist between loadView
	 * calls.
	 */
	private static HotAppHome hah = null;
	private View v;
	/**
	 * Ad resource ids. Together with listid and adlist it is filled in the same order, so one
	 * carousel position indexes all three.
	 */
	private List<String> list;
	private List<String> listid;
	private View vline;
	private BitmapUtils bitmapUtils;
	private BitmapUtils bitm;
	private JSONArray hotList;
	List<ImageView> listBitmap;
	private HotScrollView scrollView = null;
	HotAppAdapter hotAdapter;
	public Boolean isContinue = true;
	ScrollImage scrollImage;
	private AtomicInteger what = new AtomicInteger(0);
	private HotAppHome() {
	}
	List<Ads> adlist;
	Map<String, Object> map;
	Ads ad;
	public static HotAppHome getInstance() {
		if (hah == null) {
			hah = new HotAppHome();
		}
		return hah;
	}
	@Override
	public View loadView(Object data) {
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		if (list != null) {
			list = null;
		}
		if (listid!=null) {
			listid=null;
		}
		// Fresh lists on each load keep ads from an earlier load from piling up in front of the
		// new ones.
		list = new ArrayList<String>();
		listid=new ArrayList<String>();
		v = inflater.inflate(R.layout.hot_recommended, null);
		scrollView = (HotScrollView) v.findViewById(R.id.hot_scoll);
		vline = v.findViewById(R.id.hot_line);
		et =(TextView) v.findViewById(R.id.et);
		et.setOnClickListener(this);
        scrollImage =(ScrollImage) v.findViewById(R.id.simage);
        load();
        btnSearch=(Button) v.findViewById(R.id.iv_so);
		btnSearch.setOnClickListener(this);

		// Must run after the lists above are created and scrollImage is found, because setAd adds
		// to those lists and configures the carousel.
		setAd();
		
		bitmapUtils = new BitmapUtils(Main.getInstance());
		BitmapDisplayConfig bdc = new BitmapDisplayConfig();
		bitmapUtils
				.configDiskCacheFileNameGenerator(new LruDiskCache.DiskCacheFileNameGenerator() {
					@Override
					public String generate(String arg0) {
						return null;
					}
				});
		// 加载时候加载的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		// 加载图片失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// 配置图片的质量.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 设置本地缓存
		bitmapUtils.configDiskCacheEnabled(true);
		  // Without a hot list the view is returned with no adapter. The inflated view is kept in
		  // v, so dataChange can still attach one later.
		  hotList = DataCenter.getInstance().getHotList();
		  if (hotList ==null) {
			return v;
		}
		  lv =(ListView) v.findViewById(R.id.lv_hot);
			// The adapter shares hotList with this screen, so notifyDataSetChanged in dataChange
			// shows changes made to that same array.
			hotAdapter = new HotAppAdapter(Main.getInstance(), hotList, bitmapUtils);
			lv.setAdapter(hotAdapter);
			map = new HashMap<String, Object>();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions in the list view match indexes in hotList, so the tapped
						// entry's id is sent for the detail request.
						map = (Map<String, Object>) hotList.get(position);
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("id", String.valueOf(map.get("id")));
						AppGroundControler.getInstance().sendReqAppDetail(map1);
					}
				});
			// Called after setAdapter so the helper works with the rows the adapter supplies.
			Utils.setListViewHeightBasedOnChildren(lv);
		return v;
	}
	public void dataChange() {
		// Builds the adapter only once. If loadView has not run yet, bitmapUtils is created here
		// without the disk-cache settings, and the list view is attached only when v exists.
		if (hotAdapter == null) {
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(Main.getInstance());
				// 加载时候加载的图片
				bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
				// 加载图片失败显示的图片
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
				// 配置图片的质量.
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			hotList = DataCenter.getInstance().getHotList();
			if (hotList == null) {
				return;
			}
			hotAdapter = new HotAppAdapter(Main.getInstance(), hotList, bitmapUtils);
			if (v != null) {
				lv = (ListView) v.findViewById(R.id.lv_hot);
				lv.setAdapter(hotAdapter);
				Utils.setListViewHeightBasedOnChildren(lv);
			}
		}
		// Runs both after a fresh build and when the adapter already existed, so repeated calls
		// only redraw.
		hotAdapter.notifyDataSetChanged();
	}
	public void setAd(){
		adlist =new ArrayList<Ads>();
		 
		// Rebuilt on every call so the carousel gets only the current images.
		listBitmap =null;
		listBitmap = new ArrayList<ImageView>();
		if (bitm==null) {
			bitm = new BitmapUtils(Main.getInstance());
			   // 加载时候加载的图片
			   bitm.configDefaultLoadingImage(R.drawable.slider);
			   // 加载图片失败显示的图片
			   bitm.configDefaultLoadFailedImage(R.drawable.slider);
			   // 配置图片的质量.
			   bitm.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		
		if (DataCenter.getInstance().getHotadlist() !=null&& DataCenter.getInstance().getHotadlist().size()>0){

			
			List<Ads> hotadlist = DataCenter.getInstance().getHotadlist();
			// For example, with three ads this creates three images and fills list, listid and
			// adlist with three entries each, in matching order.
			for (int i = 0; i < DataCenter.getInstance().getHotadlist().size(); i++) {
				
    			ImageView img = new ImageView(Main.getInstance());
    			list.add(hotadlist.get(i).getResourceId());
    			listid.add(hotadlist.get(i).getId());
    			adlist.add(hotadlist.get(i));
    			String adUrl = "http://app.example/LLBTMPA/" + hotadlist.get(i).getPictureUrl();
    			
    			bitm.display(img, adUrl);
    			listBitmap.add(img);
   		     }
   		 
			
		}else {
			
			// With no ads there is one placeholder slide. listid stays empty, so a click takes the
			// else branch below.
			ImageView img =new ImageView(Main.getInstance());
			img.setBackgroundResource(R.drawable.slider);
			listBitmap.add(img);
			
		}
		scrollImage.setBitmapList(listBitmap);
		scrollImage.start(4000);
		scrollImage.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DataCenter.getInstance().setAdtype(true);
				if(listid.size()>0){
					// The carousel's current position indexes listid and adlist. The click count
					// for an ad id starts at 1 and then goes up by one on each click, so two
					// clicks on one ad store 2.
					int position= scrollImage.getPosition();
					if (DataCenter.getInstance().getAdclickMap().get(listid.get(position))==null ) {
						DataCenter.getInstance().getAdclickMap().put(listid.get(position), 1);
					}else{
						DataCenter.getInstance().getAdclickMap().put(listid.get(position), DataCenter.getInstance().getAdclickMap().get(listid.get(position))+1);
					}
					
					
					if (list.size()>=1){
						Ads ad =adlist.get(position);
						
						Utils.addstatic("adClick", ad.getId()); 
						// DataCenter's ad list is replaced with just the clicked ad before
						// AdActivity starts.
						List<Ads> list = new ArrayList<Ads>();
						list.add(ad);
						DataCenter.getInstance().setAdlist(null);
						DataCenter.getInstance().setAdlist(list);
						Intent intent = new Intent(Main.getInstance(),AdActivity.class);
     	             
						Main.getInstance().startActivity(intent);
 				    	 
        	         }
					
				}else{
					// Adds six placeholder images to listBitmap, which is the list already given
					// to scrollImage.
					for (int i = 0; i < 6; i++) {
						ImageView img =new ImageView(Main.getInstance());
						img.setBackgroundResource(R.drawable.slider);
						listBitmap.add(img);
					}
					
				}
				
			}
		});
		
	}
	
	private void load() {
		// onRefreshComplete is called right after the request is sent, without waiting for a
		// reply.
		scrollView.setOnRefreshListener(new HotScrollView.OnRefreshListener() {
			public void onRefresh() {
				Map<String, String> hotmap = new HashMap<String, String>();
				hotmap.put("channelId", "1");
				// Reads the branch id from the "branch" preferences and uses "1" when none is
				// saved.
				hotmap.put("branchId", Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE).getString("branchID", "1"));
				HotAppControler.getInstance().sendReqAppGroundList(hotmap);
				scrollView.onRefreshComplete();
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The search button and the search field send the same hot-search request for channel "1".
		if (id == R.id.iv_so) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("channelId", "1");
			AppGroundControler.getInstance().SendReqHotSearchListForApp(map);
		} else if (id == R.id.et) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("channelId", "1");
			AppGroundControler.getInstance().SendReqHotSearchListForApp(map1);
		}
	}
}
