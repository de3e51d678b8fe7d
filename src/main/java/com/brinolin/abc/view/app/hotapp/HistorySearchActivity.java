/*
 * Provides a coupon search screen with a history kept as one comma-separated string under
 * "coupon_history" in the "coupon_net" preferences. Typing swaps the city label, dropdown and scan
 * icon for a clear button, and attaches the search handler. A search prepends the keyword to the
 * history, stores it in DataCenter and sends a first-page request through HotAppControler.
 * initHistory rebuilds the list from the stored string; tapping an entry repeats the search, and
 * the footer clears the history. Other code reaches the screen through the static instance,
 * calling setText and back.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.Zixing.CaptureActivity;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistorySearchActivity extends Activity implements View.OnClickListener {
	private ListView historyLv;
	private Button btnBack;
	private TextView tvBranchName;
	private EditText et;
	private Button btnClear;
	private Button btnSo;
	private Button btnDown;

	private ImageView ivTwo;
	private SimpleAdapter simAdapter;
	private Map<String, Object> map;
	private ArrayList<Map<String, Object>> arrList;
	private String words;
	private TextView tvClear; // 清空历史记录
	private View clearView;
	/**
	 * Set in onCreate to the most recently created instance and never reset; getInstance returns
	 * null before the first one is created.
	 */
	private static HistorySearchActivity hsah;

	public static HistorySearchActivity getInstance() {
		return hsah;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hsah = this;
		setContentView(R.layout.history_search);
		setupView();
	}

	private void setupView() {
		historyLv = (ListView) findViewById(R.id.his_search_lv);

		// The footer is inflated once; hisflag records whether it is currently attached to the
		// list.
		clearView = getLayoutInflater().inflate(R.layout.clear_all, null);
		tvClear = (TextView) clearView.findViewById(R.id.tv_clear);
		historyLv.addFooterView(clearView);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		ivTwo = (ImageView) findViewById(R.id.iv1);
		ivTwo.setOnClickListener(this);
		tvBranchName = (TextView) findViewById(R.id.tv_branch_name);
		// When DataCenter's flag is set, a city-selection prompt replaces the city name.
		if (DataCenter.getInstance().isFlag()) {
			tvBranchName.setText("选择城市");
		} else {
			tvBranchName.setText(DataCenter.getInstance().getCityName());
		}
		tvBranchName.setOnClickListener(this);
		et = (EditText) findViewById(R.id.et);
		btnClear = (Button) findViewById(R.id.btn_close_x);
		btnClear.setOnClickListener(this);
		btnSo = (Button) findViewById(R.id.btn_sosu);
		btnDown = (Button) findViewById(R.id.btn_down);
		btnDown.setOnClickListener(this);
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
				if (s.length() == 0) {
					tvBranchName.setVisibility(View.VISIBLE);
					btnDown.setVisibility(View.VISIBLE);
					ivTwo.setVisibility(View.VISIBLE);
					btnClear.setVisibility(View.GONE);
				} else {
					tvBranchName.setVisibility(View.GONE);
					btnDown.setVisibility(View.GONE);
					ivTwo.setVisibility(View.GONE);
					btnClear.setVisibility(View.VISIBLE);
					// btnSo has no listener until the user first types, and a new listener
					// replaces the old one on every non-empty edit.
					btnSo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DataCenter.getInstance().setCoupMore(true);
							words = et.getText().toString();
							DataCenter.getInstance().setKey(words);
							SharedPreferences spre = getSharedPreferences(
									"coupon_net", MODE_PRIVATE);
							String longhistory = spre.getString(
									"coupon_history", "");
							// Prefixing a comma puts commas around every stored entry: with
							// history "shoe,bag,", "bag" matches ",bag," and is skipped, while
							// "ba" is new and gives "ba,shoe,bag,". Empty input is never stored.
							if (words.length() > 0 && !("," + longhistory).contains("," + words + ",")) {
								StringBuilder sb = new StringBuilder(longhistory);
								sb.insert(0, words + ",");
								spre.edit()
										.putString("coupon_history",
												sb.toString()).commit();
							}
							// Requests the first 20 results; a missing latitude or longitude is
							// sent as null here, whereas a history tap sends an empty string.
							Map<String, String> map = new HashMap<String, String>();
							map.put("keyword", et.getText().toString());
							map.put("channelId", "1");
							if (DataCenter.getInstance().getLatitude() != null
									&& !DataCenter.getInstance().getLatitude().equals("")) {
								map.put("latitude", DataCenter
										.getInstance().getLatitude());
							} else {
								map.put("latitude",
										null);
							}
							if (DataCenter.getInstance().getLongitude() != null
									&& !DataCenter.getInstance().getLongitude().equals("")) {
								map.put("longitude", DataCenter
										.getInstance().getLongitude());
							} else {
								map.put("longitude",
										null);
							}
							
							map.put("startPosition", "0");
							map.put("numberOfRecords", "20");
							map.put("regionId", DataCenter
									.getInstance().getCityId());
							HotAppControler.getInstance().sendReqCouponSearch(
									map);
							// Re-attaches the footer after a clear-all removed it, before the
							// history list is rebuilt.
							if (!hisflag) {
								historyLv.addFooterView(clearView);
								hisflag = true;
							}
							initHistory();// 重新加载一遍历史纪录
						};
					});
				}
			}
		};
		et.addTextChangedListener(tw);
		initHistory();
	}

	/**
	 * Starts as true because setupView attaches the footer before any history is loaded.
	 */
	private boolean hisflag = true;

	// 加载 搜索历史记录
	private void initHistory() {
		final SharedPreferences share = this.getSharedPreferences("coupon_net",
				MODE_PRIVATE);
		String history = share.getString("coupon_history", "");
		// split drops trailing empty strings, so "a,b," gives two entries; an empty history gives
		// [""], which the check below rejects, so no adapter or clear handler is set.
		final String[] ss = history.split(",");
		if (ss.length > 0 && !"".equals(ss[0])) {
			arrList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < ss.length; i++) {
				map = new HashMap<String, Object>();
				map.put("title", ss[i]);
				arrList.add(map);
			}
			simAdapter = new SimpleAdapter(this, arrList,
					R.layout.app_history_search_item, new String[] { "title" },
					new int[] { R.id.tv_history_search });
			historyLv.setAdapter(simAdapter);
			historyLv
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the row position and indexes arrList in the same order as
							// the stored history.
							DataCenter.getInstance().setKey(
									"" + arrList.get(arg2).get("title"));
							Map<String, String> map = new HashMap<String, String>();
							DataCenter.getInstance().setCoupMore(true);
							map.put("keyword",
									"" + arrList.get(arg2).get("title"));
							map.put("channelId", "1");
							if (DataCenter.getInstance().getLatitude() != null
									&& !DataCenter.getInstance().getLatitude()
											.equals("")) {

								map.put("latitude", DataCenter
										.getInstance().getLatitude());
							} else {

								map.put("latitude", "");
							}
							if (DataCenter.getInstance().getLongitude() != null
									&& !DataCenter.getInstance().getLongitude()
											.equals("")) {

								map.put("longitude", DataCenter
										.getInstance().getLongitude());
							} else {

								map.put("longitude", "");
							}
							map.put("startPosition", "0");
							map.put("numberOfRecords", "20");
							map.put("regionId", DataCenter
									.getInstance().getCityId());
							HotAppControler.getInstance().sendReqCouponSearch(
									map);
						};
					});
			// 清除所有历史纪录
			tvClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// clear() removes every key in the "coupon_net" preferences, not only the
					// history.
					hisflag = false;
					arrList.clear();
					share.edit().clear().commit();
					simAdapter.notifyDataSetChanged();
					historyLv.removeFooterView(clearView);

				}
			});
		}
	}

	/**
	 * Lets outside code, through getInstance, replace the city label text.
	 */
	public void setText(String s) {
		tvBranchName.setText(s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_down:

			// The dropdown button and the city label send the same province-list request.
			AppGroundControler.getInstance().SenqRedProvinceList(null);
			break;
		case R.id.iv1:
			Intent it = new Intent(HistorySearchActivity.this,
					CaptureActivity.class);
			startActivity(it);
			break;
		case R.id.tv_branch_name:

			AppGroundControler.getInstance().SenqRedProvinceList(null);
			break;
		case R.id.btn_close_x:
			// Emptying the text fires afterTextChanged, which restores the city label, dropdown
			// and scan icon.
			et.setText("");
			break;
		}
	}

	@Override
	protected void onResume() {
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

	@SuppressLint("ShowToast")
	public void back() {
		Toast.makeText(HistorySearchActivity.this, "没有结果", 1000).show();
	}
}
