/*
 * Shows one product from the product map and picture array that DataCenter already holds, and
 * sends the user's buy, add-to-cart, collect, share and detail requests through ShopControler.
 * setupView fills the views and the picture carousel, and onClick routes each tap. Units added
 * with btn_add are only counted locally in num; they are sent as one cart request when the user
 * leaves by the back button, the back key or btn_shop. ShopControler is pointed at this screen in
 * onCreate, onResume and before most requests, so its replies reach the public callbacks
 * cartgoodsadd, goodscollection, evaluat and shareresult. Login is read from the "userid"
 * preferences, where an id of 0 means the user is not logged in.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.SearchResultActivity;
import com.brinolin.abc.view.home.AdvertDetailActivity;
import com.brinolin.abc.view.home.ScrollImage;
import com.brinolin.abc.view.home.Shopandmall;
import com.brinolin.abc.view.my.AllOrderActivity;
import com.brinolin.abc.view.my.DefferentOrder;
import com.brinolin.abc.view.my.DiscussGoodseat;
import com.brinolin.abc.view.my.MyStoreActivty;
import com.brinolin.abc.view.my.OrderDetailActivity;
import com.brinolin.abc.view.my.WaitDiscussActivity;
import com.brinolin.abc.view.my.WaitGoodandEatActivity;
import com.brinolin.abc.view.my.WaitPayOrder;
import com.brinolin.abc.view.my.WaitimportProActivity;
import com.brinolin.abc.vo.Productvo;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class ProductInfoActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private Button imagefanhui;
	private ScrollImage scrollImage;
	private Button btnClose;
	private Button btnShareduanx, btnShareTencentWeibo;
	List<Productvo> pdlist;
	private TextView tvProductName, tvPrice, tvMarketPrice, evaluteNum,
			tvCountComment;
	private LinearLayout shareLay, llClose;
	private ImageView ivShare;
	Productvo pd;
	Productvo pd1;
	private SlidingMenu menu;
	private RelativeLayout quest, rel_instruc, rel_pdetial, rel_userComment;
	private LinearLayout ll_coutent;
	private Button btnShareSinaWeibo;
	/**
	 * Set to the live screen in onCreate and read by getInstance, which other screens and this
	 * class use to reach it.
	 */
	private static ProductInfoActivity product;
	private ImageView iv_collection;
	private String goods_collection;
	private TextView shichangjia;
	/**
	 * Joined to the ShareSDK cache directory in initImagePath to form TEST_IMAGE.
	 */
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	private AsyncBitmapLoader1 loader;
	/**
	 * Units the user has asked for with btn_add that have not yet been sent. It is sent as "count"
	 * in the cart request and set back to 0 once that request is made.
	 */
	private int num = 0;
	/**
	 * String form of the top-level "goods_limit" value. It holds "null" when the key is absent,
	 * because String.valueOf turns a null into that text.
	 */
	private String googs_limit;
	/**
	 * The "goods" sub-map of the product map, used for the name, price and goods_id.
	 */
	Map<String, Object> list;
	JSONArray mapPic;
	private Button btnBuy;
	private Button btnAdd;
	private Map map;
	private Button btnShop;
	/**
	 * Path of the cached share image, or null if it could not be written.
	 */
	public static String TEST_IMAGE;
	/**
	 * Refreshed from DataCenter's icon URL at the start of every onClick; setupView stores that
	 * URL from "goods_thumb".
	 */
	private String url = "";

	/**
	 * Returns the instance stored by onCreate. If onCreate has not run yet, it builds a bare
	 * instance that has no window.
	 */
	public static ProductInfoActivity getInstance() {
		if (product == null) {
			product = new ProductInfoActivity();
		}
		return product;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productinfo);
		product = this;
		// Points the controller at this screen so that its replies reach the callbacks below.
		ShopControler.getInstance().setAct(this);
		// The menu must exist before the worker thread below posts message 1, because
		// handleMessage calls menu.triggerItem.
		menu();

		ShareSDK.initSDK(this);

		// Writes the image file off the main thread. It then posts message 1 through UIHandler
		// about 100 ms later, and handleMessage receives it on the UI side.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100, ProductInfoActivity.this);
			}
		}.start();

		// Must be created before setupView, which uses the loader for every picture.
		loader = new AsyncBitmapLoader1();
		imagefanhui = (Button) findViewById(R.id.product_fanhui);
		imagefanhui.setOnClickListener(this);
		setupView();
		// This runs after setupView, so the empty listener replaces the one setupView set on btn3,
		// and taps on it do nothing.
		btnShareTencentWeibo = (Button) findViewById(R.id.btn3);
		btnShareTencentWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnShareSinaWeibo = (Button) findViewById(R.id.btn4);
		btnShareSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Builds the cache path and writes the bundled picture as a JPEG the first time only. If
	 * saveJpeg reports failure or anything is thrown, TEST_IMAGE is set to null.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(
					this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				file.createNewFile();
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Reads the product map from DataCenter, which must be non-null. If there is no picture array,
	 * it returns at once, leaving the text, properties and every listener below unset.
	 */
	@SuppressWarnings("unchecked")
	private void setupView() {

		map = DataCenter.getInstance().getProductInfoMap();
		list = (Map<String, Object>) map.get("goods");

		iv_collection = (ImageView) findViewById(R.id.product_shoucang);
		iv_collection.setOnClickListener(this);
		scrollImage = (ScrollImage) findViewById(R.id.productinfo_image);
		/* 创建list封装数据 */
		List<ImageView> listBitmap = new ArrayList<ImageView>();

		mapPic = DataCenter.getInstance().getArray();
		if(mapPic==null){
			return;
		}
		// 循环将map中的照片读出来放到imagelist中
		for (int i = 0; i < mapPic.size(); i++) {
			// Each carousel view is built on MainActivity's context rather than this screen's.
			ImageView img1 = new ImageView(MainActivity.getInstance());
			String pcurl = (String) mapPic.get(i);
			Log.i("productpic", "pcurl" + pcurl);
			// loadBitmap returns a bitmap at once when it has one and otherwise null. In the null
			// case the default picture is shown, and the callback swaps in the real image when it
			// arrives.
			Bitmap bitmap = loader.loadBitmap(img1, pcurl,
					new AsyncBitmapLoader1.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});

			Log.i("Shop", "bitmap" + bitmap);
			if (bitmap == null) {
				img1.setImageResource(R.drawable.addefault);
			} else {
				img1.setImageBitmap(bitmap);
			}
			listBitmap.add(img1);

		}

		scrollImage.setBitmapList(listBitmap);
		scrollImage.start(6000);
		scrollImage.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		quest = (RelativeLayout) findViewById(R.id.rel_quest);
		quest.setOnClickListener(this);

		rel_instruc = (RelativeLayout) findViewById(R.id.rel_intf);
		rel_instruc.setOnClickListener(this);

		rel_pdetial = (RelativeLayout) findViewById(R.id.rel_padetial);
		rel_pdetial.setOnClickListener(this);

		rel_userComment = (RelativeLayout) findViewById(R.id.productinfo_re);
		rel_userComment.setOnClickListener(this);

		ivShare = (ImageView) findViewById(R.id.product_fenxiang);
		ivShare.setOnClickListener(this);

		btnClose = (Button) findViewById(R.id.quxiao);
		btnClose.setOnClickListener(this);

		btnShareduanx = (Button) findViewById(R.id.btn1);
		btnShareduanx.setOnClickListener(this);

		btnShareTencentWeibo = (Button) findViewById(R.id.btn3);
		btnShareTencentWeibo.setOnClickListener(this);

		shareLay = (LinearLayout) findViewById(R.id.share_lay);

		llClose = (LinearLayout) findViewById(R.id.ll_close);
		llClose.setOnClickListener(this);

		shichangjia = (TextView) findViewById(R.id.productinfo_yuanjia);
		// shichangjia and tvMarketPrice are the same view, so the market price set below is drawn
		// with a strike-through.
		shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		tvProductName = (TextView) findViewById(R.id.productinfo_name);
		tvPrice = (TextView) findViewById(R.id.productinfo_xianjia);
		tvMarketPrice = (TextView) findViewById(R.id.productinfo_yuanjia);
		evaluteNum = (TextView) findViewById(R.id.productinfo_pingjiashu);
		tvCountComment = (TextView) findViewById(R.id.comment);
		ll_coutent = (LinearLayout) findViewById(R.id.coutents);
		btnShop = (Button) findViewById(R.id.btn_shop);

		if (list != null) {
			tvProductName.setText(list.get("name") + "");
			tvPrice.setText(list.get("price") + "");
			tvMarketPrice.setText(list.get("market_price") + "");
			// The stock limit comes from the outer map, not from the "goods" sub-map. The
			// comment-count view is filled with this value.
			googs_limit = String.valueOf(map.get("goods_limit"));
			Log.i("sdafasda", list.get("count_comment") + "");
			tvCountComment.setText(googs_limit);
			evaluteNum.setText("(" + list.get("count_comment") + ")");
			int count;
			// Turns the limit into a number for the visibility choice. For example, "5" gives
			// count 5 and btn_shop is shown, while a missing key ("null") gives 0 and btn_shop is
			// hidden. Text that is not a number makes parseInt throw.
			if(googs_limit.equals("null")){
				 count=0;
			}
			else{
				 count = Integer
					.parseInt(googs_limit);
			}
			DataCenter.getInstance().setIconUrl(
					map.get("goods_thumb") + "");
			if (count != 0) {
				btnShop.setVisibility(View.VISIBLE);
			} else {
				btnShop.setVisibility(View.GONE);
			}
		}
		btnShop.setOnClickListener(this);

		// The "properties" array is assumed to be present. Each entry adds one small black line,
		// so name "color" with values "red" shows as "color:red".
		JSONArray arr = (JSONArray) map.get("properties");
		Log.i("name", "" + arr);
		for (int i = 0; i < arr.size(); i++) {
			Map map1 = (Map) arr.get(i);
			String name = (String) map1.get("name");
			Log.i("name", name + "");
			String values = (String) map1.get("values");
			Log.i("name", values + "");
			TextView tv = new TextView(this);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(11f);
			tv.setText(name + ":" + values);
			ll_coutent.addView(tv);

		}

		btnBuy = (Button) findViewById(R.id.btn_buy);
		btnBuy.setOnClickListener(this);

		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		url = DataCenter.getInstance().getIconUrl();
		Intent it;

		switch (v.getId()) {

		case R.id.ll_close:
			shareLay.setVisibility(View.GONE);
			break;
		case R.id.btn_buy:

			SharedPreferences share = getInstance().getSharedPreferences(
					"userid", MODE_PRIVATE);
			if (share != null) {
				int userid = share.getInt("id", 0);
				if (userid != 0) {
					// Only the exact text "0" stops the purchase here; a "null" limit passes.
					if (googs_limit.equals("0")) {
						Toast.makeText(getInstance(), "对不起！该商品没有库存！", 500)
								.show();
						break;
					}
					// Clears the shop-car flag in DataCenter, then opens BuyNowGoodsActivity with
					// the goods fields as string extras.
					DataCenter.getInstance().setShopCarIn(false);
					Intent itent1 = new Intent(this, BuyNowGoodsActivity.class);
					itent1.putExtra("id", list.get("goods_id") + "");
					itent1.putExtra("name", list.get("name") + "");
					itent1.putExtra("url", url);
					itent1.putExtra("price", list.get("price") + "");
					itent1.putExtra("limit", googs_limit);
					startActivity(itent1);
				}

				else {
					Intent intent1 = new Intent();
					intent1.setClass(getInstance(), LoginActivity.class);
					startActivity(intent1);
				}
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(getInstance(), LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.quxiao:
			shareLay.setVisibility(View.GONE);
			break;
		// Same flow as the back key. With pending units and a logged-in user, the first tap only
		// sends them and resets num, and a second tap finishes the screen. If the user is logged
		// out, login opens and num is kept.
		case R.id.product_fanhui:
			DataCenter.getInstance().setAddgoods("0");
			if (num > 0) {
				SharedPreferences sharelogin = getSharedPreferences("userid",
						MODE_PRIVATE);
				if (sharelogin != null) {
					int userid = sharelogin.getInt("id", 0);
					if (userid == 0) {
						Intent intent1 = new Intent();
						intent1.setClass(getInstance(), LoginActivity.class);
						startActivity(intent1);
						break;
					} else {
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("userId", String.valueOf(userid));
						map2.put("goodsId", list.get("goods_id").toString());
						map2.put("goodsName", list.get("name").toString());
						map2.put("price", list.get("price").toString());
						map2.put("goodsThumb", url);
						map2.put("count", String.valueOf(num));
						map2.put("platform", "Android");
						// Replies to this request go to MainActivity, not to this screen.
						ShopControler.getInstance().setAct(
								MainActivity.getInstance());
						ShopControler.getInstance().SenqCartGoodsAdd(map2);
						num = 0;
						break;
					}
				} else {
					break;
				}
			}
			finish();

			break;
		// Sends a collect request; the result comes back through goodscollection. When no
		// preferences object is returned, nothing happens.
		case R.id.product_shoucang:
			SharedPreferences sharelogin1 = getSharedPreferences("userid",
					MODE_PRIVATE);
			if (sharelogin1 != null) {
				int userid = sharelogin1.getInt("id", 0);
				if (userid != 0) {
					DataCenter.getInstance().setStoreadd("0");

					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					map.put("goodsId", list.get("goods_id").toString());
					map.put("type", "1");
					map.put("goodsName", list.get("name").toString());
					map.put("description", "");
					map.put("goodsThumb", url);
					map.put("price", String.valueOf(list.get("price")));
					map.put("marketprice", String.valueOf(list.get("market_price")));

					ShopControler.getInstance().setAct(this);
					ShopControler.getInstance().SenqGoodsCollectAdd(map);
				} else {
					Intent intent1 = new Intent();
					intent1.setClass(getInstance(), LoginActivity.class);
					startActivity(intent1);
				}

			}
			break;
		// Uses the cached share texts if DataCenter already has them. Otherwise it requests them,
		// and shareresult shows the share later.
		case R.id.product_fenxiang:
			DataCenter.getInstance().setDefferentshare("1");
			JSONArray shareresult = DataCenter.getInstance().getShareresult();
			if (shareresult == null) {
				ShopControler.getInstance().setAct(this);
				ShopControler.getInstance().sendShareAddress();
			} else {
				shareresult();

			}

			break;
		// Adds one unit per tap, up to the stock limit, comparing the limit as text. With limit
		// "3", num goes 0, 1, 2, 3, and the next tap only shows a toast. A "null" limit never
		// matches, so num has no upper bound here.
		case R.id.btn_add:

			if (googs_limit.equals("0")) {
				Toast.makeText(getInstance(), "对不起！该商品没有库存！", 500).show();
				break;
			} else {
				SharedPreferences sharelogin = getSharedPreferences("userid",
						MODE_PRIVATE);

				if (sharelogin != null) {
					int userid = sharelogin.getInt("id", 0);
					if (userid == 0) {
						Intent intent1 = new Intent();
						intent1.setClass(getInstance(), LoginActivity.class);
						startActivity(intent1);
						break;

					} else {
						// Because the check is for equality only, num stops exactly at the limit
						// and never passes it while the limit is numeric.
						if (googs_limit.equals(String.valueOf(num))) {
							Toast.makeText(this, "对不起,购买数量不能大于库存数量!", 500).show();

						} else {
							num++;
							Toast.makeText(this, "已添加" + num + "件商品", 500)
									.show();
						}
						
					}

				}
			}
			break;
		// Tags the request as a goods request in DataCenter, then asks for the "goods_desc" text
		// of this goods_id.
		case R.id.rel_padetial:
			DataCenter.getInstance().setGoodscoupon("goods");

			Map map1 = new HashMap();
			map1.put("request", "goods_desc");
			map1.put("goods_id", list.get("goods_id") + "");
			ShopControler.getInstance().sendProductDetials(map1);

			break;

		case R.id.productinfo_re:
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("request", "get_comment");
			map5.put("goods_id", list.get("goods_id") + "");
			ShopControler.getInstance().sendGetComment(map5);
			break;

		case R.id.rel_quest:
			it = new Intent(this, QuestAcyivity.class);
			startActivity(it);
			break;

		case R.id.rel_intf:
			it = new Intent(this, InstructionActivity.class);
			startActivity(it);
			break;

		// With pending units, it sends them with this screen as the reply target and resets num.
		// With none, it switches the app to the cart and finishes the screens listed below.
		case R.id.btn_shop:
			DataCenter.getInstance().setAddgoods("1");
			if (num > 0) {
				SharedPreferences sharelogin = getSharedPreferences("userid",
						MODE_PRIVATE);
				if (sharelogin != null) {
					int userid = sharelogin.getInt("id", 0);
					if (userid == 0) {
						Intent intent1 = new Intent();
						intent1.setClass(getInstance(), LoginActivity.class);
						startActivity(intent1);
						break;
					} else {
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("userId", String.valueOf(userid));
						map2.put("goodsId", list.get("goods_id").toString());
						map2.put("goodsName", list.get("name").toString());
						map2.put("price", list.get("price").toString());
						map2.put("goodsThumb", url);
						map2.put("count", String.valueOf(num));
						map2.put("platform", "Android");
						ShopControler.getInstance().setAct(this);
						ShopControler.getInstance().SenqCartGoodsAdd(map2);
						num = 0;
						break;
					}
				} else {
					break;
				}
			}

			else {

				// Loads cart view 2 and selects tab 2 in MainActivity, then closes each listed
				// screen through its static getInstance or getIntance.
				ShopCarControler.getInstance().loadView(2, null);
				MainActivity.getInstance().setButton(2);
				ShopTwoActivity.getInstance().finish();
				ProductInfoActivity.getInstance().finish();
				BuyActivity.getInstance().finish();
				AdvertDetailActivity.getInstance().finish();
				Shopandmall.getInstance().finish();
				SearchResultActivity.getIntance().finish();
				SearchActivity.getInstance().finish();
				WaitGoodandEatActivity.getIntance().finish();
				DiscussGoodseat.getIntance().finish();
				OrderDetailActivity.getInstance().finish();
				MyStoreActivty.getIntance().finish();
				WaitPayOrder.getInstance().finish();
				AllOrderActivity.getInstance().finish();
				WaitimportProActivity.getInstance().finish();
				DefferentOrder.getIntance().finish();
				WaitDiscussActivity.getInstance().finish();
				break;
			}

		}

	}

	/**
	 * Other steps point ShopControler at MainActivity, so it is pointed back here each time the
	 * screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ShopControler.getInstance().setAct(this);
	}

	/**
	 * Builds the ShareSDK sliding menu, whose item is triggered by message 1 and whose context is
	 * used by showShare.
	 */
	private void menu() {

		menu = new SlidingMenu(this);
		menu.setMenuItemBackground(R.color.sliding_menu_item_down,
				R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		menu.setAdapter(new MainAdapter(menu));
	}

	/**
	 * Message 1 comes from the startup thread; message 2 shows a reward toast built from arg1.
	 * Returning false tells UIHandler the message was not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			menu.triggerItem(1, 1);
		}
			break;
		case 2: {
			String text = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	/**
	 * Fills a OnekeyShare with fixed title, links, image and location, plus the given text. A
	 * platform is set only when one is given, and silent is passed through unchanged.
	 */
	public void showShare(boolean silent, String platform, String sharetext) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon,
				menu.getContext().getString(R.string.app_name));
		oks.setAddress("");
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText(sharetext);
		oks.setImageUrl("http://www.shop.example/images/icon.png");
		oks.setUrl("http://www.sharesdk.cn");
		oks.setComment(menu.getContext().getString(R.string.share));
		oks.setSite(menu.getContext().getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setVenueName("E购天街");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(menu.getContext());
	}

	/**
	 * Uses the application context, so the toast still shows if this screen has finished.
	 */
	public void cartgoodsadd() {
		Toast.makeText(getApplicationContext(), "加入成功", Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Reads the collect result that the controller stored in DataCenter. "01" swaps the icon and
	 * disables the button so the item cannot be collected twice; null or any other value shows the
	 * failure toast.
	 */
	public void goodscollection() {
		goods_collection = DataCenter.getInstance().getGoodsCollectAdd();
		if (goods_collection == null) {
			Toast.makeText(getApplicationContext(), "该商品收藏失败", 500).show();
		} else {

			if (goods_collection.equals("01")) {
				iv_collection.setBackgroundResource(R.drawable.shoucangno);
				iv_collection.setClickable(false);
				Toast.makeText(getApplicationContext(), "该商品收藏成功", 500).show();
			} else {
				Toast.makeText(getApplicationContext(), "该商品收藏失败", 500).show();
			}
		}

	}

	public void evaluat() {
		Toast.makeText(getInstance(), "该商品暂时没有评价！", Toast.LENGTH_SHORT).show();

	}

	// share step two
	public void shareresult() {

		// Each entry whose shareid is "1" opens a share, so two matching entries open two. Its
		// "msg" is a MessageFormat pattern filled with the product name; for example, "Buy {0}"
		// with name "Tea" gives "Buy Tea".
		JSONArray result = DataCenter.getInstance().getShareresult();
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				JSONObject result1 = (JSONObject) result.get(i);
				if (String.valueOf(result1.get("shareid")).equals("1")) {
					String text = String.valueOf(result1.get("msg"));
					String sharetext = MessageFormat.format(text,
							String.valueOf(list.get("name")));
					showShare(false, null, sharetext);

				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs only for Back; other keys go straight to super. Pending items are sent without
		// calling finish(), and with none the screen finishes first. super.onKeyDown still handles
		// the key in both cases.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Same steps as the product_fanhui tap, except that super.onKeyDown still runs at the end
		// in both branches.
		DataCenter.getInstance().setAddgoods("0");
		if (num > 0) {
			SharedPreferences sharelogin = getSharedPreferences("userid",
					MODE_PRIVATE);
			if (sharelogin != null) {
				int userid = sharelogin.getInt("id", 0);
				if (userid == 0) {
					Intent intent1 = new Intent();
					intent1.setClass(getInstance(), LoginActivity.class);
					startActivity(intent1);
				} else {
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("userId", String.valueOf(userid));
					map2.put("goodsId", list.get("goods_id").toString());
					map2.put("goodsName", list.get("name").toString());
					map2.put("price", list.get("price").toString());
					map2.put("goodsThumb", url);
					map2.put("count", String.valueOf(num));
					map2.put("platform", "Android");
					ShopControler.getInstance().setAct(
							MainActivity.getInstance());
					ShopControler.getInstance().SenqCartGoodsAdd(map2);
					num = 0;
				}
			}
		} else {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
