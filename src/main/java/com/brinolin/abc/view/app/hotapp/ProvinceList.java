/*
 * Shows the province list held in DataCenter. Tapping a row sends a city-list request carrying
 * that province's id through AppGroundControler. The static hsah holds the latest created instance
 * for getInstance, and each resume registers this activity with HotAppControler.
 */
package com.brinolin.abc.view.app.hotapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 全国省级名称列表；
 *
 */
public class ProvinceList extends Activity {
	
	private ListView branchLv;//显示列表的ListView；
	private Button btnBack;//返回按钮
	private static ProvinceList hsah;

	public static ProvinceList getInstance() {
		return hsah;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hsah=this;
		setContentView(R.layout.province_list);//设置页面的布局；
		setupView();	//初始化界面；初始化Listview         
	}
	private ProvinceListAdapter adapter;//省级列表适配器；
	private JSONArray provinceList;//省级列表数据；
	/**
	 * 初始化界面对象，填充listview；
	 */
	private void setupView() {
		branchLv = (ListView) findViewById(R.id.branch_list_lv);//获取Listview控件；
		provinceList = DataCenter.getInstance().getProvinceList();//从数据中心获取数据；
		// The adapter receives the same JSONArray that the click handler indexes, so list
		// positions match array entries.
		adapter = new ProvinceListAdapter(this, provinceList);//通过适配器把数据填充到ListView中；
		branchLv.setAdapter(adapter);
		//listview的每一项的点击事件；点击请求地级列表；
		branchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				map = (Map<String, Object>) provinceList.get(position);
				// String.valueOf sends "null" as provinceId when an entry has no id.
				String id1 = String.valueOf(map.get("id"));
				//发起地级请求；
				Map<String, String> mao = new HashMap<String, String>();
				mao.put("provinceId", id1);
				AppGroundControler.getInstance().SenqRedCityList(mao);	
			}
		});
		//返回按钮
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Registers with HotAppControler before the superclass resume, as the search page does.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
