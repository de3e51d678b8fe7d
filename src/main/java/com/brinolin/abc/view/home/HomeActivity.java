/*
 * Builds the home screen that MainActivity hosts: a banner carousel fed from DataCenter's ad
 * lists, ten function tiles that open other screens according to their label text, and
 * drag-and-drop reordering of those tiles, saved to SharedPreferences. loadView inflates the
 * layout and starts a one-shot location lookup through the Baidu map SDK, which stores the
 * reverse-geocoded address in DataCenter. It then wires the tiles and either requests the banner
 * list or renders the cached one. adverterror, adverurl, advernouseridurl, homeerror and
 * backResult are invoked from outside this class. backResult can start an update download on a
 * worker thread that reports back to the UI thread through a Handler. Dragging shares fromPoint,
 * toPoint and the parallel arrays views, tvs, ivs and points across onLongClick, onTouch, hide,
 * onExchange and exchange.
 */
package com.brinolin.abc.view.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.MyApp;
import com.brinolin.abc.R;
import com.brinolin.abc.Zixing.CaptureActivity;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.my.PayBankinfo;
import com.brinolin.abc.view.shop.BuyActivity;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content is returned from loadView rather than set on this object, and every Context-needing call
 * goes through MainActivity.getInstance(). The class is the long-click and touch listener of every
 * tile.
 */
public class HomeActivity extends ShowView implements OnTouchListener,

OnLongClickListener

