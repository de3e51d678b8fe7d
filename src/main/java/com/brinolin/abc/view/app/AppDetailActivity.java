/*
 * Shows the details of the app chosen in DataCenter's details map: its icon, text fields and a
 * horizontal strip of screenshots. It also wires a download/open button, a favorite button and a
 * share button. The button's look and its click action depend on the App's status string in
 * DataCenter's app map: "0" starts a download-path request through AppControler, and "3" updates
 * or launches the app. The favorite request needs a stored user id and goes through ShopControler;
 * appcollection and getOk are public hooks that update the icons afterwards. A background thread
 * caches a share image and then posts message 1, which handleMessage uses to trigger a
 * sliding-menu item.
 */
package com.brinolin.abc.view.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class AppDetailActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Set in onCreate and handed out by getIntance to other classes.
	 */
	private static AppDetailActivity appdetail;
	private Button btnBack;
	private ImageView btnShare;
	private GridView gridView;
	private ImageView storeApp;
	private Button btnDown;
	private ImageView image;
	private TextView textName;
	private TextView texteDition, textDx, textTime, textDetail;
	private Map<String, Object> detailsmap;
	private JSONArray urls;
	/**
	 * Static so that the download listener, which runs after onCreate, looks up the same app id.
	 */
	private static String id;
	String url = DataCenter.getInstance().getIconUrl();
	BitmapUtils bitmapUtils;

	public static AppDetailActivity getIntance() {
		if (appdetail == null) {
			appdetail = new AppDetailActivity();
		}
		return appdetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetatil);
		appdetail = this;
		// Registers this activity with ShopControler, the controller that carries the favorite
		// request below.
		ShopControler.getInstance().setAct(this);
		btnBack = (Button) findViewById(R.id.appdetail_fanhui);

		btnBack.setOnClickListener(this);
		storeApp = (ImageView) findViewById(R.id.app_shoucang);
		storeApp.setOnClickListener(this);
		btnDown = (Button) findViewById(R.id.down);
		btnShare = (ImageView) findViewById(R.id.app_fenxiang);
		btnShare.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.iv1);
		textName = (TextView) findViewById(R.id.tv_app_name);
		texteDition = (TextView) findViewById(R.id.tv_version);
		textDx = (TextView) findViewById(R.id.tv_size);
		textTime = (TextView) findViewById(R.id.tv_time);
		textDetail = (TextView) findViewById(R.id.tv_detials);

		gridView = (GridView) findViewById(R.id.gridview);
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the memory used by screenshots
		// and icons.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		menu();
		ShareSDK.initSDK(this);
		// The file work in initImagePath runs off the main thread. Message 1 is then posted with a
		// 100 ms delay to this activity's handleMessage.
		new Thread() {
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100L, AppDetailActivity.this);
			};
		}.start();
		detailsmap = DataCenter.getInstance().getAppdetailsList();
		id = String.valueOf(detailsmap.get("id"));
		App app = DataCenter.getInstance().getAppMap()
				.get(String.valueOf(detailsmap.get("id")));
		// Status codes: "0" downloadable, "1" downloading (rotating icon), "2" paused, "3"
		// downloaded; any other value leaves the default background.
		if (app.getStatus().equals("0")) {
			btnDown.clearAnimation();
			btnDown.setBackgroundResource(R.drawable.download);
		} else if (app.getStatus().equals("1")) {
			btnDown.setBackgroundResource(R.drawable.downloading);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.myrotate);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			btnDown.startAnimation(anim);
		} else if (app.getStatus().equals("2")) { // 暂停
			btnDown.clearAnimation();
			btnDown.setBackgroundResource(R.drawable.pause);
		} else if (app.getStatus().equals("3")) {
			btnDown.clearAnimation();
			btnDown.setBackgroundResource(R.drawable.downloaded);
		}
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The app is read again at click time, so status changes made after onCreate, such
				// as a finished download, are taken into account.
				App app = DataCenter.getInstance().getAppMap().get(id);
				if (app.getStatus().equals("0")) {
					Map<String, App> map = DataCenter.getInstance().getAppMap();
					// Clearing the background first makes sure the new drawable replaces any
					// animated state.
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.downloading);
					// 下载中图标匀速旋转
					Animation anim = AnimationUtils.loadAnimation(
							AppDetailActivity.this, R.anim.myrotate);
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					v.startAnimation(anim);
					// Marks the app as downloading in the shared map before asking the server for
					// the download path, so other screens see status "1".
					app.setStatus("1");
					map.put(id, app);
					DataCenter.getInstance().setAppMap(map);

					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", id);
					AppControler.getInstance().SenqReqForDownloadPath(map1);
				} else if (app.getStatus().equals("3")) {
					// For a downloaded app, a forced update takes precedence over an optional
					// update, and both take precedence over launching it.
					if (app.isForceUpdate()) {
						Utils.showForceDialog(app);
					} else if (app.getUpdate()) {
						Utils.showUpdate(app);
					} else if (app.getType().equals("2")) {
						PackageInfo packageInfo;
						try {
							packageInfo = AppDetailActivity.this
									.getPackageManager().getPackageInfo(
											app.getAppPackage(), 0);

						} catch (PackageManager.NameNotFoundException e) {
							packageInfo = null;
							e.printStackTrace();
						}
						if (packageInfo == null) {
							// 您尚未安装
							Toast.makeText(AppDetailActivity.this, "您尚未安装",
									1000).show();
						} else {
							// 您已安装
							Intent intent = new Intent();

							// Installed package and entrance class, both from the app.
							intent.setClassName(app.getAppPackage(),
									app.getAppEntrance());
							AppDetailActivity.this.startActivity(intent);

						}

					} else {
						// Same launch rule as the grid: an open path of fewer than 2 characters
						// counts as not unpacked yet.
						if (app.getOpenPath().length() < 2) {
							Toast.makeText(AppDetailActivity.this, "应用尚未解压完成，请稍候",
									1000).show();

						} else {
							Intent mainIntent = new Intent(
									AppDetailActivity.this, BTCWeb.class);
							DataCenter.getInstance().setFidgetAppName(
									app.getName());
							DataCenter.getInstance().setFidgetTitle(
									app.getName());
							DataCenter.getInstance()
									.setFidgetUrl(app.getOpenPath());
							AppDetailActivity.this.startActivity(mainIntent);
						}

					}
				}

			}

		});
		// 将详情数据显示到控件中
		Log.i("asd", detailsmap.size() + "");
		if (detailsmap != null) {
			// The icon and screenshot paths in the details map are relative and are prefixed with
			// the store base path.
			String url = "http://appstore.example/store/" + detailsmap.get("iconUrl");
			bitmapUtils.display(image, url);
			textName.setText((String) detailsmap.get("name"));
			texteDition.setText((String) detailsmap.get("version"));
			textDx.setText((String) detailsmap.get("packageSize"));
			textTime.setText((String) detailsmap.get("reviewDate"));
			textDetail.setText((String) detailsmap.get("details"));

			urls = (JSONArray) detailsmap.get("pictureUrlList");
			Log.d("aa", urls.size() + "");

			gridView = (GridView) findViewById(R.id.gridview);
			int size = urls.size();
			// 将dip或dp值转换为px值，保证尺寸大小不变
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// GridView的总宽度
			int allWidth = (int) ((205) * size * density);
			// 设置每项的宽
			int itemWidth = (int) ((200) * density);
			// 设置GridView组件的尺寸
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(params);

			gridView.setColumnWidth(itemWidth);
			gridView.setHorizontalSpacing(10);
			gridView.setStretchMode(GridView.NO_STRETCH);
			// One column per picture puts every screenshot in a single row inside the fixed total
			// width.
			gridView.setNumColumns(size);
			GridViewAdapter adapter = new GridViewAdapter(this, urls);
			gridView.setAdapter(adapter);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appdetail_fanhui:
			finish();
			break;
		case R.id.app_shoucang:
			SharedPreferences sharelogin = getSharedPreferences("userid", Context.MODE_PRIVATE);
			if (sharelogin != null) {
				// A stored id of 0, or no preference file, means nobody is logged in, so the user
				// is sent to LoginActivity instead.
				int userid = sharelogin.getInt("id", 0);
				if (userid != 0) {
					// The favorite is posted with type "2", the details id as goods id, and empty
					// prices.
					DataCenter.getInstance().setStoreadd("1");
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					map.put("goodsId", detailsmap.get("id").toString());
					map.put("type", "2");
					map.put("goodsName", "" + detailsmap.get("name"));
					map.put("description", "" + detailsmap.get("details"));
					map.put("goodsThumb", "" + detailsmap.get("iconUrl"));
					map.put("price", "");
					map.put("marketprice", "");
					ShopControler.getInstance().SenqGoodsCollectAdd(map);
				} else {
					Intent intent = new Intent();

					intent.setClass(AppDetailActivity.getIntance(),
							LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();

				intent.setClass(AppDetailActivity.getIntance(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.app_fenxiang:
			showShare(false, null);
			break;

		}
	}

	/**
	 * Stops the rotation and shows the downloaded image on the download button.
	 */
	public void getOk() {
		btnDown.clearAnimation();
		btnDown.setBackgroundResource(R.drawable.downloaded);
	}

	/**
	 * Reads the collect result left in DataCenter: "01" swaps the icon and disables further
	 * clicks; null or any other value gives a failure toast.
	 */
	public void appcollection() {
		String goods_collection = DataCenter.getInstance().getGoodsCollectAdd();
		if (goods_collection == null) {
			Toast.makeText(getApplicationContext(), "该应用收藏失败", 1000).show();
		} else if (goods_collection.equals("01")) {
			storeApp.setBackgroundResource(R.drawable.shoucangno);
			storeApp.setClickable(false);
			Toast.makeText(getApplicationContext(), "该应用收藏成功", 1000).show();
		} else {
			Toast.makeText(getApplicationContext(), "该应用收藏失败", 1000).show();
		}
	}

	/**
	 * An inner class, so it shares the activity's configured BitmapUtils for loading screenshots.
	 */
	final class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private JSONArray pic;

		public GridViewAdapter(Context context, JSONArray drawable) {
			this.pic = drawable;
			mContext = context;
		}

		@Override
		public int getCount() {
			return pic.size();
		}

		@Override
		public Object getItem(int position) {
			return pic.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The cell is inflated only once. The image request is issued for every position,
			// including recycled cells.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grid_item, null);

				holder = new ViewHolder();

				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_grid);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image request is made for every position, so a recycled cell is reloaded with
			// its new screenshot.
			String imageurl = "http://appstore.example/store/" + pic.getString(position);
			bitmapUtils.display(holder.image, imageurl);
			return convertView;
		}
	}

	static class ViewHolder {

		ImageView image;
	}

	/**
	 * Name of the share image file, appended to the share library's cache path.
	 */
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	/**
	 * Path of the cached share image, or null when it could not be created.
	 */
	public static String TEST_IMAGE;

	private SlidingMenu menu;

	/**
	 * 将资源图片保存到缓存目录，失败时 TEST_IMAGE 为 null
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// An existing file is reused. Otherwise the bundled drawable is decoded and saved as
			// JPEG, and a failed save or any Throwable leaves TEST_IMAGE null.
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

	/** 初始化菜单 */
	private void menu() {
		// Builds the sliding menu with its colors, a 44 dp title height converted to pixels, and
		// MainAdapter as its item source.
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

	@Override
	public boolean handleMessage(Message msg) {

		// What 1 comes from the startup thread and triggers menu item (1, 1); what 2 formats a
		// rewards message with arg1 and shows it as a toast. Returning false leaves the message
		// unconsumed.
		switch (msg.what) {
		case 1:
			menu.triggerItem(1, 1);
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
	 * 一键分享
	 * 
	 * @param silent
	 *            是否静默分享
	 * @param platform
	 *            指定直接分享的平台名称，为 null 时不指定
	 */
	public void showShare(boolean silent, final String platform) {
		// Fills the one-key share dialog with the app name, fixed title, text, image, site links
		// and venue coordinates. A null platform lets the user pick, and silent is passed straight
		// through.
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, menu.getContext().getString(
				R.string.app_name));
		oks.setAddress(" ");
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		oks.setTitleUrl("http://www.shop.example");
		oks.setText("hi,我正在使用E购天街的应用平台，精美超值，亲，快来加入吧！http://zhushou.360.cn/detail/index/soft_id/1594816");
		oks.setImageUrl("http://sharesdk.cn/media/sharesdk.jpg");
		oks.setUrl("http://www.shop.example");

		oks.setComment(menu.getContext().getString(R.string.share));
		oks.setSite(menu.getContext().getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example");
		oks.setVenueName("E购天街");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(menu.getContext());

	}
}
