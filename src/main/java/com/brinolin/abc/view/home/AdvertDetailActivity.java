/*
 * Shows an advert's detail from the map that DataCenter.getAdvertDetail() returns. adType "2", and
 * adType "3" with adLayout "0", fill the first grid; adType "3" with adLayout "1" fills the
 * second, and each case sets its own title. In every branch the "topic" entries are turned, index
 * for index, into picture URLs for AdverDetailAdapter and ad_url values in detailUrl. Tapping a
 * cell sends a goods product-info request through ShopControler. The static adverde holds the
 * instance stored by onCreate for getInstance.
 */
package com.brinolin.abc.view.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertDetailActivity extends Activity {
	private static AdvertDetailActivity adverde;
	private GridView listviewAdvert;
	private GridView listviewAdvert1;
	private List<String> listurl;
	private List<String> detailUrl;
	private List<String> listurl1;
	private List<String> detailUrl1;
	private Button buttonBack;
	private TextView title;
	private Map<String, Object> result;
	/**
	 * Each entry supplies pictureUrl, ad_url and ad_ref_id. The click handlers read it by grid
	 * position, so its order must match listurl.
	 */
	private List<Map<String, Object>> advertUrl;
	/**
	 * Returns the screen stored by onCreate, or constructs a bare instance when none has been
	 * stored yet.
	 */
	public static AdvertDetailActivity getInstance(){
		if (adverde == null) {
			adverde = new AdvertDetailActivity();
		}
		return adverde;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertdetail);
		adverde=this;
		buttonBack = (Button) findViewById(R.id.advert_fanhui);
		title = (TextView) findViewById(R.id.advertdetail_title);
		listviewAdvert = (GridView) findViewById(R.id.homeadvertlist);
		listviewAdvert1 = (GridView) findViewById(R.id.homeadvertlist1);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AdvertDetailActivity.this.finish();
			}
		});
		
		listurl = new ArrayList<String>();
		detailUrl = new ArrayList<String>();
		listurl1 = new ArrayList<String>();
		detailUrl1 = new ArrayList<String>();
		// Starts as an empty list and is replaced by the "topic" value only when result is
		// non-null; that value may itself be null, which the branches below check.
		advertUrl = new ArrayList<Map<String, Object>>();
		result = (Map<String, Object>) DataCenter.getInstance()
				.getAdvertDetail();
		// With no advert detail, both grids stay as the layout defines them and the title keeps
		// its layout text.
		if (result != null) {
			// String.valueOf turns a missing key into the text "null", so the equals checks below
			// fail instead of throwing. Any adType other than "2" or "3" leaves the title and
			// grids untouched.
			String adtype = String.valueOf(result.get("adType"));
			String adLayout = String.valueOf(result.get("adLayout"));
			advertUrl = (List<Map<String, Object>>) result.get("topic");
			if (adtype.equals("2")) {
				title.setText("单页广告");
				listviewAdvert.setVisibility(android.view.View.VISIBLE);
				listviewAdvert1.setVisibility(android.view.View.GONE);
				if (advertUrl != null) {
					for (int i = 0; i < advertUrl.size(); i++) {
						detailUrl.add(String
								.valueOf(advertUrl.get(i).get("ad_url")));
						// The picture path is appended to a fixed ad host, so an entry without
						// pictureUrl produces a URL ending in "null".
						listurl.add("http://ads.example/ABCOPA/"
								+ advertUrl.get(i).get("pictureUrl"));
					}
					AdverDetailAdapter adapter = new AdverDetailAdapter(
							this, listurl);
					listviewAdvert.setAdapter(adapter);
					// A ColorDrawable of 0 is fully transparent, so pressed cells show no
					// highlight.
					listviewAdvert.setSelector(new ColorDrawable(0));
					listviewAdvert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Taps on entries whose ad_ref_id equals "-1" are ignored, and any
							// other value is sent as goods_id. ShopControler receives this
							// activity before the request goes out.
							if (!((Map) advertUrl.get(position)).get("ad_ref_id").equals("-1")){
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("request", "goods");
								map.put("goods_id", ((Map)advertUrl.get(position)).get("ad_ref_id"));
								ShopControler.getInstance().setAct(AdvertDetailActivity.this);
								ShopControler.getInstance().sendProductInfo(map);
							}
						}
					});
				}
			} else if (adtype.equals("3")) {
				title.setText("专题广告");
				// Under adType "3", an adLayout other than "0" or "1" sets only the title and
				// fills neither grid.
				if (adLayout.equals("0")) {
					listviewAdvert.setVisibility(android.view.View.VISIBLE);
					listviewAdvert1.setVisibility(android.view.View.GONE);
					if (advertUrl != null) {
						for (int i = 0; i < advertUrl.size(); i++) {
							detailUrl.add(String.valueOf(advertUrl.get(
									i).get("ad_url")));
							listurl.add("http://ads.example/ABCOPA/"
									+ advertUrl.get(i).get(
											"pictureUrl"));
						}
						AdverDetailAdapter adapter = new AdverDetailAdapter(this,listurl);
						listviewAdvert.setAdapter(adapter);
						listviewAdvert.setSelector(new ColorDrawable(0));
						listviewAdvert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (!((Map) advertUrl.get(position)).get("ad_ref_id").equals("-1")){
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("request", "goods");
									map.put("goods_id", ((Map)advertUrl.get(position)).get("ad_ref_id"));
									ShopControler.getInstance().setAct(AdvertDetailActivity.this);
									ShopControler.getInstance().sendProductInfo(map);
								}
							}
						});
					}
				} else if (adLayout.equals("1")) {
					// Layout "1" swaps which grid is visible and gives the second grid the same
					// URL list and tap rule as the first.
					listviewAdvert1.setVisibility(android.view.View.VISIBLE);
					listviewAdvert.setVisibility(android.view.View.GONE);
					if (advertUrl != null) {
						for (int i = 0; i < advertUrl.size(); i++) {
							detailUrl.add(String.valueOf(advertUrl.get(
									i).get("ad_url")));
							listurl.add("http://ads.example/ABCOPA/"
									+ advertUrl.get(i).get(
											"pictureUrl"));
						}
						AdverDetailAdapter adapter1 = new AdverDetailAdapter(this,listurl);
						listviewAdvert1.setAdapter(adapter1);
						listviewAdvert1.setSelector(new ColorDrawable(0));
						listviewAdvert1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (!((Map) advertUrl.get(position)).get("ad_ref_id").equals("-1")){
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("request", "goods");
									map.put("goods_id", ((Map)advertUrl.get(position)).get("ad_ref_id"));
									ShopControler.getInstance().setAct(AdvertDetailActivity.this);
									ShopControler.getInstance().sendProductInfo(map);
								}
							}
						});
					}
				}
			}
		}
	}
}