{

	/**
	 * loadView sets this to the instance that built the view, so getInstance returns the object
	 * whose fields are populated.
	 */
	private static HomeActivity sharedInstance = null;

	/**
	 * True from a long click on a tile until the next ACTION_UP; onTouch moves the drag image only
	 * while it is set.
	 */
	private boolean isMove = false;

	/**
	 * fromPoint is the index of the tile being dragged, set in onLongClick. toPoint is the index
	 * of the tile under the drag image's centre, set and cleared by hide. -1 means none, and
	 * exchange resets both after every drop.
	 */
	private int fromPoint = -1, toPoint = -1;
	// 可拖拽的元素
	private View[] views = new View[10];
	/**
	 * Parallel to views: slot i holds tile i's label and icon. Clicks dispatch on the label, so
	 * swapping labels and icons between slots moves a function to another tile.
	 */
	private TextView[] tvs = new TextView[10];
	private ImageView[] ivs = new ImageView[10];

	// 每个元素的范围
	private int[][] points = new int[10][10];
	/**
	 * flash plays when a hidden tile reappears or a drop completes; blink plays on the source tile
	 * during a swap preview.
	 */
	private Animation flash, blink;

	/**
	 * The dragged tile's original icon and label (temp_str below), captured in onLongClick before
	 * any preview overwrites them. They restore the source tile when a preview is undone and are
	 * given to the target tile on drop.
	 */
	private Drawable temp_img;

	private String temp_str;
	// 当前触摸点的坐标
	private int x, y;
	// 拖拽控件
	private ImageView dragImageView;
	// 窗口服务
	private WindowManager windowManager;

	/**
	 * Layout of the floating drag image window, in screen coordinates; created by startDrag and
	 * reused by onDrag.
	 */
	private WindowManager.LayoutParams windowParams;

	// 手指在拖拽对象上的落点
	private int dragPointX, dragPointY;
	// 拖拽对象与窗口的偏移
	private int dragOffsetX, dragOffsetY;
	/**
	 * Banner carousel; bannerlist and adverterror give it its image views and click handler.
	 */
	private ScrollImage scrollImage;
	private View v;
	/**
	 * Used by the label checks below: an "id" of 0, the default when absent, is treated as no
	 * logged-in user.
	 */
	private ImageView homePay;

	private TextView textHot1;
	private TextView textHot2;
	private TextView textHot3;
	private ImageView homeCoupon;
	private ImageView homelife;

	private List<Map<String, Object>> listcategoy;
	private List<Map<String, Object>> listGoods;

	/**
	 * Image views handed to the carousel; bannerlist recreates the list, and adverterror appends
	 * to it.
	 */
	private List<ImageView> listBitmap;
	private SharedPreferences share;
	private AsyncBitmapLoader1 asyncImageLoader;
	Ads ad;
	/**
	 * vission, forup, hasup, url and msg are filled by backResult from the update map that
	 * DataCenter holds; list is that map, and down reads "version" from it again.
	 */
	String vission;
	Boolean forup;
	Boolean hasup;
	String url;
	String msg;
	Map<String, Object> list;
	ProgressDialog pBar;
	// 经度and纬度
	private int lat, lon;
	/**
	 * Full-precision coordinates as strings from the latest fix, kept alongside the microdegree
	 * ints lat and lon.
	 */
	String longitude, latitude;
	LocationListener mLocationListener;
	MyApp app;
	private BitmapUtils bitmapUtils;
	private ImageView imageapp;
	/**
	 * The id and type of the popup ad chosen in bannerlist; the popup's click handler in showtp
	 * reads them.
	 */
	private String adId;
	private String adType;

	public HomeActivity() {
	}

	/**
	 * Returns the instance registered by loadView; if loadView has not run, it creates a bare
	 * instance with no inflated view.
	 */
	public static HomeActivity getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new HomeActivity();
		}
		return sharedInstance;
	}

	/** 百度必需的方法 */
	public void getLocate() {
		// The BMapManager lives on the application object, so it is created and initialised only
		// on the first call, with the key from MyApp.mStrKey. Later calls reuse it.
		app = (MyApp) this.getApplication();
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(this.getApplication());
			// 如果使用地图SDK，请初始化地图Activity
			app.mBMapMan.init(app.mStrKey, new MyApp.MyGeneralListener());
		}

		// A new MKSearch is made per call and captured by the listener, so each location fix
		// starts a reverse geocode whose result arrives in MySearchListener.onGetAddrResult.
		final MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapMan, new MySearchListener());

		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {

					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());

					// Trims to at most 10 characters for storage, e.g. "116.40739812" becomes
					// "116.407398". Math.min keeps substring in range for short values such as
					// "0.0".
					String longitude1 = longitude.substring(0, Math.min(10, longitude.length()));

					String latitude1 = latitude.substring(0, Math.min(10, latitude.length()));

					Log.i("longitude", "经度" + longitude1);

					Log.i("latitude", "纬度" + latitude1);

					// 把位置保存为全局数据
					DataCenter.getInstance().getlocate()
							.put("longitude", longitude1);
					DataCenter.getInstance().getlocate()
							.put("latitude", latitude1);

					// GeoPoint takes microdegrees, computed from the untrimmed string: 39.915123 ×
					// 1e6 gives 39915123. The int cast truncates any remaining fraction toward
					// zero.
					lat = (int) (Double.parseDouble(latitude) * 1e6);
					lon = (int) (Double.parseDouble(longitude) * 1e6);

					// 反向地址编码,通过经纬度找到地址信息
					mMKSearch.reverseGeocode(new GeoPoint(lat, lon));
					Log.i("NearAvtivity", lat + "lat" + "lon" + lon);
				}
			}
		};
		// Register for updates, then start the manager. Updates stop after the first successful
		// address in onGetAddrResult, or in onPause.
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mBMapMan.start();

	}

	/**
	 * Only the address callback does anything; the route, bus and POI callbacks are required by
	 * MKSearchListener and left empty.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A nonzero iError means the reverse geocode failed: a toast is shown, and location
			// updates stay registered, so the next fix tries again.
			if (iError != 0) {
				Toast.makeText(MainActivity.getInstance(), "定位失败",
						1000).show();
			} else {
				MKGeocoderAddressComponent kk = result.addressComponents;
				Map<String, String> map = new HashMap<String, String>();

				map.put("province", kk.province);
				map.put("city", kk.city);
				Log.i("Home", "city" + kk.city);
				DataCenter.getInstance().getlocate().put("province", kk.province);
				DataCenter.getInstance().getlocate().put("city", kk.city);
				DataCenter.getInstance().getlocate()
						.put("district", kk.district);
				DataCenter.getInstance().getlocate().put("street", kk.street);
				DataCenter.getInstance().getlocate()
						.put("streetNumber", kk.streetNumber);
				// "locate" joins the parts with no separators, giving province, city, district,
				// street and street number as one string.
				DataCenter.getInstance()
						.getlocate()
						.put("locate",
								kk.province + kk.city + kk.district + kk.street
										+ kk.streetNumber);

				// Unregistering and stopping after the first good address makes the lookup
				// one-shot per getLocate call.
				app.mBMapMan.getLocationManager().removeUpdates(
						mLocationListener);
				app.mBMapMan.stop();

			}

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	/** 百度必需的方法 */
	@Override
	protected void onPause() {
		// Relies on getLocate having created mBMapMan; updates are unregistered and the manager
		// stopped before the superclass pause.
		MyApp app = (MyApp) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		super.onPause();
	}

	/** 轮播图片广告List */
	public void banner() {
		// Fixed request parameters for the ad list; the request goes through HomeControler with
		// MainActivity set as its activity.
		Map<String, String> map = new HashMap<String, String>();
		map.put("branchId", "52");
		map.put("channelName", "Android");
		map.put("regionId", "200");
		HomeControler.getInstance().setAct(MainActivity.getInstance());
		HomeControler.getInstance().SendAdList(map);

	}

	@Override
	public View loadView(Object loadData) {
		// 加载scrollview
		v = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.home_main,
				null);
		// Registering here makes getInstance return this view-owning instance for code that calls
		// back into the home screen.
		sharedInstance = this;
		HomeControler.getInstance().setAct(MainActivity.getInstance());
		// "userid" preferences, read here for the tile click checks; the banner and popup handlers
		// re-read them at click time.
		share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		// Starts a fresh location lookup each time the view is built, which refreshes the
		// coordinates the food and coupon tiles send.
		getLocate();
		// MainActivity's title bar and search button are shared by screens, so the home view
		// resets them to its logo and a search shortcut.
		MainActivity.getInstance().getTexttitle().setText("");
		MainActivity.getInstance().getTexttitle()
				.setBackgroundResource(R.drawable.zhanelogo);
		MainActivity.getInstance().getSearchbutton().setVisibility(View.VISIBLE);
		MainActivity.getInstance().getSearchbutton()
				.setBackgroundResource(R.drawable.souxun);
		MainActivity.getInstance().getSearchbutton().setText("");
		MainActivity.getInstance().getSearchbutton()
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.getInstance(),
								SearchActivity.class);
						MainActivity.getInstance().startActivity(intent);
					}
				});
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		scrollImage = (ScrollImage) v.findViewById(R.id.simage);
		// Must run before the loop below, which dereferences every views[i].
		initScrollView();
		for (int i = 0; i < views.length; i++) {

			// 按元素上的文字决定跳转
			views[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked tile is found by identity, and its label text, not its slot,
					// decides the action. After dragging "吃" into slot 2, a tap on slot 2 still
					// runs the "吃" branch.
					for (int i = 0; i < views.length; i++) {
						if (v.equals(views[i])) {
							String str = (String) tvs[i].getText().toString();
							// Marks the coupon request type "coupon_eat" in DataCenter, then
							// requests the business list using the coordinates that getLocate
							// stored.
							if ("吃".equals(str)) {
								// 附近美食
								DataCenter.getInstance().setCouponEatBuy("coupon_eat");
								Map<String, String> map = new HashMap<String, String>();
								map.put("request", "coupon_business_list");
								map.put("request_lon",
										DataCenter.getInstance().getlocate()
												.get("longitude"));
								map.put("request_lat",
										DataCenter.getInstance().getlocate()
												.get("latitude"));
								map.put("request_type", DataCenter.getInstance()
											.getCouponEatBuy());
								ShopControler.getInstance().setAct(MainActivity.getInstance());
								ShopControler.getInstance().sendEatListeat(map);

							} else if ("购".equals(str)) {
								// 购物
								DataCenter.getInstance().setShopandbuy("1");
								Intent intentbuy = new Intent();
								intentbuy.setClass(MainActivity.getInstance(),BuyActivity.class);
								MainActivity.getInstance().startActivity(intentbuy);
							} else if ("财".equals(str)) {
								// 理财
								Intent intent6 = new Intent();
								// Opens MoneyWebView with a fixed page passed as the "airurl"
								// extra and the label as its title.
								String str2 = "http://m.bank.example/touch/lc/";
								intent6.putExtra("titletext", "财");
								intent6.putExtra("airurl",  str2);
								intent6.setClass(MainActivity.getInstance(),
										MoneyWebView.class);
								MainActivity.getInstance().startActivity(intent6);

							} else if ("行".equals(str)) {
								// 出行
								Intent intent4 = new Intent(
										MainActivity.getInstance(),
										LifeEntertainment.class);
								// "行" and "玩" open the same LifeEntertainment screen,
								// distinguished only by the "homelocate" extra, "go" or "play".
								intent4.putExtra("homelocate", "go");
								MainActivity.getInstance().startActivity(intent4);
							} else if ("玩".equals(str)) {
								// 去玩
								Intent intent5 = new Intent(
										MainActivity.getInstance(),
										LifeEntertainment.class);
								intent5.putExtra("homelocate", "play");
								MainActivity.getInstance().startActivity(intent5);

							} else if ("秒杀".equals(str)) {

								// 秒杀
								if (share != null) {
									int idkong = share.getInt("id", 0);
									if (idkong != 0) {
										// For example, id 42, username "u1" and phone "123" give a
										// query of user_id=42&user_name=u1&mobile=123&email=.
										String url1 = "http://www.pay.example/eInstant/www/index.php?user_id="
												+ share.getInt("id", 0)
												+ "&user_name="
												+ share.getString("username", "")
												+ "&mobile="
												+ share.getString("phone", "")
												+ "&email=";
										Log.i("Air", url1);
										DataCenter.getInstance().setNopaybankinfo(url1);

										Intent intent6 = new Intent();
										intent6.setClass(MainActivity.getInstance(),
														PayBankinfo.class);
										MainActivity.getInstance().startActivity(intent6);
									} else {
										String url1 = "http://www.pay.example/eInstant/www/index.php?user_id="
												+ ""
												+ "&user_name="
												+ share.getString("username", "")
												+ "&mobile="
												+ share.getString("phone", "")
												+ "&email=";
										Log.i("Air", url1);
										DataCenter.getInstance().setNopaybankinfo(url1);

										Intent intent6 = new Intent();
										intent6.setClass(MainActivity.getInstance(),
														PayBankinfo.class);
										MainActivity.getInstance().startActivity(intent6);

									}

								} else {

									String url1 = "http://www.pay.example/eInstant/www/index.php?user_id="
											+ ""
											+ "&user_name="
											+ ""
											+ "&mobile="
											+ ""
											+ "&email=";
									DataCenter.getInstance().setNopaybankinfo(url1);

									Intent intent6 = new Intent();
									intent6.setClass(MainActivity.getInstance(),
													PayBankinfo.class);
									MainActivity.getInstance().startActivity(intent6);

								}

							} else if ("优惠券".equals(str)) {
								// 优惠券

								DataCenter.getInstance().setCouponEatBuy("coupon_coupon");
								// Same request as the "吃" tile, except the coupon type is
								// "coupon_coupon".
								Map<String, String> map = new HashMap<String, String>();
								map.put("request", "coupon_business_list");
								map.put("request_lon",
										DataCenter.getInstance().getlocate()
												.get("longitude"));
								map.put("request_lat",
										DataCenter.getInstance().getlocate()
												.get("latitude"));
								map.put("request_type", DataCenter.getInstance()
											.getCouponEatBuy());
								ShopControler.getInstance().setAct(MainActivity.getInstance());
								ShopControler.getInstance().sendEatListeat(map);
							} else if ("随手付".equals(str)) {
								// 随手付
								Intent in1 = new Intent(
										MainActivity.getInstance(),
										CaptureActivity.class);
								MainActivity.getInstance().startActivity(in1);
							} else if ("生活帮".equals(str)) {
								// 娱乐生活
								if (share != null) {
									int idkong = share.getInt("id", 0);
									if (idkong != 0) {

										Intent in = new Intent(
												MainActivity.getInstance(),
												PayMentActivity.class);
										MainActivity.getInstance().startActivity(in);
									} else {
										Intent intent = new Intent();
										intent.setClass(
												MainActivity.getInstance(),
												LoginActivity.class);
										MainActivity.getInstance().startActivity(
												intent);
									}

								} else {
									Intent intent = new Intent();
									intent.setClass(MainActivity.getInstance(),
											LoginActivity.class);
									MainActivity.getInstance().startActivity(
											intent);

								}

							} else if ("E用汇".equals(str)) {
								// 应用中心
								Intent it2 = new Intent(
										MainActivity.getInstance(),
										Main.class);
								MainActivity.getInstance().startActivity(it2);

							}
						}
					}
				}
			});
			// A long click starts a drag, and the touch listener follows it. onTouch returns
			// false, so ordinary taps still reach the click listener.
			views[i].setOnLongClickListener(this);
			views[i].setOnTouchListener(this);
		}

		// Both animations must be loaded before any drag, because show, hide and exchange start
		// them.
		flash = AnimationUtils.loadAnimation(MainActivity.getInstance(),
				R.anim.flash);
		blink = AnimationUtils.loadAnimation(MainActivity.getInstance(),
				R.anim.blink);

		// The version check runs only while DataCenter's flag reads "first"; flipping it to
		// "other" keeps later loadView calls from repeating it.
		if (DataCenter.getInstance().getFirstjinru().equals("first")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("product", "ANDROID");
			map.put("version", ConstantGloble.VERSION);
			HomeControler.getInstance().setAct(MainActivity.getInstance());
			HomeControler.getInstance().sendAppVersion(map);
			DataCenter.getInstance().setFirstjinru("other");
		}

		// An empty cached banner list triggers a network request; otherwise the cache is rendered
		// at once.
		List<Map<String, Object>> admap = DataCenter.getInstance().getBannerlist();
		if (admap.size() == 0) {

			banner();
		} else {
			bannerlist();
		}
		return v;
	}

	public void bannerlist() {

		// One ImageView per banner entry, in list order, so a carousel position indexes the same
		// entry in banner.
		listBitmap = new ArrayList<ImageView>();
		listBitmap.clear();
		asyncImageLoader = new AsyncBitmapLoader1();
		final List<Map<String, Object>> banner = DataCenter.getInstance()
				.getBannerlist();
		final List<Map<String, Object>> tpbanner = DataCenter
				.getInstance().getTpbannerlist();
		for (int i = 0; i < banner.size(); i++) {
			final Map<String, Object> bannermap = banner.get(i);
			ImageView img1 = new ImageView(MainActivity.getInstance());
			String url = String
					.valueOf(bannermap.get("pictureUrl"));
			Log.i("Home", url + "");
			// pictureUrl is a relative path appended to the ad host. A missing value becomes the
			// text "null" through String.valueOf.
			String imageurl = "http://ads.example/OPA/"
					+ url;
			Log.i("Home", imageurl + "");

			// The loader may return a cached bitmap at once; otherwise the callback sets the image
			// when loading finishes. Both paths end with the same view showing the picture.
			Bitmap bitmap = asyncImageLoader.loadBitmap(img1, imageurl,
					new AsyncBitmapLoader1.ImageCallBack() {

						@Override
						public void imageLoad(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bitmap != null) {
				img1.setImageBitmap(bitmap);
			}
			listBitmap.add(img1);

		}

		Log.i("Home", " listbitmap" + listBitmap.size());
		scrollImage.setBitmapList(listBitmap);
		scrollImage.start(5000);
		scrollImage.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// adType "1" is ignored; "4" requests the ad detail only for a logged-in user and
				// otherwise opens login; any other type requests the detail directly.
				int position = scrollImage.getPosition();
				if ("1".equals(banner.get(position).get("adType"))) {
					// 类型为1的广告点击不做处理
				} else if ("4".equals(banner.get(position).get("adType"))) {
					// Preferences are re-read at click time, so a login made after the view was
					// built is seen.
					share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							Log.i("Home", position + "");
							Map<String, String> map = new HashMap<String, String>();
							map.put("id",
									String.valueOf(banner.get(position)
											.get("id")));
							HomeControler.getInstance().sendAdvertDetail(map);
						} else {
							Intent intent = new Intent();
							intent.setClass(MainActivity.getInstance(), LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(MainActivity.getInstance(), LoginActivity.class);
						MainActivity.getInstance().startActivity(intent);
					}
				} else {
					Log.i("Home", position + "");
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", String.valueOf(banner.get(position).get("id")));
					HomeControler.getInstance().sendAdvertDetail(map);
				}

			}
		});

		// Scans the popup ad list for entries whose pictureUrl is not empty or "null". While
		// DataCenter's flag is "first", the first such entry sets adId and adType, is shown, flips
		// the flag to "other" and stops the loop. Otherwise the loop runs on and leaves adId and
		// adType from the last valid entry.
		for (int i = 0; i < tpbanner.size(); i++) {
			final Map<String, Object> tpmap = tpbanner.get(i);
			String url = String
					.valueOf(tpmap.get("pictureUrl"));
			if ("null".equals(url) || "".equals(url)) {
			} else {
				adId = String.valueOf(tpmap.get("id"));
				adType = String.valueOf(tpmap.get("adType"));

				String imageurl = "http://ads.example/OPA/"
						+ url;
				Log.i("Home", imageurl);

				Log.i("Home", DataCenter.getInstance().getFirstad());
				if (DataCenter.getInstance().getFirstad()
						.equals("first")) {
					DataCenter.getInstance().setFirstad("other");
					showtp(imageurl);
					break;
				}

			}

		}

	}

	/**
	 * Fallback carousel with one default picture; its click handler only logs the position.
	 */
	public void adverterror() {
		ImageView img1 = new ImageView(MainActivity.getInstance());
		img1.setBackgroundResource(R.drawable.addefault);
		listBitmap.add(img1);
		scrollImage.setBitmapList(listBitmap);
		scrollImage.start(5000);
		scrollImage.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int position = scrollImage.getPosition();
				Log.i("Home", position + "");

			}
		});

	}

	// 初始化，将所有元素赋值
	private void initScrollView() {
		// Slots 0 to 9 are bound to fixed layout containers; only the label and icon in each slot
		// change, taken from the saved order below.
		views[0] = (RelativeLayout) v.findViewById(R.id.home_lineareat);
		tvs[0] = (TextView) views[0].findViewById(R.id.test_tv1);
		ivs[0] = (ImageView) views[0].findViewById(R.id.test_img1);

		views[1] = (RelativeLayout) v.findViewById(R.id.home_linearbuy);
		tvs[1] = (TextView) views[1].findViewById(R.id.test_tv2);
		ivs[1] = (ImageView) views[1].findViewById(R.id.test_img2);

		views[2] = (RelativeLayout) v.findViewById(R.id.home_linearmoney);
		tvs[2] = (TextView) views[2].findViewById(R.id.test_tv3);
		ivs[2] = (ImageView) views[2].findViewById(R.id.test_img3);

		views[3] = (RelativeLayout) v.findViewById(R.id.home_lineargo);
		tvs[3] = (TextView) views[3].findViewById(R.id.test_tv4);
		ivs[3] = (ImageView) views[3].findViewById(R.id.test_img4);
		views[4] = (RelativeLayout) v.findViewById(R.id.home_linearplay);
		tvs[4] = (TextView) views[4].findViewById(R.id.test_tv5);
		ivs[4] = (ImageView) views[4].findViewById(R.id.test_img5);

		views[5] = (RelativeLayout) v
				.findViewById(R.id.home_linearplatform);
		tvs[5] = (TextView) views[5].findViewById(R.id.test_tv6);
		ivs[5] = (ImageView) views[5].findViewById(R.id.test_img6);

		views[6] = (RelativeLayout) v.findViewById(R.id.youhuiquan_id);
		tvs[6] = (TextView) views[6].findViewById(R.id.youhuiquan_text);
		ivs[6] = (ImageView) views[6].findViewById(R.id.home_youhuiquan);
		views[7] = (RelativeLayout) v.findViewById(R.id.suishoufu_id);
		tvs[7] = (TextView) views[7].findViewById(R.id.suishoufu_text);
		ivs[7] = (ImageView) views[7].findViewById(R.id.home_suishoufu);
		views[8] = (RelativeLayout) v.findViewById(R.id.yuleshenghuo_id);
		tvs[8] = (TextView) views[8].findViewById(R.id.yuleshenghuo_text);
		ivs[8] = (ImageView) views[8].findViewById(R.id.home_yuleshenghuo);
		views[9] = (RelativeLayout) v.findViewById(R.id.yingyongzhongxin_id);
		tvs[9] = (TextView) views[9].findViewById(R.id.yingyongzhongxin_text);
		ivs[9] = (ImageView) views[9]
				.findViewById(R.id.home_yingyongzhongxin);

		// 按保存的排列配置设置文字和图片
		String config = getStateMetro();

		// "default" means no order has been saved yet, so the built-in order is used.
		if (config.equals("default")) {
			config = "吃/购/财/行/玩/秒杀/优惠券/随手付/生活帮/E用汇/";
		}
		// Saved orders end with "/", and String.split drops the trailing empty string, so ten
		// labels give exactly ten tags.
		String[] tag = config.split("/");
		Log.i("tag", tag[8] + "       ==============");
		// Tag t gives slot t its label and matching icon; a tag that matches no label leaves that
		// slot as the layout defines it.
		for (int t = 0; t < tag.length; t++) {

			if (tag[t].equals("吃")) {
				tvs[t].setText("吃");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.icon_eat));

			} else if (tag[t].equals("购")) {
				tvs[t].setText("购");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.icon_buy));

			} else if (tag[t].equals("财")) {
				tvs[t].setText("财");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.icon_monery));

			} else if (tag[t].equals("行")) {
				tvs[t].setText("行");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.icon_walk));

			} else if (tag[t].equals("玩")) {
				tvs[t].setText("玩");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.icon_play));

			}
			// 秒杀
			else if (tag[t].equals("秒杀")) {
				tvs[t].setText("秒杀");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_e));
			}
			// 优惠券
			else if (tag[t].equals("优惠券")) {
				tvs[t].setText("优惠券");
				ivs[t].setImageDrawable(MainActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.youhuiquan));
			} else if (tag[t].equals("随手付")) {
				tvs[t].setText("随手付");
				ivs[t].setImageDrawable(MainActivity.getInstance().getResources()
						.getDrawable(R.drawable.suishoufu_icon));
			} else if (tag[t].equals("生活帮")) {
				tvs[t].setText("生活帮");
				ivs[t].setImageDrawable(MainActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.yuleshenghuo_icon));

			} else if (tag[t].equals("E用汇")) {
				tvs[t].setText("E用汇");
				ivs[t].setImageDrawable(MainActivity.getInstance()
						.getResources()
						.getDrawable(R.drawable.yingyongzhongxin_icon));
			}
		}
	}

	/**
	 * x and y are relative to the touched tile. ACTION_DOWN measures tile bounds once, taking a
	 * zero left edge on tile 0 as not yet measured. The first ACTION_MOVE after a long click
	 * snapshots the tile into a floating image and hides the tile; later moves reposition the
	 * image and update the target. ACTION_UP ends the drag, restores the tiles, commits the swap
	 * and saves the order.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (points[0][0] == 0)
				initPoints();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMove) {
				if (dragImageView == null) {
					dragPointX = x;
					dragPointY = y;
					// Raw screen position minus the position inside the view gives the view's
					// screen origin: raw 300 with local 50 gives an offset of 250.
					dragOffsetX = (int) event.getRawX() - x;
					dragOffsetY = (int) event.getRawY() - y;
					v.destroyDrawingCache();
					v.setDrawingCacheEnabled(true);
					v.setDrawingCacheBackgroundColor(0x00000000);
					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache(true));
					// Cuts an 8-pixel strip from the left and top of the snapshot; width and
					// height shrink by 8, so the copy still reaches the right and bottom edges.
					Bitmap bitmap = Bitmap.createBitmap(bm, 8, 8,
							bm.getWidth() - 8, bm.getHeight() - 8);
					startDrag(bitmap, x, y);
					v.setVisibility(View.INVISIBLE);
				} else {
					onDrag(x, y);
					hide();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isMove = false;
			stopDrag();
			show();
			exchange();
			// The order is rebuilt from tvs after exchange, so the saved config includes the swap:
			// swapping slots 0 and 1 saves "购/吃/财/…".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < tvs.length; i++) {

				buffer.append(tvs[i].getText().toString()).append("/");
			}
			putStateMetro(buffer.toString());
			buffer.setLength(0);

			break;
		}
		// Returning false leaves the event to the view's own click and long-click detection.
		return false;
	}

	/**
	 * Any earlier floating image is removed first. The new one is added as its own
	 * half-transparent window anchored top-left, so its x and y are screen coordinates.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// With local x 50, grab point 50 and offset 250, x is 250, the tile's own screen left. y
		// is lifted 40 pixels above the tile.
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY - 40;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

		windowParams.alpha = 0.5f;

		ImageView iv = new ImageView(MainActivity.getInstance());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) MainActivity.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	/**
	 * Safe to call when no drag is active; clearing the reference lets the next ACTION_MOVE start
	 * a new drag.
	 */
	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			windowParams.alpha = 0.5f;
			// Same formula as startDrag: if the finger moves to local x 80 with grab point 50 and
			// offset 250, the image moves to x 280.
			windowParams.x = x - dragPointX + dragOffsetX;
			windowParams.y = y - dragPointY + dragOffsetY - 40;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	/**
	 * Returns {left, top, right, bottom} in screen coordinates.
	 */
	private int[] getPoint(View v) {
		int[] point = new int[4];
		v.getLocationOnScreen(point);
		point[2] = point[0] + v.getWidth();
		point[3] = point[1] + v.getHeight();
		return point;
	}

	/**
	 * Returns the view's screen centre, or {0, 0} when the view is null.
	 */
	private int[] getCentroPoint(View v) {
		int[] point = new int[2];
		if (v != null) {
			point = new int[2];
			v.getLocationOnScreen(point);
			point[0] += v.getWidth() / 2;
			point[1] += v.getHeight() / 2;
		}
		return point;
	}

	private void hide() {
		// The target is picked by the centre of the floating image, not by the finger position.
		final int[] point = getCentroPoint(dragImageView);
		for (int i = 0; i < views.length; i++) {

			// The centre must lie strictly inside a tile's cached bounds. A visible tile hit this
			// way becomes the target, is previewed and hidden. A tile the centre has left stops
			// being the target, its preview is reverted, and it is shown again.
			if (point[0] > points[i][0] && point[1] > points[i][1]
					&& point[0] < points[i][2] && point[1] < points[i][3]) {

				if (views[i].isShown()) {

					toPoint = i;

					onExchange();

					views[i].setVisibility(View.INVISIBLE);

				}

			} else {
				if (toPoint == i) {
					toPoint = -1;
					onExchange();
				}
				if (!views[i].isShown()) {
					views[i].setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * Every tile ends up visible; only tiles that were hidden also play flash.
	 */
	private void show() {
		for (int i = 0; i < views.length; i++) {
			if (!views[i].isShown()) {
				views[i].setVisibility(View.VISIBLE);
				views[i].startAnimation(flash);
			}
			views[i].setVisibility(View.VISIBLE);
		}
	}

	// 初始化元素范围
	private void initPoints() {

		// Bounds are measured on the first touch and reused for every later drag.
		for (int i = 0; i < points.length; i++) {
			points[i] = getPoint(views[i]);

		}
	}

	// 交换数据
	private boolean exchange() {
		// Commits a drop onto another tile. The source takes the target's label and icon, and the
		// target takes the saved temp_str and temp_img. Dragging "吃" from slot 0 onto "财" in slot
		// 2 leaves "财" in 0 and "吃" in 2. Returns true only when a swap happened; both indexes are
		// reset either way.
		if (fromPoint != -1 && toPoint != -1 && fromPoint != toPoint) {
			tvs[fromPoint].setText(tvs[toPoint].getText());

			ivs[fromPoint].setImageDrawable(ivs[toPoint].getDrawable());
			tvs[toPoint].setText(temp_str);

			ivs[toPoint].setImageDrawable(temp_img);
			views[fromPoint].startAnimation(flash);
			fromPoint = -1;
			toPoint = -1;
			return true;
		} else {
			fromPoint = -1;
			toPoint = -1;
		}

		return false;
	}

	// 拖动时预览交换效果
	private void onExchange() {
		// Preview while dragging: the source slot shows the target's label and icon. With no valid
		// target, it gets its saved label and icon back. It expects fromPoint to have been set by
		// onLongClick.
		if (fromPoint != -1 && toPoint != -1 && fromPoint != toPoint) {
			tvs[fromPoint].setText(tvs[toPoint].getText());

			ivs[fromPoint].setImageDrawable(ivs[toPoint].getDrawable());
			views[fromPoint].startAnimation(blink);

		} else {
			tvs[fromPoint].setText(temp_str);
			ivs[fromPoint].setImageDrawable(temp_img);

		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Records the source index and its label and icon before any preview changes them.
		// Returning true consumes the long click, so no click fires when the finger lifts.
		for (int i = 0; i < views.length; i++) {
			if (v.equals(views[i])) {
				fromPoint = i;
				isMove = true;
				temp_img = ivs[i].getDrawable();
				temp_str = (String) tvs[i].getText().toString();
				// 拖动期间页面的 ScrollView 不拦截手势，onTouch 收到整个拖动
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
		}
		return true;
	}

	/**
	 * The order lives under "config" in the "abcbank" preferences; commit writes it synchronously.
	 */
	private void putStateMetro(String value) {

		SharedPreferences mSharedPreferences = MainActivity.getInstance()
				.getSharedPreferences("abcbank", Context.MODE_PRIVATE);

		mSharedPreferences.edit().putString("config", value).commit();

	}

	// 获得配置
	private String getStateMetro() {

		// Returns "default" when no order has been saved; initScrollView swaps that for the
		// built-in order.
		SharedPreferences sp = MainActivity.getInstance()
				.getSharedPreferences("abcbank", Context.MODE_PRIVATE);

		String state = sp.getString("config", "default");

		return state;
	}

	public void adverurl() {
		// Only logged-in users reach AirTicketActivity. The page is DataCenter's adverurl with
		// userId and, unless the campaign reads "null", campaign appended, e.g.
		// <base>?userId=7&campaign=c1. Others go to login.
		share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				if (!"null".equals(DataCenter.getInstance().getCampaign())) {
					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
							+ "?userId=" + userid + "&campaign="
							+ DataCenter.getInstance().getCampaign());
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
							+ "?userId=" + userid);
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(), LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(), LoginActivity.class);
			MainActivity.getInstance().startActivity(intent);
		}

	}

	public void advernouseridurl() {
		// Like adverurl, but the page opens without login: with id 0 or no preferences the query
		// holds only campaign, or nothing when the campaign reads "null".
		share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				if (!"null".equals(DataCenter.getInstance().getCampaign())) {

					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
							+ "?userId=" + userid + "&campaign="
							+ DataCenter.getInstance().getCampaign());
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
							+ "?userId=" + userid);
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);

				}
			} else {
				if (!"null".equals(DataCenter.getInstance().getCampaign())) {
					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
							+ "?campaign="
							+ DataCenter.getInstance().getCampaign());
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("airurl", DataCenter.getInstance().getAdverurl());
					intent.setClass(MainActivity.getInstance(),
							AirTicketActivity.class);
					MainActivity.getInstance().startActivity(intent);
				}

			}

		} else {
			if (!"null".equals(DataCenter.getInstance().getCampaign())) {
				Intent intent = new Intent();
				intent.putExtra("airurl", DataCenter.getInstance().getAdverurl()
						+ "?campaign="
						+ DataCenter.getInstance().getCampaign());
				intent.setClass(MainActivity.getInstance(),
						AirTicketActivity.class);
				MainActivity.getInstance().startActivity(intent);

			} else {
				Intent intent = new Intent();
				intent.putExtra("airurl", DataCenter.getInstance().getAdverurl());
				intent.setClass(MainActivity.getInstance(),
						AirTicketActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}
		}

	}

	public void homeerror() {
		Toast.makeText(MainActivity.getInstance(), "很抱歉，没有搜索到附近的优惠信息！", 1000)
				.show();

	}

	public void backResult() {

		// When hasUpdate is true, isForcedUpdate picks the dialog. The forced one has only an OK
		// button and ignores outside touches. The optional one adds a button that just dismisses.
		isgetVersion = true;
		list = DataCenter.getInstance().getUpDateList();
		if (list != null) {
			vission = String.valueOf(list.get("version"));
			forup = (Boolean) list.get("isForcedUpdate");
			hasup = (Boolean) list.get("hasUpdate");
			url = String.valueOf(list.get("url"));
			msg = String.valueOf(list.get("msg"));

			if (hasup) {
				if (forup) {
					final Dialog dialog = new Dialog(MainActivity.getInstance());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.forceupdateversion);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					WindowManager m = MainActivity.getInstance()
							.getWindowManager();
					Display d = m.getDefaultDisplay(); //屏幕尺寸
					WindowManager.LayoutParams p = dialog.getWindow()
							.getAttributes(); // 获取对话框当前的参数值
					// The dialog is 70% of the screen width: 1080 pixels gives 756.
					p.width = (int) (d.getWidth() * 0.7); // 宽度
					dialogWindow.setAttributes(p);
					TextView content = (TextView) dialog
							.findViewById(R.id.forceupdatedialog_title);
					content.setText(msg);
					Button ok = (Button) dialog
							.findViewById(R.id.forceupdateversion_OKBT);

					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The progress dialog is created before downFile, which shows it, and
							// error or down later cancels it on the UI thread.
							pBar = new ProgressDialog(
									MainActivity.getInstance());
							pBar.setMessage("正在下载,请稍候...");
							pBar.setCancelable(false);
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							Log.i("lst", url);
							// "null" is what String.valueOf gives for a missing url, so it is
							// treated like an empty address.
							if (url.equals("null") || url.equals("")) {
								Toast.makeText(MainActivity.getInstance(),
										"下载地址错误！", 500).show();

							} else {
								downFile(url);
							}

						}
					});
					dialog.show();
				} else {

					final Dialog dialog = new Dialog(MainActivity.getInstance());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.updatevesion);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					WindowManager m = MainActivity.getInstance()
							.getWindowManager();
					Display d = m.getDefaultDisplay(); //屏幕尺寸
					WindowManager.LayoutParams p = dialog.getWindow()
							.getAttributes(); // 获取对话框当前的参数值
					p.width = (int) (d.getWidth() * 0.7); // 宽度
					dialogWindow.setAttributes(p);
					TextView content = (TextView) dialog
							.findViewById(R.id.updatedialog_title);
					content.setText(msg);
					Button ok = (Button) dialog
							.findViewById(R.id.updateversion_OKBT);
					Button no = (Button) dialog
							.findViewById(R.id.updateversion_NOBT);
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							pBar = new ProgressDialog(
									MainActivity.getInstance());
							pBar.setMessage("正在下载,请稍候...");
							pBar.setCancelable(false);
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							Log.i("lst", url);
							if (url.equals("null") || url.equals("")) {
								Toast.makeText(MainActivity.getInstance(),
										"下载地址错误！", 500).show();

							} else {
								downFile(url);
							}

						}
					});
					no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back finishes the activity and ends the whole process; other keys are not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}

		return false;
	}

	// 以下为程序更新的部分
	void downFile(final String url) {
		// Expects pBar to be set, as backResult's OK handlers do. The worker thread writes the
		// response to abc.apk at the external storage root, then calls down on success or error on
		// an exception.
		pBar.show();
		new Thread() {
			public void run() {
				HttpURLConnection con = null;
				RandomAccessFile threadFile = null;
				InputStream inStream = null;
				try {
					URL url1 = new URL(url);
					con = (HttpURLConnection) url1.openConnection();
					con.setAllowUserInteraction(true);
					// getContentLength returns -1 when the length is unknown; the count then never
					// matches, and the loop ends only at end of stream.
					int fileSize = con.getContentLength();
					Log.d("debug", "getContentLength:" + fileSize);

					System.out.println("getContentLength:" + fileSize);
					inStream = con.getInputStream();

					int startPosition = 0, currentPartSize = 0;
					String sdcard = "/abc.apk";
					String fileName = Environment.getExternalStorageDirectory()
							+ sdcard;
					final File file = new File(fileName);

					// An old file is deleted; RandomAccessFile in "rw" mode then creates a new,
					// empty one at the same path.
					if (file.exists()) {
						file.delete();
					} else {
						file.createNewFile();
					}
					threadFile = new RandomAccessFile(file, "rw");

					threadFile.seek(startPosition);
					byte[] buf = new byte[10240];
					currentPartSize = startPosition;
					Log.d("debug", "buf" + buf.length);

					// finished为false时直接结束下载
					while (true) {
						if (finished) {
							// While paused is set, the thread polls every 500 ms before reading
							// the next chunk.
							while (paused) {
								Thread.sleep(500);
							}
							int read;
							if ((read = inStream.read(buf)) != -1) {
								threadFile.write(buf, 0, read);
								currentPartSize += read;
								// Reads are at most 10240 bytes and may be shorter. For a
								// 25600-byte file sent in full chunks, the reads are 10240, 10240
								// and 5120, and the count then equals fileSize and the loop
								// breaks.
								if (currentPartSize != fileSize) {
									Thread.sleep(10);
									continue;
								}
							}
						}
						break;
					}
					inStream.close();
					threadFile.close();
					con.disconnect();

					down();
				} catch (Exception e) {
					e.printStackTrace();
					error();
					finished = false;
					if (inStream != null) {
						try {
							inStream.close();
							if (threadFile != null) {
								threadFile.close();
							}
							if (con != null) {
								con.disconnect();
							}

							return;
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

				} finally {
					// Runs after both paths: finished is cleared, and the stream, file and
					// connection are closed whenever a stream was opened.
					finished = false;
					if (inStream != null) {
						try {
							inStream.close();
							if (threadFile != null) {
								threadFile.close();
							}
							if (con != null) {
								con.disconnect();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();

	}

	private boolean isgetVersion;
	/**
	 * Flags shared with the download thread: finished must be true for the loop to read, and
	 * paused holds the loop between chunks.
	 */
	private boolean paused = false;
	private boolean finished = true;
	/**
	 * Created on the thread that constructs the object; its posts run there, where the progress
	 * dialog is handled.
	 */
	private Handler handler = new Handler();

	void error() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
			}
		});
	}

	/**
	 * On success, the progress dialog is closed and ConstantGloble.VERSION is set to the
	 * downloaded version before the installer opens.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				ConstantGloble.VERSION = (String) list.get("version");
				update();
			}
		});
	}

	void update() {
		String sdcard = "/abc.apk";
		// Same path that downFile wrote; the APK MIME type makes ACTION_VIEW open the package
		// installer, and then this activity finishes.
		String fileName = Environment.getExternalStorageDirectory() + sdcard;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		MainActivity.getInstance().startActivity(intent);
		finish();
	}

	private void showtp(String url) {
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		final Dialog dialog = new Dialog(MainActivity.getInstance());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.free1);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = MainActivity.getInstance().getWindowManager();
		Display d = m.getDefaultDisplay(); //屏幕尺寸
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The popup takes 80% of the screen height and 90% of its width: 1920 × 1080 gives 1536 ×
		// 972.
		p.height = (int) (d.getHeight() * 0.8); // 高度
		p.width = (int) (d.getWidth() * 0.9); // 宽度
		dialogWindow.setAttributes(p);
		View img = dialog.findViewById(R.id.img);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);

		// BitmapUtils loads the picture asynchronously, showing default_chart while loading and
		// when loading fails.
		bitmapUtils.display(img, url);

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "4" requests the ad detail only for a logged-in user; otherwise login opens
				// and the popup stays up. Other types close the popup and request the detail for
				// adId.
				if ("4".equals(adType)) {

					share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							dialog.dismiss();
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", adId);
							HomeControler.getInstance().setAct(MainActivity.getInstance());
							HomeControler.getInstance().sendAdvertDetail(map);

						} else {
							Intent intent = new Intent();
							intent.setClass(MainActivity.getInstance(), LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}

					} else {
						Intent intent = new Intent();
						intent.setClass(MainActivity.getInstance(), LoginActivity.class);
						MainActivity.getInstance().startActivity(intent);
					}
				} else {
					dialog.dismiss();
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", adId);
					HomeControler.getInstance().setAct(MainActivity.getInstance());
					HomeControler.getInstance().sendAdvertDetail(map);

				}

			}
		});

		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();// 显示对话框

	}
}
