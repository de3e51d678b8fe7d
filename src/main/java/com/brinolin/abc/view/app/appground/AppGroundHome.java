/*
 * Builds the app-square screen as one shared view and fills a ListView with app records that
 * DataCenter holds, 20 at a time. The footer button, the two sort buttons and pull-to-refresh all
 * send list requests through AppGroundControler with the current sortType and a start position.
 * Before each request they set DataCenter's appground-more flag, and initList reads that flag to
 * choose what to do: true replaces the shown list, false appends DataCenter's extra records to
 * allAppList. The fields index, sortType, maxIndex and allAppList carry this paging state between
 * calls.
 */
package com.brinolin.abc.view.app.appground;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.AdActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.adapter.AppGroundAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppGroundHome extends ShowView implements OnClickListener {

	private AppGroundScrollView scrollView;
	private ListView appGroundLv;
	private List<Map<String, Object>> appList;
	private AppGroundAdapter adapter;
	private Button downDsc, newApp;
	private int lastVisibleIndex;
	private int visibleItemCount;
	private int maxIndex;
	private LinearLayout ll;
	private RelativeLayout leftRLayout, rightRLayout;

	private List<Map<String, Object>> allAppList;
	private View moreView;
	private Button btn;
	private View vline;
	private Button leftup, leftdown;
	private Handler handler;
	/**
	 * Holds the single instance that getInstance creates on its first call and returns on every
	 * later call.
	 */
	private static AppGroundHome agh;
	private RelativeLayout ads, hotAppSearch;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private Button btnClose;
	private ImageView img;
	private ProgressBar progressBar;
	/**
	 * Sort code sent with every list request; it starts as "001", the same value the new-app
	 * button sets.
	 */
	String sortType = "001";
	/**
	 * Start position of the last page requested; it grows by 20 per footer click and goes back to
	 * 0 on re-sort or refresh.
	 */
	int index = 0;
	Ads ad;
	private AsyncBitmapLoader1 asyncImageLoader;
	BitmapUtils bitmapUtils;
	private BitmapUtils bitm;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private AppGroundHome() {
	}

	public static AppGroundHome getInstance() {
		if (agh == null) {
			agh = new AppGroundHome();
		}
		return agh;
	}

	@Override
	public View loadView(Object i) {
		View v = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.app_square, null);

		scrollView = (AppGroundScrollView) v.findViewById(R.id.app_ground_scroll);
		// The image loader is built once and kept across later loadView calls; it shows the
		// default_chart drawable while loading and on failure, and decodes as RGB_565.
		if (null == bitmapUtils) {

			bitmapUtils = new BitmapUtils(Main.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		}
		vline = v.findViewById(R.id.ag_line);
		moreView = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.more_foot, null);
		handler = new Handler();
		appList = DataCenter.getInstance().getAppgroundList();
		// With no records the scroll view's inner layout is hidden and no other setup runs, so the
		// list, adapter and buttons stay unset.
		if (appList == null || appList.size() == 0) {
			scrollView.getRel().setVisibility(View.GONE);

		} else {
			// maxIndex must be set and appGroundLv found before initList runs, because initList
			// compares against maxIndex and adds footers to that list.
			maxIndex = DataCenter.getInstance().getTotalRecords();

			Log.i("all", String.valueOf(maxIndex));

			appGroundLv = (ListView) v.findViewById(R.id.app_ground_lv);
			initList();
			btn = (Button) moreView.findViewById(R.id.bt_load);
			// Each click moves index on by 20 and asks for the next page. For example, the first
			// click sends startPosition "20" and the second sends "40". It sets the appground-more
			// flag to false so that initList appends the results instead of replacing them.
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					DataCenter.getInstance().setAppgroundMore(false);
					DataCenter.getInstance().setAppload(true);
					index = index + 20;
					Map<String, String> map = new HashMap<String, String>();
					map.put("keyword", "");
					// The branch id comes from the "branch" preferences, defaulting to "1", when
					// the city-type flag is set; otherwise it comes from DataCenter. This repeats
					// branchIdForList.
					if (DataCenter.getInstance().isCityType1()) {
						map.put(
								"branchId",
								Main.getInstance()
										.getSharedPreferences("branch", Context.MODE_PRIVATE)
										.getString("branchID", "1"));
					} else {
						map.put("branchId", DataCenter.getInstance()
								.getBranchId());
					}
					map.put("channelId", "1");
					map.put("sortType", sortType);
					map.put("startPosition", String.valueOf(index));
					map.put("numberOfRecords", "20");

					AppGroundControler.getInstance().sendReqAppGroundList(map);
					// The button is hidden while the request runs. The Runnable below shows it
					// again and refreshes the adapter after a fixed 2000 ms, whether or not the
					// response has arrived by then.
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
			img = (ImageView) v.findViewById(R.id.img);
			img.setImageResource(R.drawable.adwei);
			asyncImageLoader = new AsyncBitmapLoader1();
			Map<String, Ads> admap = DataCenter.getInstance().getAds();

			// 显示第一个位置为"3"的广告
			if (admap != null && !admap.isEmpty()) {
				// Uses the first ad with position "3" in the map's iteration order; the break
				// below stops the search, and if there is no match the default drawable set above
				// stays.
				for (Iterator<String> iterator = admap.keySet().iterator(); iterator
						.hasNext();) {
					String key = iterator.next();
					ad = admap.get(key);
					if (ad.getPosition().equals("3")) {
						// bitm is created on the first match and reused, with adwei as its loading
						// and failure image.
						if (bitm == null) {

							bitm = new BitmapUtils(Main.getInstance());
							bitm.configDefaultLoadingImage(R.drawable.adwei);
							bitm.configDefaultLoadFailedImage(R.drawable.adwei);
							bitm.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

						}

						bitm.display(img, "http://ads.example/LLBTMPA/" + ad.getPictureUrl());
						// The listener reads the ad field when the image is clicked, so it opens
						// whichever ad the loop last matched.
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								DataCenter.getInstance().setAdtype(false);

								Utils.addstatic("adClick", ad.getId());

								// AdActivity is handed a one-element list through DataCenter
								// before it starts.
								List<Ads> list = new ArrayList<Ads>();
								list.add(ad);
								DataCenter.getInstance().setAdlist(null);
								DataCenter.getInstance().setAdlist(list);

								Intent intent = new Intent(Main.getInstance(),
										AdActivity.class);
								Main.getInstance().startActivity(intent);
							}
						});
						break;
					}
				}
			}

			hotAppSearch = (RelativeLayout) v.findViewById(R.id.hot_search_app);
			downDsc = (Button) v.findViewById(R.id.down_dsc);
			newApp = (Button) v.findViewById(R.id.new_app);
			downDsc.setOnClickListener(this);
			newApp.setOnClickListener(this);
			refresh();
			// Restores which sort button looks selected, using the choice saved in DataCenter by
			// onClick.
			if (DataCenter.getInstance().isClickDec()) {

				downDsc.setBackgroundResource(R.drawable.tancxuanz);
				newApp.setBackgroundResource(R.drawable.tancweiz);

			} else {
				newApp.setBackgroundResource(R.drawable.tancxuanz);
				downDsc.setBackgroundResource(R.drawable.tancweiz);

			}

			ads = (RelativeLayout) v.findViewById(R.id.ads);
			// A banner that the close button dismissed stays hidden when the view is rebuilt,
			// because btn_close clears this DataCenter flag.
			if (!DataCenter.getInstance().getAppgroundFlag()) {
				ads.setVisibility(View.GONE);
			}

			hotAppSearch.setOnClickListener(this);
			ll = (LinearLayout) v.findViewById(R.id.ll);
			ll.setOnClickListener(this);
			leftRLayout = (RelativeLayout) v.findViewById(R.id.shen);
			rightRLayout = (RelativeLayout) v.findViewById(R.id.suo);
			leftup = (Button) v.findViewById(R.id.leftup);
			leftdown = (Button) v.findViewById(R.id.leftdown);
			btnClose = (Button) v.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(this);
			leftup.setOnClickListener(this);
			leftdown.setOnClickListener(this);

			if (null == bitmapUtils) {

				bitmapUtils = new BitmapUtils(Main.getInstance());
				bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.default_chart);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

			}
			appGroundLv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Positions at or past the data size belong to the footer row, so they open no
					// detail.
					if (arg2 >= appList.size()) {
						return;
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", "" + appList.get(arg2).get("id"));
					AppGroundControler.getInstance().sendReqAppDetail(map);
				}
			});

			Utils.setListViewHeightBasedOnChildren(appGroundLv);
		}
		return v;
	}

	/**
	 * 初始化列表
	 * 
	 */
	public void initList() {
		// The more flag is true after a first-page request, so the list is replaced by
		// DataCenter's list. The footer is added only when the total is over 20 and no footer is
		// present, which avoids adding it twice.
		if (DataCenter.getInstance().isAppgroundMore()) {

			if (maxIndex > 20 && appGroundLv.getFooterViewsCount() == 0) {
				appGroundLv.addFooterView(moreView);
			}
			appList = DataCenter.getInstance().getAppgroundList();
			// allAppList points to the same list object that DataCenter returns, so later addAll
			// calls also grow DataCenter's list.
			allAppList = appList;
			Log.i("all", String.valueOf(allAppList.size()));
			Utils.setListViewHeightBasedOnChildren(appGroundLv);
		} else {
			// This is the append path, so allAppList must already be set by an earlier first-page
			// pass. For example, with maxIndex 45: the first page has 20, the next has 40 and the
			// footer stays, then a page of 5 brings the size to 45 and the footer is removed.
			if (allAppList.size() != maxIndex) {

				if (DataCenter.getInstance().isAppload()) {
					allAppList.addAll(DataCenter.getInstance()
							.getAppgroundMoreList());
				}
				Log.i("all", String.valueOf(allAppList.size()));

				if (allAppList.size() == maxIndex) {
					appGroundLv.removeFooterView(moreView);
				} else if (appGroundLv.getFooterViewsCount() == 0) {
					appGroundLv.addFooterView(moreView);
				}
				Utils.setListViewHeightBasedOnChildren(appGroundLv);
			} else {
				appGroundLv.removeFooterView(moreView);

			}
		}
		// A new adapter over allAppList is built and attached on every call, replacing the old
		// one.
		fistadapteer();
		appGroundLv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates the adapter only if none exists yet, then refreshes it.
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
			adapter = new AppGroundAdapter(Main.getInstance(), allAppList,
					bitmapUtils);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.hot_search_app:
			Map<String, String> map = new HashMap<String, String>();
			map.put("channelId", "1");
			AppGroundControler.getInstance().SendReqHotSearchListForApp(map);
			break;
		case R.id.leftup:
			leftRLayout.setVisibility(View.GONE);
			rightRLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.leftdown:
			rightRLayout.setVisibility(View.GONE);
			leftRLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.ll:
			rightRLayout.setVisibility(View.GONE);
			leftRLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:
			// Clearing the flag in DataCenter keeps the banner hidden on later loadView calls, not
			// only on the current view.
			DataCenter.getInstance().setAppgroundFlag(false);
			ads.setVisibility(View.GONE);
			break;

		// Selecting "003" restarts paging from 0 and sets the more flag, so the response replaces
		// the list instead of appending to it.
		case R.id.down_dsc:
			DataCenter.getInstance().setClickDec(true);
			downDsc.setBackgroundResource(R.drawable.tancxuanz);
			newApp.setBackgroundResource(R.drawable.tancweiz);
			rightRLayout.setVisibility(View.GONE);
			sortType = "003";
			index = 0;
			DataCenter.getInstance().setAppgroundMore(true);

			Map<String, String> map1 = new HashMap<String, String>();

			map1.put("branchId", branchIdForList());

			map1.put("channelId", "1");
			map1.put("sortType", sortType);
			map1.put("startPosition", "0");
			map1.put("numberOfRecords", "20");

			// The controller is given the main activity before the request is sent.
			AppGroundControler.getInstance().setAct(Main.getInstance());

			AppGroundControler.getInstance().sendReqAppGroundList(map1);
			break;
		// Same as down_dsc but with sort code "001".
		case R.id.new_app:

			DataCenter.getInstance().setClickDec(false);
			newApp.setBackgroundResource(R.drawable.tancxuanz);
			downDsc.setBackgroundResource(R.drawable.tancweiz);
			rightRLayout.setVisibility(View.GONE);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("branchId", branchIdForList());

			sortType = "001";
			index = 0;
			DataCenter.getInstance().setAppgroundMore(true);
			map2.put("channelId", "1");
			map2.put("sortType", sortType);
			map2.put("startPosition", "0");
			map2.put("numberOfRecords", "20");

			AppGroundControler.getInstance().setAct(Main.getInstance());

			AppGroundControler.getInstance().sendReqAppGroundList(map2);
			break;
		}
	}

	/**
	 * Pull-to-refresh reloads the first 20 records with the current sortType. onRefreshComplete is
	 * called before the request is sent, so the refresh indicator closes straight away.
	 */
	private void refresh() {

		scrollView
				.setOnRefreshListener(new AppGroundScrollView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						index = 0;
						DataCenter.getInstance().setAppgroundMore(true);
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("branchId", branchIdForList());

						scrollView.onRefreshComplete();
						map2.put("channelId", "1");
						map2.put("sortType", sortType);
						map2.put("startPosition", "0");
						map2.put("numberOfRecords", "20");

						AppGroundControler.getInstance().sendReqAppGroundList(
								map2);
						Log.i("sortType", sortType);

					}
				});
	}

	// --------------------------------------上下拉更多------------------------------------------------
	private void loadMoreDate() {
		// 得到当前adapter的数目
		int count = adapter.getCount();
		// 如果当前数目个加载更多的下标都小于有的数据

		if ((count + 20) < maxIndex) {
			for (int i = count; i < count + 20; i++) {

				Map<String, Object> map = appList.get(i);
				adapter.addNewsItem(map);
			}
		} else {
			for (int i = count; i < maxIndex + 1; i++) {

				Map<String, Object> map = appList.get(i);
				adapter.addNewsItem(map);
			}
		}
	}

	/**
	 * Makes sure the image loader exists, then builds a new adapter over allAppList.
	 */
	private void fistadapteer() {

		if (null == bitmapUtils) {

			bitmapUtils = new BitmapUtils(Main.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		}
		adapter = new AppGroundAdapter(Main.getInstance(), allAppList,
				bitmapUtils);
	}

	/**
	 * Returns the branch id stored in the "branch" preferences (default "1") when DataCenter's
	 * city-type flag is set, and otherwise DataCenter's branch id. BranchListActivity clears that
	 * flag when a branch is picked.
	 */
	private String branchIdForList() {
		if (DataCenter.getInstance().isCityType1()) {
			return Main.getInstance()
					.getSharedPreferences("branch", Context.MODE_PRIVATE)
					.getString("branchID", "1");
		}
		return DataCenter.getInstance().getBranchId();
	}
}
