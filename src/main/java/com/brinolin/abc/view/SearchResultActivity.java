package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists shop search results for the keyword kept in DataCenter. Each sort option sends a new
 * search, and change() rebinds the list to what DataCenter then holds.
 */
public class SearchResultActivity extends Activity implements
		View.OnClickListener {
	private Button btnBack;
	private ListView searlistview;

	private LinearLayout linRenqi, linXiaoliang, linPrice;
	private ImageView imageRenqi, imageXiaoliang, imagePrice;
	private String word;
	private TextView textViewSearch;
	private List<Map<String, Object>> list;
	private SearchReAdapter searchadapter;

	private static SearchResultActivity searchresult;

	/**
	 * Returns the instance stored by the latest onCreate; before any onCreate it returns a new
	 * object.
	 */
	public static SearchResultActivity getIntance() {
		if (searchresult == null) {
			searchresult = new SearchResultActivity();
		}
		return searchresult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_search_result);
		 // Stored before setupView so that getIntance returns this live screen.
		 searchresult = this;
		 setupView();
	}

	private void  setupView() {
		btnBack = (Button) findViewById(R.id.search_fanhui);
		btnBack.setOnClickListener(this);
		searlistview = (ListView) findViewById(R.id.shopsearch_listview);
		linRenqi = (LinearLayout) findViewById(R.id.search_renqil);
		linXiaoliang = (LinearLayout) findViewById(R.id.search_xiaoliangl);
		linPrice = (LinearLayout) findViewById(R.id.search_jiagel);
		imageRenqi = (ImageView) findViewById(R.id.search_renqii);
		imageXiaoliang = (ImageView) findViewById(R.id.search_xiaoliangi);
		imagePrice = (ImageView) findViewById(R.id.search_jiagei);
		textViewSearch = (TextView) findViewById(R.id.search_title);
		// word is also the keywords value for every re-sort request. A null key leaves the title
		// as laid out and sends null keywords.
		word = DataCenter.getInstance().getNamekey();
		if (word != null) {
			textViewSearch.setText(word);
		}
		linRenqi.setOnClickListener(this);
		linXiaoliang.setOnClickListener(this);
		linPrice.setOnClickListener(this);
		// Must run after searlistview is looked up, because change() sets the adapter on it.
		change();
		searlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the list field, which is the same list the current adapter was
				// built from.
				Map<String, Object> map = list.get(arg2);
				Map searmap = new HashMap();
				searmap.put("request", "goods");
				searmap.put("goods_id", map.get("id"));
				ShopControler.getInstance().sendProductInfo(searmap);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_fanhui:
			finish();
			break;
		case R.id.search_renqil:
			// Each sort option shows only its own marker, clears the DataCenter search flag, and
			// searches again with its own search_type.
			imageRenqi.setVisibility(View.VISIBLE);
			imageXiaoliang.setVisibility(View.GONE);
			imagePrice.setVisibility(View.GONE);
			DataCenter.getInstance().setSearch(false);
			Map renmap = new HashMap();
			renmap.put("request", "shop_search");
			renmap.put("search_type", "best");
			renmap.put("keywords", word);
			HomeControler.getInstance().sendShopSearchResultList(renmap);
			break;
		case R.id.search_xiaoliangl:
			imageRenqi.setVisibility(View.GONE);
			imageXiaoliang.setVisibility(View.VISIBLE);
			imagePrice.setVisibility(View.GONE);
			DataCenter.getInstance().setSearch(false);
			Map xioamap = new HashMap();
			xioamap.put("request", "shop_search");
			xioamap.put("search_type", "hot");
			xioamap.put("keywords", word);
			HomeControler.getInstance().sendShopSearchResultList(xioamap);
			break;
		case R.id.search_jiagel:
			imageRenqi.setVisibility(View.GONE);
			imageXiaoliang.setVisibility(View.GONE);
			imagePrice.setVisibility(View.VISIBLE);
			DataCenter.getInstance().setSearch(false);
			Map pricemap = new HashMap();
			pricemap.put("request", "shop_search");
			pricemap.put("search_type", "price");
			pricemap.put("keywords", word);
			HomeControler.getInstance().sendShopSearchResultList(pricemap);
			break;
		}
	}

	/**
	 * Reloads the results from DataCenter and builds a new adapter. A null list keeps the previous
	 * list and adapter.
	 */
	public void change() {
		List<Map<String, Object>> newList = DataCenter.getInstance().getSearchList();
		if (newList != null) {
			list = newList;
			searchadapter = new SearchReAdapter(this, list);
			searlistview.setAdapter(searchadapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with HomeControler on every resume.
		HomeControler.getInstance().setAct(this);
	}
}
