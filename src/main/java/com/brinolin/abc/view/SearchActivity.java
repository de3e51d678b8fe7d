/*
 * Runs a search screen with three tabs (hot goods keywords, hot app keywords and recent history)
 * plus a popup that switches the search type between goods and apps. The current type is held only
 * as the text of searchtext, "商品" or "应用", and the search button, keyword grids and history rows
 * read or set that label before sending a request through HomeControler for goods or AppControler
 * for apps. The search button and both keyword grids also add a type/word map to the DataCenter
 * history list, which historyword later shows and trims. Keyword data comes from DataCenter, and
 * goodsword, appkeyword and historyword rebuild their adapters from it on every call. onCreate
 * stores the instance in a static field and registers it with HomeControler, so getInstance
 * returns the live screen only after that point.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener {

	private ImageView iv1, iv2, iv3, historyline;

	private TextView searchtext;

	private LinearLayout llShop, llApp, llHis;

	private LinearLayout ll_shap, ll_app, ll_his;

	/**
	 * Shared by both keyword grids: maps each row's "text" key onto the searchgride_item view.
	 */
	private String[] from;

	private int[] to;
	private GridView grivateShopKey;
	private GridView grivateAppKey;

	private SimpleAdapter simpleadapterShop;
	private SimpleAdapter simpleadapterApp;
	private Button quxiaobutton;
	private Button btnClear, btnSearch;
	private LinearLayout ll_down;

	/**
	 * Entries of the type popup; index 0 is goods and index 1 is apps, which the popup's click
	 * handler relies on.
	 */
	private List<String> groups;

	private PopupWindow popupWindow;
	private ListView lv_group;
	private View view;

	private LinearLayout historydel;

	/**
	 * Set to the running activity in onCreate; the history adapters take it as their context
	 * through getInstance.
	 */
	private static SearchActivity search;

	private EditText editTextsearch;
	private String words;

	private ListView historyLv;
	/**
	 * Backs the goods grid; its click handler looks entries up by position, so it must stay the
	 * list the current adapter was built from.
	 */
	private List<Map<String, String>> listShop;

	private List<Map<String, String>> listApp;

	private List<Map<String, String>> listHistory;

	/**
	 * Read once in setupView; duplicate checks run against this reference, while new entries are
	 * added to whatever DataCenter returns at that moment.
	 */
	private List<Map<String, String>> searchhistorylist;

	private ArrayList<Map<String, Object>> arrList;

	/**
	 * Returns the instance stored by onCreate; if onCreate has not run yet, it constructs a bare
	 * instance whose views are not set up.
	 */
	public static SearchActivity getInstance() {
		if (search == null) {
			search = new SearchActivity();
		}

		return search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		search = this;
		HomeControler.getInstance().setAct(search);
		setupView();

	}

	/**
	 * Binds every view, wires the click listeners, asks for the goods keywords at once and
	 * snapshots the history list before installing the text watcher.
	 */
	private void setupView() {
		this.quxiaobutton = (Button) this.findViewById(R.id.search_quxiao);
		quxiaobutton.setOnClickListener(this);
		this.btnSearch = (Button) this.findViewById(R.id.search_soso);
		btnSearch.setOnClickListener(this);
		this.btnClear = (Button) this.findViewById(R.id.btn_close_x);
		btnClear.setOnClickListener(this);
		ll_down = (LinearLayout) this.findViewById(R.id.ll_down);
		ll_down.setOnClickListener(this);
		searchtext = (TextView) this.findViewById(R.id.search_text);
		this.llShop = (LinearLayout) this.findViewById(R.id.search_linear1);
		this.llApp = (LinearLayout) this.findViewById(R.id.search_linear2);
		this.llHis = (LinearLayout) this.findViewById(R.id.search_linear3);
		historydel = (LinearLayout) this.findViewById(R.id.historydelete);
		historyline = (ImageView) findViewById(R.id.historyline);
		historydel.setOnClickListener(this);
		llShop.setOnClickListener(this);
		llApp.setOnClickListener(this);
		llHis.setOnClickListener(this);
		ll_shap = (LinearLayout) this.findViewById(R.id.shop);
		ll_app = (LinearLayout) this.findViewById(R.id.app);
		ll_his = (LinearLayout) this.findViewById(R.id.history);
		editTextsearch = (EditText) this.findViewById(R.id.search_edittext);
		iv1 = (ImageView) this.findViewById(R.id.search_sanjiao1);
		iv2 = (ImageView) this.findViewById(R.id.search_sanjiao2);
		iv3 = (ImageView) this.findViewById(R.id.search_sanjiao3);
		grivateShopKey = (GridView) this.findViewById(R.id.search_shopkey);
		grivateAppKey = (GridView) this.findViewById(R.id.search_appkey);
		historyLv = (ListView) this.findViewById(R.id.his_lv);
		historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				TextView text = (TextView) itemView
						.findViewById(R.id.tv_history_name);
				TextView content = (TextView) itemView
						.findViewById(R.id.tv_history_content);
				// The row's type label decides the request. A goods row also sets the DataCenter
				// search flag, and an app row does not; neither path adds a new history entry.
				if (text.getText().toString().equals("商品")) {
					searchtext.setText("商品");
					editTextsearch.setText(content.getText());
					DataCenter.getInstance().setSearch(true);
					Map map = new HashMap<String, String>();
					map.put("request", "shop_search");
					map.put("search_type", "best");
					map.put("keywords", String.valueOf(content.getText()));
					HomeControler.getInstance().sendShopSearchResultList(map);
				} else if (text.getText().toString().equals("应用")) {
					searchtext.setText("应用");
					editTextsearch.setText(content.getText());
					Map<String, String> map = new HashMap<String, String>();
					map.put("keyword", String.valueOf(content.getText()));
					map.put("channelName", "Android");
					map.put("startPosition", "0");
					map.put("numberOfRecords", "20");
					map.put("branchId", "0");
					map.put("sortType", "0");
					AppControler.getInstance().sendReqAppGroundList(map);
				}
			}
		});

		// Requests the goods keywords at startup so that DataCenter may already hold them when the
		// goods tab calls goodsword.
		Map<String, String> map = new HashMap<String, String>();
		map.put("request", "keywords");
		HomeControler.getInstance().sendGoodsKeyWord(map);
		searchhistorylist = DataCenter.getInstance().getSearchhistory();
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end, including after a grid or history click fills the
				// box. Empty text hides both the clear and search buttons, so the search button
				// can only be pressed with some text.
				editTextsearch.setSelection(s.length());
				if (s.length() == 0) {
					btnClear.setVisibility(View.GONE);
					btnSearch.setVisibility(View.GONE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.VISIBLE);
				}
			}
		};
		editTextsearch.addTextChangedListener(tw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_down:
			showWindow(v);
			break;
		case R.id.btn_close_x:
			editTextsearch.setText("");
			break;
		case R.id.search_soso:
			// The typed words are stored as the name key before any request, for whichever screen
			// shows the results.
			listHistory = DataCenter.getInstance().getSearchhistory();
			words = editTextsearch.getText().toString();
			DataCenter.getInstance().setNamekey(words);

			//判断搜索历史是否重复
			Map<String, String> map = new HashMap<String, String>();
			if (searchtext.getText().toString().equals("商品")) {
				map.put("type", "商品");
				map.put("word", words);
				// HashMap equality compares entries, so a map with the same type and word counts
				// as a duplicate and is skipped; on an empty list the entry is always added.
				if (searchhistorylist.size() > 0) {
					if (!searchhistorylist.contains(map)) {
						DataCenter.getInstance().getSearchhistory().add(map);
					}
				} else {
					DataCenter.getInstance().getSearchhistory().add(map);
				}

			} else if (searchtext.getText().toString().equals("应用")) {
				map.put("type", "应用");
				map.put("word", words);
				if (searchhistorylist.size() > 0) {
					if (!searchhistorylist.contains(map)) {
						DataCenter.getInstance().getSearchhistory().add(map);
					}
				} else {
					DataCenter.getInstance().getSearchhistory().add(map);
				}
			}
			// Only the "应用" label sends an app request; "商品" or any other label falls through to
			// the goods search.
			if (searchtext.getText().toString().equals("应用")) {
				Map<String, String> appMap = new HashMap<String, String>();
				appMap.put("keyword", words);
				appMap.put("channelName", "Android");
				appMap.put("startPosition", "0");
				appMap.put("numberOfRecords", "20");
				appMap.put("branchId", "0");
				appMap.put("sortType", "0");
				AppControler.getInstance().sendReqAppGroundList(appMap);
			} else {
				DataCenter.getInstance().setSearch(true);
				Map map1 = new HashMap<String, String>();
				map1.put("request", "shop_search");
				map1.put("search_type", "best");
				map1.put("keywords", words);
				HomeControler.getInstance().sendShopSearchResultList(map1);
			}

			break;
		case R.id.search_quxiao:
			finish();
			break;
		// Each tab shows its own panel and triangle marker and hides the other two. The goods tab
		// rebuilds its grid from cached keywords, the app tab only asks HomeControler for app
		// keywords, and the history tab leaves the search type unchanged.
		case R.id.search_linear1:
			ll_shap.setVisibility(View.VISIBLE);
			ll_app.setVisibility(View.GONE);
			ll_his.setVisibility(View.GONE);
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			searchtext.setText("商品");
			goodsword();
			break;
		case R.id.search_linear2:
			ll_app.setVisibility(View.VISIBLE);
			ll_shap.setVisibility(View.GONE);
			ll_his.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.GONE);
			searchtext.setText("应用");
			HomeControler.getInstance().sendAppKeyword();
			break;
		case R.id.search_linear3:
			ll_his.setVisibility(View.VISIBLE);
			ll_app.setVisibility(View.GONE);
			ll_shap.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.VISIBLE);
			historyword();
			break;
		case R.id.historydelete:
			// 清空历史记录
			DataCenter.getInstance().getSearchhistory().clear();
			historyword();
			break;
		}
	}

	/**
	 * Opens the goods/apps type picker below the given view. The popup is inflated once at 100 by
	 * 150 pixels and reused, but its flags, background and item listener are set again on every
	 * call.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.listviewsearch, null);
			lv_group = (ListView) view.findViewById(R.id.searlist);
			groups = new ArrayList<String>();
			groups.add("商品");
			groups.add("应用");
			GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, 100, 150);
		}
		popupWindow.setFocusable(true);
		// 不设置支持点触外边无法退出
		popupWindow.setOutsideTouchable(true);
		// 设置背景才能点标外边退出
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Centres the popup near one fifth of the screen width: on a 1080-pixel display, 1080 / 5
		// - 100 / 2 = 216 - 50 = 166.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 5
				- popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		popupWindow.showAsDropDown(parent, xPos, 0);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Position 0 picks goods and sets the ShopAndApp flag true; position 1 picks apps
				// and sets it false. Either way the popup closes.
				if (position == 0) {
					DataCenter.getInstance().setShopAndApp(true);
					searchtext.setText("商品");
				} else if (position == 1) {
					searchtext.setText("应用");
					DataCenter.getInstance().setShopAndApp(false);
				}

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers with HomeControler on every resume, not only when the activity is created.
		HomeControler.getInstance().setAct(this);
	}

	

	
	/**
	 * Splits the cached keyword string into grid items: for example, ["a","b"] loses its brackets
	 * to become "a","b", is split on commas, and each part is stripped of quotes, giving a and b.
	 */
	public void goodsword() {
		listShop = new ArrayList<Map<String, String>>();
		String goodskeyword = DataCenter.getInstance().getSearchGoodskeyword();
		if (goodskeyword != null) {
			String goods1 = goodskeyword.replace("[", "").replace("]", "");
			Log.i("Search", goods1 + "");
			String[] strs = goods1.split(",");
			for (String s1 : strs) {
				String substr1 = s1.replace("\"", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", substr1);
				listShop.add(map);
			}
			from = new String[] { "text" };
			to = new int[] { R.id.searchgride_item };
			Log.i("Search", listShop.size() + "");
			simpleadapterShop = new SimpleAdapter(this, listShop,
					R.layout.shearchgride, from, to);
			grivateShopKey.setAdapter(simpleadapterShop);
			grivateShopKey.setSelector(new ColorDrawable(0));
			// A keyword click fills the search box, records the goods history entry, stores the
			// name key, sets the search flag and sends the same goods request the search button
			// would.
			grivateShopKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					listHistory = DataCenter.getInstance().getSearchhistory();
					editTextsearch
							.setText(listShop.get(position).get("text") + "");
					Map<String, String> historymap = new HashMap<String, String>();
					historymap.put("type", "商品");
					historymap.put("word", listShop.get(position).get("text")
							+ "");
					if (searchhistorylist.size() > 0) {
						if (!searchhistorylist.contains(historymap)) {
							DataCenter.getInstance().getSearchhistory()
									.add(historymap);
						}
					} else {
						DataCenter.getInstance().getSearchhistory()
								.add(historymap);
					}
					DataCenter.getInstance().setSearch(true);
					DataCenter.getInstance().setNamekey(
							listShop.get(position).get("text"));
					Map map = new HashMap<String, String>();
					map.put("request", "shop_search");
					map.put("search_type", "best");
					map.put("keywords", listShop.get(position).get("text"));
					HomeControler.getInstance().sendShopSearchResultList(map);
				}
			});
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("request", "keywords");
			HomeControler.getInstance().sendGoodsKeyWord(map);
		}
	}
	//动态添加热门应用
	 public void appkeyword() {
		// Builds the app grid from the DataCenter entries, copying each "searchItem" value under
		// "text". On a null or empty result listApp is reset to empty, but the grid keeps its
		// previous adapter.
		List<Map<String, Object>> map = DataCenter.getInstance()
				.getSearchAppkeyworld();
		listApp = new ArrayList<Map<String, String>>();
		if (map != null && !map.isEmpty()) {
			for (int i = 0; i < map.size(); i++) {
				Map maps = new HashMap<String, String>();
				maps.put("text", map.get(i).get("searchItem"));
				listApp.add(maps);
			}
			from = new String[] { "text" };
			to = new int[] { R.id.searchgride_item };
			simpleadapterApp = new SimpleAdapter(this, listApp,
					R.layout.shearchgride, from, to);
			grivateAppKey.setAdapter(simpleadapterApp);
			grivateAppKey.setSelector(new ColorDrawable(0));
			grivateAppKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					listHistory = DataCenter.getInstance().getSearchhistory();
					editTextsearch
							.setText(listApp.get(position).get("text") + "");
					Map<String, String> historymap = new HashMap<String, String>();
					historymap.put("type", "应用");
					historymap.put("word",
							listApp.get(position).get("text") + "");
					if (searchhistorylist.size() > 0) {
						if (!searchhistorylist.contains(historymap)) {
							DataCenter.getInstance().getSearchhistory()
									.add(historymap);
						}
					} else {
						DataCenter.getInstance().getSearchhistory()
								.add(historymap);
					}
					// Each request asks for the first 20 records, starting at position 0.
					Map<String, String> map = new HashMap<String, String>();
					map.put("keyword", listApp.get(position).get("text") + "");
					map.put("channelName", "iPhone");
					map.put("startPosition", "0");
					map.put("numberOfRecords", "20");
					map.put("branchId", "0");
					map.put("sortType", "0");
					AppControler.getInstance().sendReqAppGroundList(map);
				}
			});
		}
	}
	// 显示历史记录
	public void historyword() {
		// Shows at most the 10 newest entries, newest first. With 12 entries, i runs from 11 down
		// to 2, giving indexes 11 through 2. Up to 10 entries are shown in stored order. An empty
		// list hides the delete row and divider and binds an empty adapter.
		listHistory = DataCenter.getInstance().getSearchhistory();
		if (listHistory != null) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (listHistory.size() > 0) {
				historydel.setVisibility(View.VISIBLE);
				historyline.setVisibility(View.VISIBLE);
				if (listHistory.size() > 10) {
					for (int i = listHistory.size() - 1; i > listHistory.size() - 11; i--) {
						list.add(listHistory.get(i));
					}
					// Removal runs after the display list is copied, so the screen is unaffected.
					// With 55 entries, indexes 54 to 45 are shown, then the 30 oldest are removed,
					// leaving 25.
					if (listHistory.size() > 50) {
						// 删除最早的30条记录
						for (int i = 0; i < 30; i++) {
							DataCenter.getInstance().getSearchhistory()
									.remove(0);
						}
					}
					histerAdapter = new HistorySearchAdapter(
							SearchActivity.getInstance(), list);
					historyLv.setAdapter(histerAdapter);
				} else {
					histerAdapter = new HistorySearchAdapter(
							SearchActivity.getInstance(), listHistory);
					historyLv.setAdapter(histerAdapter);
				}
			} else {
				historydel.setVisibility(View.GONE);
				historyline.setVisibility(View.GONE);
				histerAdapter = new HistorySearchAdapter(
						SearchActivity.getInstance(), list);
				historyLv.setAdapter(histerAdapter);
			}
		}
	}

	/**
	 * Replaced on every historyword call instead of being refreshed in place.
	 */
	private HistorySearchAdapter histerAdapter;

	public void backnull() {
		// Shows the no-goods-found message using the stored instance as the toast context.
		Toast.makeText(SearchActivity.getInstance(), "暂无查询的商品！", 500).show();
	}
}
