/*
 * Shows search results in a ListView that grows 20 records at a time through a "load more" footer.
 * onCreate reads the total record count from DataCenter, builds the views, then calls initList,
 * which either shows the first page or appends the page just fetched to allmList. The footer
 * button asks HotAppControler for the next 20 records and clears DataCenter's "more" flag so that
 * a later initList call appends. It then hides itself for two seconds and refreshes the adapter.
 * Tapping a row sends a details request with that row's id.
 */
package com.brinolin.abc.view.app.hotapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends Activity implements View.OnClickListener{
	/** 搜索结果数据源*/
	JSONArray mList;
	Map<String,Object> preMap;
	private Button btnBack;
	private int visibleItemCount; 
	/** 加载更多视图*/
	private View moreView;
	/** 按钮*/
	private Button btn;
	/** Listview*/
	private ListView lv;
	/** 界面Handler*/
	private Handler handler;
	/** 保存全部数据*/
	JSONArray allmList = new JSONArray();
	/**
	 * Set to the running activity in onCreate; getInstance returns it and constructs an instance
	 * directly only if onCreate has not run yet.
	 */
	public static SearchResultActivity sra;
	HotSearchResultAdapter adapter;
	private int lastVisibleIndex;
	private int maxIndexsearch;
	private int visibleLastIndex = 0;
	private TextView tvTitle;
	/**
	 * Start position of the last page requested: reset to 0 in onCreate and raised by 20 on each
	 * footer click.
	 */
	int appid = 0;
	int index = 0;
	private int maxIndexapp;
	BitmapUtils bitmapUtils;
	public static SearchResultActivity getInstance(){
		if(sra == null){
			sra = new SearchResultActivity();
		}
		return sra;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_search_result);
		sra = this;
		index = 0;
		// The loader is configured once per activity instance: one placeholder serves both while
		// loading and on failure, and RGB_565 uses 2 bytes per pixel instead of 4.
		if(bitmapUtils == null){
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			//设置默认的下载错误显示的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			//加载16位的图片降低OOM几率
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		// The total decides whether the footer is shown and when every page has been received.
		maxIndexsearch = DataCenter.getInstance().getCoutotalRecords();
		setupView();
		initAllCoupons();
	}
	private void initAllCoupons() {
		initList();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position and is used as an index into mList; only the
				// item's id is sent on.
				Map<String,Object> map = (Map<String, Object>) mList.get(arg2);
				Map<String,String> param = new HashMap<String,String>();
				param.put("id", "" + map.get("id"));
				HotAppControler.getInstance().SendCouponDetails(param);	
			}
		});
	}
	/**
	 * 设置adapter,数据第一次进行分页显示
	 */
	public void initList() {
		// The flag is true for a fresh search; the footer click sets it false before requesting
		// more, so a later call takes the append branch.
		if(DataCenter.getInstance().isCoupMore()) {
			mList = DataCenter.getInstance().getPreList();
			// Both fields now refer to the same JSONArray, so later appends to allmList also grow
			// mList.
			allmList = mList;
			// The footer appears only when there is more than one page of 20, e.g. 35 results add
			// it and 20 do not.
			if(maxIndexsearch > 20){
				lv.addFooterView(moreView);
			}

		}else {
			// With 20 of 35 held, the next 15 are appended; the size then equals 35 and the footer
			// is removed.
			if(allmList.size() == maxIndexsearch){
				lv.removeFooterView(moreView);
			}else{
				allmList.addAll(DataCenter.getInstance().getPreMoreList());
				if(allmList.size() == maxIndexsearch){
					lv.removeFooterView(moreView);
				}else{
					lv.addFooterView(moreView);
				}
			}

		}
		// A new adapter is built over the whole accumulated list on every call.
		adapter = new HotSearchResultAdapter(this, allmList,bitmapUtils);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
	private void setupView() {
		lv = (ListView)findViewById(R.id.all_pre_lv);
		btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView)findViewById(R.id.app_search_result_title);
		tvTitle.setText(DataCenter.getInstance().getKey());
		moreView = this.getLayoutInflater().inflate(R.layout.more_foot, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		handler = new Handler();
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index is raised before the request, so the first click asks for
				// startPosition 20.
				index = index+20;
				DataCenter.getInstance().setCoupMore(false);
				Map<String,String> param = new HashMap<String,String>();
				param.put("numberOfRecords", "20");
				param.put("keyword", "");
				// The region sent depends on isCoutype: regionId when true, cityId otherwise.
				if(DataCenter.getInstance().isCoutype()){
					param.put("regionId", DataCenter.getInstance().getRegionId());
				}else{
					param.put("regionId", DataCenter.getInstance().getCityId());
				}
				
				param.put("channelId", "1");
				param.put("startPosition",String.valueOf(index));
				HotAppControler.getInstance().sendReqCouponSearch(param);
				// Instead of waiting for the response, the button stays hidden for a fixed 2000 ms
				// and then the list is redrawn.
				btn.setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					public void run() {
						btn.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}, 2000);
			}
		});
	}
	/**
	 * 对分页显示的数据进行加载
	 */
	private void loadMoreDate() {
		// Appends the next items to the adapter, starting at its current count. With 20 shown and
		// 35 in total, items 20 to 34 are copied, bounded by the total rather than by mList's
		// size.
		int count = adapter.getCount();
		if(count+20 < maxIndexsearch){
			for (int i = count; i < count+20; i++) {
				Map<String,Object> map = (Map<String, Object>) mList.get(i);
				adapter.addNewsItem(map);
			}
		}else{
			for (int i = count; i < maxIndexsearch; i++) {
				Map<String,Object> map = (Map<String, Object>) mList.get(i);
				adapter.addNewsItem(map);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			this.finish();
		}
	}
	/**
	 * Builds the adapter over only the first 20 items when mList holds more than 20; otherwise it
	 * uses the whole list, which may be null.
	 */
	private void fistadapteersearch() {
		JSONArray news = new JSONArray();
		if (mList != null && mList.size() > 20) {
			for (int i = 0; i < 20; i++) {
				Map<String, Object> map = (Map<String, Object>) mList.get(i);
				news.add(map);
			}
			adapter = new HotSearchResultAdapter(this,news,bitmapUtils);
		} else {		
			adapter = new HotSearchResultAdapter(this,mList,bitmapUtils);
		}
	}
}
