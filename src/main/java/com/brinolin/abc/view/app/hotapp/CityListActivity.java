package com.brinolin.abc.view.app.hotapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.Map;

/**
 * 地级城市列表；选中的城市作为优惠券搜索的地区，并关闭省级列表。
 */
public class CityListActivity extends Activity {

	private ListView cityLv;//显示列表的ListView；
	private Button btnBack;//返回按钮
	private JSONArray cityList;//地级列表数据；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcitylist);
		setupView();
	}

	private void setupView() {
		cityLv = (ListView) findViewById(R.id.branch_list_lv);
		cityList = DataCenter.getInstance().getCityList();//从数据中心获取数据；
		cityLv.setAdapter(new ProvinceListAdapter(this, cityList));
		//点击选中城市：记录城市id和名称，优惠券搜索改用该城市，返回搜索页
		cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) cityList.get(position);
				String name = String.valueOf(map.get("name"));
				DataCenter.getInstance().setCityId(String.valueOf(map.get("id")));
				DataCenter.getInstance().setCityName(name);
				// false: HistorySearchActivity shows the city name instead of "选择城市", and
				// later result pages send cityId as the region.
				DataCenter.getInstance().setFlag(false);
				DataCenter.getInstance().setCoutype(false);
				HistorySearchActivity.getInstance().setText(name);
				ProvinceList.getInstance().finish();
				finish();
			}
		});
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
