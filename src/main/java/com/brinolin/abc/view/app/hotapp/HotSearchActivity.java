/*
 * Shows a search page with two tabs: a grid of hot keywords taken from DataCenter, and a history
 * list kept as one comma-separated string under "history" in the "network_url" preferences. Every
 * way of searching (the two search buttons, a hot-word tap, a history tap) follows the same path.
 * It stores the keyword in DataCenter and sets its more flag. It then builds a request map with
 * the keyword, a branchId, and fixed paging values, and sends it through AppGroundControler. The
 * static hsa holds the most recently created instance for other classes. The flag field records
 * whether the clear-all footer is currently attached to historyLv.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.FixGridLayout;
import com.brinolin.abc.view.app.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 热门搜索页 **/
public class HotSearchActivity extends Activity implements View.OnClickListener{
	private ListView historyLv;//历史搜索的ListView；
	private ArrayList<Map<String, Object>> arrList;//存放历史搜索的关键字；
	private LinearLayout historyLayout;//历史搜索的背景
	private Button btnClear;//清除字符
	private Button btnDown;//向下箭头
	private Button btnBack;//返回按钮
	private Button btnSearch;//搜索按钮
	private Button btnHot;//热点按钮
	String id;
	private boolean flag=true;
	private Button btnHistory;//历史按钮
	private SimpleAdapter simAdapter;
	private View clearView;
	private Button btnSo;//搜索
	private String words;//搜索词
	private JSONArray wordList;//搜索词列表
	private FixGridLayout linear;
	private TextView text;
	private Map<String, Object> wordMap;
	private EditText et;//输入关键字的EditText
	private static HotSearchActivity hsa;//单例对象。
	private TextView tvBranchName;//显示全国地名称的TextView
	private TextView tvClear;//清除Listview数据的按钮，
	String longhistory;
	
