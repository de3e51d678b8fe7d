/*
 * Shows a list of nearby merchant offers read from DataCenter and pages through them 20 at a time.
 * The footer button asks LifeServiceControler for the next page, and initList merges whatever page
 * DataCenter holds into the shared array. Tapping a row copies that entry's name, description and
 * distance into DataCenter and asks HotAppControler for its details by id. The static pa field
 * exposes the latest instance through getInstance. Each resume hands the activity to
 * HotAppControler.setAct.
 */
package com.brinolin.abc.view.app.lifeservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.Zixing.CaptureActivity;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.controler.LifeServiceControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.app.hotapp.HistorySearchActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferentialActivity extends Activity implements View.OnClickListener {
	private ListView lv;
	private Button btnBack;
	private Handler handler;
	private View moreView;
	private Button btn;
	private int lastVisibleIndex;
	private int visibleItemCount;
	private int visibleLastIndex = 0;
	private int maxIndex;
	BitmapUtils bitmapUtils;
	private PreferAdapter adapter;
	/**
	 * After a first-page load, mlist and list point to the same JSONArray. Pages appended through
	 * mlist therefore also appear in list, which the row-click handler indexes by position.
	 */
	private JSONArray mlist, list;
	private ImageView iv;
	private TextView tv;
	private Button btnSearch;
	View vline;
	/**
	 * Holds the most recently created instance, so it is null until the first onCreate.
	 */
	private static PreferentialActivity pa;

	public static PreferentialActivity getInstance() {
		return pa;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pa = this;
		setContentView(R.layout.preferential);
		// Loading and failed images share one placeholder, and RGB_565 stores 2 bytes per pixel
		// instead of the 4 that ARGB_8888 uses.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		vline = (View) findViewById(R.id.view_line);
		lv = (ListView) findViewById(R.id.lv_prefer);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		// The footer is inflated once and kept, so addFooterView and removeFooterView in initList
		// act on the same view.
		moreView = getLayoutInflater().inflate(R.layout.more_foot, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		handler = new Handler();
		iv = (ImageView) findViewById(R.id.iv1);
		iv.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv);
		tv.setOnClickListener(this);
		btnSearch = (Button) findViewById(R.id.iv_so);
		btnSearch.setOnClickListener(this);

		// maxIndex is the total record count. initList compares it with the loaded size to decide
		// whether the footer stays.
		maxIndex = DataCenter.getInstance().getmRecords();
		initList();

		// Both listeners are attached only when initList found a first page. With a null list,
		// neither the load button nor row taps do anything.
		if (list != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DataCenter.getInstance().setCoumpMore(true);
					// count moves forward before the request, so the first click asks for
					// startPosition 20, the second for 40, and so on.
					count += 20;
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("latitude", DataCenter.getInstance()
							.getLatitude());
					paramsMap.put("longitude", DataCenter.getInstance()
							.getLongitude());
					paramsMap.put("maxRange", "9000");
					paramsMap.put("numberOfRecords", String.valueOf(20));
					paramsMap.put("startPosition", String.valueOf(count));
					LifeServiceControler.getInstance()
							.SenqRedNearMerchantBranch(paramsMap);
					// The button stays hidden while the page is pending (initList appends it to the
					// adapter's own list). After a fixed 2000 ms the button comes back.
					btn.setVisibility(View.GONE);
					// The delay is fixed and does not wait for the reply. The refresh shows
					// whatever initList has appended by then.
					handler.postDelayed(new Runnable() {
						public void run() {
							btn.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}, 2000L);
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 根据id查优惠吗详情
					Map<String, Object> maps = (Map<String, Object>) list
							.get(position);
					String name = (String) maps.get("name");
					DataCenter.getInstance().setName(name);
					DataCenter.getInstance().setAddress(
							"" + maps.get("description"));
					DataCenter.getInstance().setCounprage(
							"" + maps.get("distanceStr"));
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("id", "" + maps.get("id"));
					HotAppControler.getInstance().SendCouponDetails(paramsMap);
				}
			});
		}
	}

	/**
	 * ListView的初始化的数据添加
	 */
	public void initList() {
		// When isCoumpMore is set, the extra page is appended to mlist, which must already exist
		// from a first-page call. Otherwise the first page replaces list, and the footer is added
		// only when more than 20 records exist (for example, 35).
		if (DataCenter.getInstance().isCoumpMore()) {
			mlist.addAll(DataCenter.getInstance().getMerchantMoreList());
		} else {
			list = DataCenter.getInstance().getMerchantList();
			mlist = list;
			if (maxIndex > 20) {
				lv.addFooterView(moreView);
			}
		}
		if (mlist == null) {
			return;
		}
		Log.i("size", "" + mlist.size());

		// The footer comes off once every record is loaded: 20 of 20 at once, or 35 of 35 after a
		// second page.
		if (mlist.size() == maxIndex) {
			lv.removeFooterView(moreView);
		}
		// The adapter is built once around mlist. Later calls only notify it, because it keeps
		// holding the same array.
		if (adapter == null) {
			adapter = new PreferAdapter(this, mlist, bitmapUtils);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// btn_back closes the screen and iv1 opens CaptureActivity. tv and iv_so both open
		// HistorySearchActivity.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv1:
			// 扫一扫
			Intent it = new Intent(this, CaptureActivity.class);
			startActivity(it);
			break;
		case R.id.tv:
			Intent in = new Intent(this, HistorySearchActivity.class);
			startActivity(in);
			break;
		case R.id.iv_so:
			Intent in1 = new Intent(this, HistorySearchActivity.class);
			startActivity(in1);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置查看更多时的数据已经数据展示
	 */
	private void loadMoreDate() {
		// Starts from the adapter's current count and copies later entries of mlist. The first
		// loop is bounded by index + 20 while at least 20 entries remain before maxIndex; for
		// example, with index 20 and maxIndex 50, 40 < 50, so this loop runs. With index 40, the
		// second loop, bounded by maxIndex, runs instead.
		int index = adapter.getCount();
		if (index + 20 < maxIndex) {
			for (int i = index + 1; i < index + 20; i++) {
				Map<String, Object> news = (Map<String, Object>) mlist.get(i);
				adapter.addNewsItem(news);
			}
		} else {
			for (int i = index + 1; i < maxIndex; i++) {
				Map<String, Object> news = (Map<String, Object>) mlist.get(i);
				adapter.addNewsItem(news);
			}
		}

	}

	/**
	 * 初始化ListView的数据
	 */
	private void fistadapteer() {
		// Builds a new adapter from the first three entries only, so mlist needs at least three
		// items or get throws.
		JSONArray news = new JSONArray();
		for (int i = 0; i < 3; i++) {
			Map<String, Object> news1 = (Map<String, Object>) mlist.get(i);
			news.add(news1);
		}
		adapter = new PreferAdapter(this, news, bitmapUtils);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

	/**
	 * Start position of the last page requested. It begins at 0 and this class never resets it.
	 */
	int count = 0;
}
