/*
 * Activity that lists search results for the keyword held in DataCenter and pages through them 20
 * at a time with a footer button that sends sortType "002". onCreate stores itself in agsr so that
 * other code can reach the live screen through getInstance. initList either takes a fresh result
 * list or appends the extra results, as DataCenter's more flag says. When it appends, it keeps the
 * scroll position. Tapping a row asks AppGroundControler for that app's detail by id.
 */
package com.brinolin.abc.view.app.appground;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.adapter.AppGroundSearchResultAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class AppGroundSearchResult extends Activity implements OnClickListener {

	AppGroundSearchResultAdapter adapter;
	private ListView lv;
	JSONArray list;
	JSONArray morelist;
	int count = 0;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private int maxIndex;
	private View moreView;
	private Button btn;
	private TextView tvTitle;
	private Handler handler;
	private Button btnBack;
	public static AppGroundSearchResult agsr;
	private int lastVisibleIndex;
	Map<String, Object> m = new HashMap<String, Object>();
	public static BitmapUtils bitmapUtils;
	View vline;

	/**
	 * Returns the instance stored by onCreate, or builds a new one with new if none is stored yet.
	 */
	public static AppGroundSearchResult getInstance() {
		if (agsr == null) {
			agsr = new AppGroundSearchResult();
		}
		return agsr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_ground_result);
		agsr = this;
		setupView();

	}

	private void setupView() {

		vline = findViewById(R.id.view_line);

		btnBack = (Button) findViewById(R.id.btn_back1);
		btnBack.setOnClickListener(this);

		moreView = getLayoutInflater().inflate(R.layout.more_foot, null);

		btn = (Button) moreView.findViewById(R.id.bt_load);

		handler = new Handler();
		tvTitle = (TextView) findViewById(R.id.app_search_result_title);
		tvTitle.setText(DataCenter.getInstance().getKey());

		maxIndex = DataCenter.getInstance().getApptotalRecords();
		lv = (ListView) findViewById(R.id.app_ground_search_lv);
		// Must run after maxIndex and lv are set, since initList reads both.
		initList();

		Log.i("sadasf",
				DataCenter.getInstance().getSearchResultList() + "");
		Log.i("AppGroundSearchResult", maxIndex
				+ "maxIndex-----------------------------------");

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing the more flag makes the next initList append results; count moves to
				// 20, 40 and so on as startPosition.
				DataCenter.getInstance().setMore(false);
				count = count + 20;
				Map<String, String> map = new HashMap<String, String>();
				map.put("keyword", DataCenter.getInstance().getKey());
				if (DataCenter.getInstance().isCityType1()) {
					map.put("branchId",
							Main.getInstance()
									.getSharedPreferences("branch", MODE_PRIVATE)
									.getString("branchID", "1"));
				} else {
					map.put("branchId", DataCenter.getInstance().getBranchId());
				}
				map.put("channelId", "1");
				map.put("sortType", "002");
				map.put("startPosition", String.valueOf(count));
				map.put("numberOfRecords", "20");
				AppGroundControler.getInstance().sendReqAppGroundSearchResultList(map);
				// The button is hidden during the request and shown again after a fixed 2000 ms,
				// along with an adapter refresh.
				btn.setVisibility(View.GONE);

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						btn.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}, 2000);
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions at or past the result count are the footer row.
				if (arg2 >= list.size()) {
					return;
				}
				m = (Map<String, Object>) list.get(arg2);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", "" + m.get("id"));
				AppGroundControler.getInstance().sendReqAppDetail(map);
			}
		});

	}

	public void initList() {
		if (DataCenter.getInstance().isMore()) {
			list = DataCenter.getInstance().getSearchResultList();

			// morelist and list are the same JSONArray, so appended records can also be reached by
			// index through list in the item click handler.
			morelist = list;
			if (maxIndex > 20) {
				lv.addFooterView(moreView);
			}

		} else {
			// On the append path, morelist must already be set by an earlier fresh pass.
			if (morelist.size() != maxIndex) {
				morelist.addAll(DataCenter.getInstance()
						.getSearchMoreResultList());

				// The footer is removed when the last page returned fewer than 20 records or the
				// total is reached. For example, with maxIndex 30: 20 are shown first, 10 more
				// arrive, and since 10 is less than 20 the footer goes.
				if (DataCenter.getInstance().getSearchMoreResultList().size() < 20
						|| morelist.size() == maxIndex) {

					lv.removeFooterView(moreView);
				}

			} else {
				lv.removeFooterView(moreView);
			}

		}

		// The first visible row and its top offset are saved before the adapter is replaced,
		// because setAdapter goes back to the top.
		int firstPos = lv.getFirstVisiblePosition();
		View firstChild = lv.getChildAt(0);
		int firstTop = firstChild == null ? 0 : firstChild.getTop();
		fistadapteer();
		lv.setAdapter(adapter);
		// The position is restored only when appending, so a fresh search starts at the top.
		if (!DataCenter.getInstance().isMore()) {
			lv.setSelectionFromTop(firstPos, firstTop);
		}
		adapter.notifyDataSetChanged();

	}

	private void loadMoreDate() {
		// 得到当前adapter的数目
		int count = adapter.getCount();
		// 如果当前数目个加载更多的下标都小于有的数据

		if ((count + 20) < maxIndex) {
			for (int i = count; i < count + 20; i++) {

				Map<String, Object> map = (Map<String, Object>) list.get(i);
				adapter.addNewsItem(map);
			}
		} else {
			for (int i = count; i < maxIndex; i++) {

				Map<String, Object> map = (Map<String, Object>) list.get(i);
				adapter.addNewsItem(map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back1:
			this.finish();
			break;

		}
	}

	private void fistadapteer() {
		// This adapter gets no BitmapUtils, unlike the one in AppGroundHome.
		adapter = new AppGroundSearchResultAdapter(this, morelist);
	}

	/**
	 * Creates the adapter only if it is missing, then refreshes it.
	 */
	public void dataChange() {
		if (adapter == null) {

			if (null == bitmapUtils) {

				bitmapUtils = new BitmapUtils(Main.getInstance());
				bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.default_chart);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

			}
			adapter = new AppGroundSearchResultAdapter(this, morelist);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Registers this activity with HotAppControler each time it comes to the foreground,
		// before super.onResume.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

}