	/**
	 * Returns the instance stored in onCreate, or null if no instance has been created yet.
	 */
	public static HotSearchActivity getInstance() {
		return hsa;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the layout is built, so callers using getInstance can reach this activity
		// as soon as onCreate starts.
		hsa = this;
		setContentView(R.layout.hot_search);
		setupView();
	}
	/**
	 * 初始化页面控件；
	 */
	private void setupView() {
		historyLv = (ListView) findViewById(R.id.his_search_lv);
		//创建一个布局，里面包含一个TextView ，然后把TextView添加到Listview的底部；
		clearView = getLayoutInflater().inflate(R.layout.clear_all,null);
		tvClear = (TextView) clearView.findViewById(R.id.tv_clear);
		// The footer is attached once here while flag is still true; the clear handler later
		// removes it and sets flag to false so it can be re-attached.
		historyLv.addFooterView(clearView);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvBranchName = (TextView) findViewById(R.id.tv_branch_name);
		SharedPreferences spre = getSharedPreferences("branch", Context.MODE_PRIVATE);
		String bran = spre.getString("branchname", "全国");
		// When DataCenter's flag is set, the label shows the saved "branchname" preference,
		// defaulting to "全国"; otherwise it shows DataCenter's branch city key.
		if(DataCenter.getInstance().isFlag()){
			tvBranchName.setText(bran);
		}else{
			tvBranchName.setText(DataCenter.getInstance().getBranchCityKey());
		}
		tvBranchName.setOnClickListener(this);
		et = (EditText) findViewById(R.id.et);//搜索词EditText
		btnSearch = (Button) findViewById(R.id.iv_so);
		btnSearch.setOnClickListener(this);
		btnSo = (Button) findViewById(R.id.btn_sosu);//搜索按钮
		btnClear = (Button) findViewById(R.id.btn_close_x);
		btnClear.setOnClickListener(this);
		btnDown = (Button) findViewById(R.id.btn_down);
		btnDown.setOnClickListener(this);
		btnHot = (Button) findViewById(R.id.btn_hot);
		btnHot.setOnClickListener(this);
		btnHistory = (Button) findViewById(R.id.btn_history);
		btnHistory.setOnClickListener(this);
		historyLayout = (LinearLayout) findViewById(R.id.his_search);
		linear = (FixGridLayout) findViewById(R.id.linear);
		
		wordList = DataCenter.getInstance().getHotWordList();//获取搜索词列表；
		// Hot words are drawn only when a list is available; the TextWatcher is attached either way.
		if(wordList!=null){
		initHotWord();//描绘热点搜索词；
		}
		//监听搜索词EditText输入过程；
		TextWatcher tw = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores the branch label and down arrow and hides the clear button;
				// any text reverses all three.
				if(s.length()==0){//判断是否输入内容；
					tvBranchName.setVisibility(View.VISIBLE);//显示全国地名称的TextView
					btnDown.setVisibility(View.VISIBLE);//显示下拉箭头
					btnClear.setVisibility(View.GONE);//隐藏清除字符的按钮
				}else{//如果输入了；隐藏全国；下拉箭头；显示清除字符按钮
					tvBranchName.setVisibility(View.GONE);
					btnDown.setVisibility(View.GONE);
					btnClear.setVisibility(View.VISIBLE);
					// Each edit that leaves text in the box gives btnSo a fresh listener that
					// replaces the previous one. Until the user has typed something, btnSo has no
					// listener from this class.
					btnSo.setOnClickListener(new View.OnClickListener() {//点击搜索按钮执行此方法；
						
						@Override
						public void onClick(View v) {
							words = et.getText().toString();//关键字
							if (words == null | words.length()==0) {
								Toast.makeText(HotSearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
							} else {
								// The keyword goes into DataCenter before the request is sent.
								DataCenter.getInstance().setKey(words);//关键字暂时存入数据中心；
																
								SharedPreferences spre = getSharedPreferences("network_url",Context.MODE_PRIVATE);//历史记录存入sp
								longhistory = spre.getString("history", "");
								// History is one comma-separated string, newest first. The check
								// matches whole entries only, so "pple" does not count as present
								// in "apple,".
								if((","+longhistory).contains(","+words+",")){//如果现在输入的关键字 历史集合中存在；
								}else{
									// The new keyword is put at the front with a trailing comma.
									// Example: history "b,a," and keyword "c" give "c,b,a,". A
									// second search for "b" finds ",b," inside ",c,b,a," and
									// leaves the history unchanged.
									StringBuilder sb = new StringBuilder(longhistory);
									sb.insert(0, words+",");
									spre.edit().putString("history", sb.toString()).commit();
								}

								//发起搜索请求；
								DataCenter.getInstance().setMore(true);
								Map<String, String> map = new HashMap<String, String>();
								map.put("keyword", et.getText().toString());//关键字
								// When DataCenter reports city type 1, branchId comes from Main's
								// "branch" preferences, defaulting to "1"; otherwise it comes from
								// DataCenter.
								if(DataCenter.getInstance().isCityType1()){//判断是选择的那种城市分类
								 SharedPreferences spr = Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE);//用户的branchID
								 map.put("branchId",spr.getString("branchID","1") );
								}else{
									map.put("branchId",DataCenter.getInstance().getBranchId());
								}
								// Fixed request values ask for the first page: 20 records starting
								// at position 0.
								map.put("channelId", "1");
								map.put("sortType", "002");
								map.put("startPosition", "0");
								map.put("numberOfRecords","20");
								AppGroundControler.getInstance().sendReqAppGroundSearchResultList(map);
								// Re-attaches the clear-all footer if an earlier clear removed it.
								if(!flag){
									historyLv.addFooterView(clearView);
									flag = true;
								}
								// Reloads the list from preferences so the newly saved keyword
								// shows at the top.
								initHistory();
							}							
						}
						
					});
				}
			}
		};
		
		et.addTextChangedListener(tw);
									
		//热词end
		
	}
	
	/**
	 * 给全国标记的TextView设置文字内容；
	 * @param s
	 */
	public void setText(String s){		
			// Replaces the branch label text; other classes reach this through getInstance.
			tvBranchName.setText(s);
	}
	/**
	 * Sizes the grid from the longest keyword at 8 units per character with a fixed height of 70.
	 * For example, a longest keyword of 6 characters gives a cell width of 48. The method then
	 * adds one clickable TextView per entry. keyIdMap maps each keyword to its id, so a duplicate
	 * keyword keeps the id of its last entry.
	 */
	private void initHotWord() {
		// a ends up as the length of the longest keyWord.
		int a = 0;
		//找出最大的字符串长度；给GridLayout定制宽高；
		for(int i = 0 ; i< wordList.size(); i++){
			// String.valueOf turns a missing keyWord into "null", which counts as length 4 here.
			if(String.valueOf(((Map<String, Object>) wordList.get(i)).get("keyWord")).length()>a){
				a = String.valueOf(((Map<String, Object>) wordList.get(i)).get("keyWord")).length();
			}
		}
		linear.setmCellHeight(70);
		linear.setmCellWidth(a*8);//宽度根据字数多少来定制
		final Map<String, Object> keyIdMap = new HashMap<String, Object>();
		for (int i =0; i<wordList.size(); i++) {
			// The text and wordMap fields are overwritten on each pass. The click handler
			// therefore reads the keyword from the view's tag rather than from these fields.
			text = new TextView(this);
			wordMap = (Map<String, Object>) wordList.get(i);
			text.setText((String)wordMap.get("keyWord"));
			text.setTag((String)wordMap.get("keyWord"));
			
			id = String.valueOf(wordMap.get("id"));
			keyIdMap.put((String)wordMap.get("keyWord"), id);
			
			text.setTextSize(15);
			text.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			text.setPadding(5, 3, 5, 3);
			lp.setMargins(5, 10, 5, 10);
			text.setLayoutParams(lp);
			linear.addView(text);
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DataCenter.getInstance().setKey(v.getTag()+"");
					DataCenter.getInstance().setMore(true);
					Map<String ,String> map = new HashMap<String, String>();
					map.put("keyword", v.getTag()+"");
					// The tag, which holds the keyword, looks up the id captured in keyIdMap; a
					// keyword with no entry sends the string "null".
					map.put("id", keyIdMap.get(v.getTag())+"");
					if(DataCenter.getInstance().isCityType1()){
						SharedPreferences spr = Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE);
						map.put("branchId",spr.getString("branchID", "1"));
					}else{
						map.put("branchId", DataCenter.getInstance().getBranchId());
					}
					map.put("channelId", "1");
					map.put("sortType","002");
					map.put("startPosition", "0");
					map.put("numberOfRecords", "20");
					
					AppGroundControler.getInstance().sendReqAppGroundSearchResultList(map);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The hot and history tabs swap their background drawables and show either the keyword
		// grid or the history layout.
		case R.id.btn_hot://选中热点
			btnHot.setBackgroundResource(R.drawable.shensea);
			btnHistory.setBackgroundResource(R.drawable.qiansea);
			linear.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_history://选中历史
			btnHistory.setBackgroundResource(R.drawable.shensea);
			btnHot.setBackgroundResource(R.drawable.qiansea);
			linear.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			// History is re-read from preferences each time the tab is selected.
			initHistory();
			break;
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.iv_so://搜索
			
			// Empty text is rejected before anything is stored; initHistory re-adds a removed footer.
			words = et.getText().toString();
			if (words.length()==0) {
				Toast.makeText(HotSearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				break;
			}
			DataCenter.getInstance().setKey(words);
			
			SharedPreferences spre = getSharedPreferences("network_url",Context.MODE_PRIVATE);//历史记录存入sp
			String str = spre.getString("history", "");
			// Same whole-entry duplicate check and prepend as the btnSo listener.
			if((","+str).contains(","+words+",")){//如果现在输入的关键字 历史集合中存在；
			}else{
				StringBuilder sb = new StringBuilder(str);
				sb.insert(0, words+",");
				spre.edit().putString("history", sb.toString()).commit();
			}
			Map<String, String> map = new HashMap<String, String>();
			DataCenter.getInstance().setMore(true);
			map.put("keyword", et.getText().toString());
			if(DataCenter.getInstance().isCityType1()){
			 SharedPreferences spr = Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE);
			 String branchID=spr.getString("branchID","1");
			 map.put("branchId",branchID );
			}else{
				map.put("branchId",DataCenter.getInstance().getBranchId());
			}
			map.put("channelId", "1");
			map.put("sortType", "002");
			map.put("startPosition", "0");
			map.put("numberOfRecords","20");
			AppGroundControler.getInstance().sendReqAppGroundSearchResultList(map);
			initHistory();
			break;
		case R.id.btn_down://下拉箭头
			// The down arrow and the branch label take the same action: set DataCenter's city-name
			// flag, then request the branch list with no parameters.
			DataCenter.getInstance().setCityName(true);
			AppGroundControler.getInstance().SenqRedBranchList(null);
			break;
		case R.id.tv_branch_name://城市名
			DataCenter.getInstance().setCityName(true);
			AppGroundControler.getInstance().SenqRedBranchList(null);
			
			break;
		case R.id.btn_close_x://关闭
			// Clearing the text fires the TextWatcher with length 0, which brings back the branch
			// label and arrow.
			et.setText("");
			break;
		}
		
	}
	/**
	 * 初始化历史记录；从SP中拿到history字符串,并解析显示在listview；
	 */
	private void initHistory() {
		// split drops trailing empty strings, so "c,b,a," yields ["c","b","a"]. An empty history
		// yields [""], so the guard below skips everything and the list keeps whatever adapter it
		// had before.
		final SharedPreferences sdp = getSharedPreferences("network_url",Context.MODE_PRIVATE);
		String history = sdp.getString("history", "");
		String[] ss = history.split(",");
		if(!"".equals(ss[0])&&ss[0]!=null){
			if(!flag){
				historyLv.addFooterView(clearView);
				flag = true;
			}
			// A new list and adapter are built on every call, and the item and clear listeners are
			// set again each time.
			arrList = new ArrayList<Map<String, Object>>();
			for(int i= 0 ; i<ss.length ; i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title",ss[i]);
				arrList.add(map);
			}
			simAdapter = new SimpleAdapter(this, arrList, R.layout.app_history_search_item, new String[]{"title"}, new int[]{R.id.tv_history_search});
			historyLv.setAdapter(simAdapter);
			
			historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					// Positions 0 to n-1 map straight into arrList because the footer sits after
					// the items.
					DataCenter.getInstance().setKey(arrList.get(position).get("title")+"");
					DataCenter.getInstance().setMore(true);
					Map<String , String> map =new HashMap<String, String>();
					map.put("keyword",arrList.get(position).get("title")+"");
					if(DataCenter.getInstance().isCityType1()){
						SharedPreferences spr = Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE);
						String branchID=spr.getString("branchID","1");
						map.put("branchId",branchID);
					}else{
						map.put("branchId",DataCenter.getInstance().getBranchId());
					}
					map.put("channelId", "1");
					map.put("sortType", "002");
					map.put("startPosition", "0");
					map.put("numberOfRecords","20");
					AppGroundControler.getInstance().sendReqAppGroundSearchResultList(map);
				}
			});
			//清除所有历史记录的点击事件；-------------------tv_clear
			tvClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// flag=false tells initHistory to re-add the footer once history is shown again.
					flag = false;
					// flag is false from this point until a later search or initHistory re-adds
					// the footer.
					arrList.clear();
					// clear() wipes every key in the "network_url" preferences, not only
					// "history".
					sdp.edit().clear().commit();
					// The adapter shares arrList, so notifying after clear() empties the visible
					// list.
					simAdapter.notifyDataSetChanged();
					historyLv.removeFooterView(clearView);
				}
			});
		}
	}
	/**没有搜索结果时的提示文字*/
	@SuppressLint("ShowToast")
	public void back(){
		// Shows the "no results" toast; it is public so other classes can call it through the
		// instance.
		Toast.makeText(this, "没有结果", 1000).show();
	}
	@Override
	protected void onResume() {
		// Registers this activity with HotAppControler on every resume, before the superclass
		// runs.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
