/*
 * Shows the product list for one shop category, with a bar of its sub-categories across the top
 * and three sort buttons. Category id, name, sub-categories and current products are all read from
 * DataCenter. Tapping a sub-category or a sort button builds a "category_list" request and passes
 * it to ShopControler.sendShopgoodsTwoList. The fields goodsid and goodstype carry the chosen
 * category and sort key between those two kinds of tap, so each request uses the other's last
 * choice. change() binds the product list, a row tap requests that product's details, and onResume
 * hands this activity to ShopControler.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.NavigationHorizontalScrollView;
import com.brinolin.abc.view.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目名称：ABC
 * 类名称：ShopTwoActivity 类描述：二级商品列表
 */
public class ShopTwoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;

	private ListView listview;// 二级列表
	private Button imagerenqi;// 人气
	private Button imagexiaoliang;// 销量
	private Button imagejiage;// 价格
	/**
	 * Holds the most recently created activity; getInstance returns it and constructs a new object
	 * only when none has been recorded.
	 */
	private static ShopTwoActivity shop;
	/**
	 * Category id sent as cat_id by the sort buttons; starts as DataCenter's id key and is
	 * replaced whenever a sub-category is tapped.
	 */
	private String goodsid;
	/**
	 * Sub-category maps, each read for "name" (the bar label) and "id"; bar position p maps to
	 * index p-1 because "全部" takes position 0.
	 */
	List<Map<String, Object>> list;
	private TextView tvName;
	private RefreshableView refreListview;
	/**
	 * Products currently bound to listview, indexed by row position in the item click handler.
	 */
	JSONArray array;
	ShopTwoAdapter shopt;
	/**
	 * Current sort key ("best", "hot" or "price"), set by the sort buttons and reused by
	 * sub-category taps; the default matches the popularity button highlighted in onCreate.
	 */
	private String goodstype="best";
	private NavigationHorizontalScrollView scrollView;
	private Map map;
	public static ShopTwoActivity getInstance() {
		if (shop == null) {
			shop = new ShopTwoActivity();
		}
		return shop;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Record this instance first so getInstance() returns it.
		shop = this;
		setContentView(R.layout.shoptwo);
		
		goodsid = DataCenter.getInstance().getIdKey();
		tvName = (TextView) findViewById(R.id.name);
		tvName.setText(DataCenter.getInstance().getName());

		List<String> lists = new ArrayList<String>();
		String all ="全部";
		list = DataCenter.getInstance().getShapTypeList();
		
		// With no sub-categories the nav bar shows only "全部", and everything else is wired up as
		// usual.
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		}
		lists.add(all);//在第一个加入全部 
		for (int i = 0; i < list.size(); i++) {
			String strs = (String) list.get(i).get("name");
			lists.add(strs);
		}

		ivBack = (ImageView) findViewById(R.id.ivBack);//返回按钮
		ivBack.setOnClickListener(this);

        scrollView=(NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        scrollView.setAdapter(new NavigationAdapter(this,  lists));
        
		listview = (ListView) findViewById(R.id.shoptwo_list);
		imagerenqi = (Button) findViewById(R.id.shoptwo_renqi);
		// Popularity starts highlighted to agree with the default goodstype "best".
		imagerenqi.setBackgroundResource(R.drawable.leftxz);
		imagerenqi.setTextColor(getResources().getColor(R.color.white));
		imagexiaoliang = (Button) findViewById(R.id.shoptwo_xiaoliang);
		imagejiage = (Button) findViewById(R.id.shoptwo_jiage);

		imagerenqi.setOnClickListener(this);
		imagexiaoliang.setOnClickListener(this);
		imagejiage.setOnClickListener(this);
		
        map=DataCenter.getInstance().getShopTwoList();
        
        scrollView.setOnItemClickListener(new NavigationHorizontalScrollView.OnItemClickListener() {
			
			@Override
			public void click(int position) {
				Log.i("position", position+"");
				// 传入入参以及当前type 返回get 数据
				DataCenter.getInstance().setShopIn(false);
				Map map=new HashMap<>();
				map.put("request", "category_list");
				map.put("type", goodstype);
				// Example: with sub-categories [A, B], tapping position 2 sends B's id, while
				// position 0 sends the parent category id; goodsid is updated so a later sort tap
				// queries the same category.
				if(position==0){
					map.put("cat_id",DataCenter.getInstance().getIdKey());
					goodsid = DataCenter.getInstance().getIdKey();
				}else{
					map.put("cat_id",list.get(position-1).get("id"));
					goodsid = list.get(position-1).get("id")+"";
				}
				// Each request asks for page 1; this path sends place "locate" while the sort
				// buttons send "home".
				map.put("page", 1);	
				map.put("place", "locate");	
				ShopControler.getInstance().sendShopgoodsTwoList(map);

			}
		});
        
		// Binds whatever product list DataCenter holds at creation; it needs listview to have been
		// found first.
		change();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row positions index array directly, and array is the one bound by the latest
				// change(), so they match the adapter's rows.
				Map map = (Map) array.get(position);
				// The row's thumbnail URL is stored in DataCenter before the goods detail request
				// is sent by id.
				DataCenter.getInstance().setIconUrl(String.valueOf(map.get("thumb")));
				Map mapinfo = new HashMap();
				mapinfo.put("request", "goods");
				mapinfo.put("goods_id", map.get("id"));
				ShopControler.getInstance().sendProductInfo(mapinfo);

			}
		});

		refreListview = (RefreshableView) findViewById(R.id.refreshable_view);
		refreListview.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Pull-to-refresh only waits three seconds and then closes the refresh header;
					// no request is sent.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreListview.finishRefreshing();
			}
		}, 0);

	}

	@Override
	public void onClick(View v) {

		// Every sort branch follows the same steps: record goodstype, request page 1 of goodsid in
		// that order, then mark the pressed segment (xz drawable, white text) and reset the other
		// two (zc drawable, black text).
		if (v.getId() == R.id.shoptwo_renqi) {
			goodstype="best";
			// 传入入参以及type 等于best 返回get 数据
			DataCenter.getInstance().setShopIn(false);
			Map map = new HashMap();
			map.put("request", "category_list");
			map.put("type", "best");
			map.put("cat_id", goodsid);
			map.put("page", 1);
			map.put("place", "home");
			ShopControler.getInstance().sendShopgoodsTwoList(map);

			imagerenqi.setBackgroundResource(R.drawable.leftxz);
			imagexiaoliang.setBackgroundResource(R.drawable.centerzc);
			imagejiage.setBackgroundResource(R.drawable.rightzc);

			imagerenqi.setTextColor(getResources().getColor(R.color.white));
			imagexiaoliang.setTextColor(getResources().getColor(R.color.black));
			imagejiage.setTextColor(getResources().getColor(R.color.black));

		} else if (v.getId() == R.id.shoptwo_xiaoliang) {
			goodstype="hot";
			// 传入入参以及type 等于hot 返回get数据
			DataCenter.getInstance().setShopIn(false);
			Map map = new HashMap();
			map.put("request", "category_list");
			map.put("type", "hot");
			map.put("cat_id", goodsid);
			map.put("page", 1);
			map.put("place", "home");
			ShopControler.getInstance().sendShopgoodsTwoList(map);

			imagexiaoliang.setBackgroundResource(R.drawable.centerxz);
			imagejiage.setBackgroundResource(R.drawable.rightzc);
			imagerenqi.setBackgroundResource(R.drawable.leftzc);

			imagexiaoliang.setTextColor(getResources().getColor(R.color.white));
			imagerenqi.setTextColor(getResources().getColor(R.color.black));
			imagejiage.setTextColor(getResources().getColor(R.color.black));

		} else if (v.getId() == R.id.shoptwo_jiage) {
			goodstype="price";
			// 传入入参以及type 等于price 返回get数据
			DataCenter.getInstance().setShopIn(false);
			Map map = new HashMap();
			map.put("request", "category_list");
			map.put("type", "price");
			map.put("cat_id", goodsid);
			map.put("page", 1);
			map.put("place", "home");
			ShopControler.getInstance().sendShopgoodsTwoList(map);

			imagexiaoliang.setBackgroundResource(R.drawable.centerzc);
			imagejiage.setBackgroundResource(R.drawable.rightxz);
			imagerenqi.setBackgroundResource(R.drawable.leftzc);

			imagejiage.setTextColor(getResources().getColor(R.color.white));
			imagexiaoliang.setTextColor(getResources().getColor(R.color.black));
			imagerenqi.setTextColor(getResources().getColor(R.color.black));

		}else if (v.getId() == R.id.ivBack) {
			finish();
		}
	}

	// ListView更新
	public void change() {
		// A new ShopTwoAdapter is built over DataCenter's type list on each call, rather than the
		// existing adapter being updated.
		array = DataCenter.getInstance().getTypeList();
		shopt = new ShopTwoAdapter(ShopTwoActivity.this.getApplicationContext(),
				array);
		listview.setAdapter(shopt);
	}

	protected void onResume() {
		super.onResume();
		// Runs each time this screen returns to the front, so ShopControler holds this instance
		// while it is visible.
		ShopControler.getInstance().setAct(this);
	}

	/**
	 * Supplies the sub-category bar labels; each item view is the navigation_item layout cast to a
	 * TextView, and a supplied convertView is reused.
	 */
	class NavigationAdapter extends BaseAdapter{
		
		Context mContext;
		List<String> navs;
		
		public NavigationAdapter(Context context,List<String> data){
			mContext=context;
			navs=data;
		}
        @Override
        public int getCount() {
        	Log.i("Shop", "twosize"+navs.size());
            return navs.size();
        }
        @Override
        public Object getItem(int position) {
            return navs.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	if(convertView==null){
        		convertView=LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.navigation_item, null);
        	}
        	((TextView) convertView).setText(navs.get(position));
            return convertView;
        }
	}
	/**
	 * Public hooks that toast a failed request (error) or an empty stock result (listnull), using
	 * the instance from getInstance().
	 */
	public void error() {
		Toast.makeText(getInstance(), "请求错误！", 1000).show();
	}
	public void listnull(){
		Toast.makeText(getInstance(), "暂无库存！", 1000).show();
	}
	}
