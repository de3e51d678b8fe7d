/*
 * Shows one coupon's details from the map DataCenter returns as the coupon list. From this screen
 * the user can collect the coupon into the local store through CouponsDao, share it through
 * OnekeyShare, or open the apply-store screen. onCreate configures BitmapUtils before setupView,
 * because setupView uses it to load the coupon picture. menu() builds a SlidingMenu and starts a
 * thread that writes a share image into the cache; the thread then posts message 1 through
 * UIHandler to handleMessage, which triggers a menu item. The static TEST_IMAGE carries that image
 * path from the thread to showShare. The collect and share buttons swap dark and light backgrounds
 * to mark the one pressed last.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.myapp.MyStore;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * 优惠券详情界面
 */
@SuppressLint("ShowToast")
public class CouponDetailsActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	private TextView details;
	private TextView tvName;
	private TextView tvStartTime;
	private ImageView ivCouAd;
	private Button btnAdd;
	private Button btnBack;
	private Button btnShare;
	private LinearLayout ll;
	private RelativeLayout applyStore;
	/**
	 * Snapshot of the coupon's id, name, picture and prices, built in setupView; the collect check
	 * and the insert both use it.
	 */
	Coupons coupon;

	boolean click = true;

	/**
	 * Built with String.valueOf, so a missing "id" becomes the text "null"; it is the key for the
	 * statistics calls and the collected map.
	 */
	String couponid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_details);
		// Must run before setupView, which calls bitmapUtils.display; the same placeholder shows
		// while loading and on failure, and RGB_565 stores 2 bytes per pixel instead of 4.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		menu();
		setupView();
	}

	/**
	 * Path of the share image, written by the background thread and read by showShare; null when
	 * preparing the image failed.
	 */
	public static String TEST_IMAGE;
	BitmapUtils bitmapUtils;

	private SlidingMenu menu;

	private void menu() {
		menu = new SlidingMenu(CouponDetailsActivity.this);
		menu.setMenuItemBackground(R.color.sliding_menu_item_down,
				R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(
				CouponDetailsActivity.this, 50));
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		menu.setAdapter(new MainAdapter(menu));
		// 初始化平台
		ShareSDK.initSDK(this);
		// 后台准备分享图片，完成后通知界面
		new Thread() {
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100,
						CouponDetailsActivity.this);
			};
		}.start();
	}

	/**
	 * 界面刷新
	 */
	private void setupView() {

		applyStore = (RelativeLayout) findViewById(R.id.go_store);
		applyStore.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.ll_close);
		ll.setOnClickListener(this);
		ivCouAd = (ImageView) findViewById(R.id.iv_coupon_ad);
		tvName = (TextView) findViewById(R.id.coupon_name);
		tvStartTime = (TextView) findViewById(R.id.start);
		details = (TextView) findViewById(R.id.coupon_details);
		// pictureUrl is relative and gets the server prefix; if the key is missing, string
		// concatenation appends "null".
		String url = "http://coupons.example/app/"
				+ DataCenter.getInstance().getCouponList().get("pictureUrl");
		Log.i("gfgaagag", url);
		bitmapUtils.display(ivCouAd, url);
		if (DataCenter.getInstance().getCouponList() != null
				&& DataCenter.getInstance().getCouponList().get("name") != null) {
			// An empty name shows the literal text "null"; a null name leaves the view's layout
			// text in place.
			if ("".equals(DataCenter.getInstance().getCouponList().get("name"))) {
				tvName.setText("null");
			} else {
				tvName.setText((String) DataCenter.getInstance()
						.getCouponList().get("name"));
			}
		}
		// Joins the start and end times with a tilde, so "10:00" and "18:00" give "10:00~18:00"; a
		// missing value is appended as "null".
		String time = new StringBuilder().append(
				(String) DataCenter.getInstance().getCouponList()
						.get("startTime")).append("~")
				.append((String) DataCenter.getInstance().getCouponList().get("endTime"))
				.toString();
		tvStartTime.setText(time);
		details.setText((String) DataCenter.getInstance().getCouponList()
				.get("details"));
		couponid = String.valueOf(DataCenter.getInstance().getCouponList()
				.get("id"));
		
		btnAdd = (Button) findViewById(R.id.btn_pb);
		coupon = new Coupons();
		String couponid = String.valueOf(DataCenter.getInstance()
				.getCouponList().get("id"));
		coupon.setId(couponid);
		coupon.setName((String) DataCenter.getInstance().getCouponList()
				.get("name"));
		coupon.setPictureUrl((String) DataCenter.getInstance().getCouponList()
				.get("pictureUrl"));
		// The coupon table requires the original price.
		coupon.setOriginalPrice(String.valueOf(DataCenter.getInstance().getCouponList().get("originalPrice")));
		coupon.setCurrentPrice(String.valueOf(DataCenter.getInstance().getCouponList().get("currentPrice")));
		// Must follow the construction of coupon and the lookup of btnAdd, because setText queries
		// CouponsDao with that coupon.
		setText();
		btnAdd.setOnClickListener(this);
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
	}

	/**
	 * 分享
	 */
	public void showShare(boolean silent, String platformToShare) {
		// Shares fixed text and links plus the cached image; if platformToShare is null, no
		// platform is set.
		OnekeyShare oks = new OnekeyShare();

		oks.setText("hi,我正在使用示例通示例通客户端，贴心服务, 一触即达。你也一起来吧。http://coupons.example/app/");
		// 确保此张图片存在
		oks.setImagePath(TEST_IMAGE);
		oks.setImageUrl("http://images.example/icon.png");
		oks.setUrl("http://www.sharesdk.cn");
		oks.setFilePath(TEST_IMAGE);
		oks.setSiteUrl("http://sharesdk.cn");

		oks.setSilent(silent);

		if (platformToShare != null)
			oks.setPlatform(platformToShare);
		oks.show(menu.getContext());
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			CouponDetailsActivity.this.finish();
			break;
		case R.id.btn_share:
			btnShare.setBackgroundResource(R.drawable.shensea);
			btnAdd.setBackgroundResource(R.drawable.qiansea);
			Utils.addstatic("couponShare", couponid);
			showShare(false, null);
			break;
		case R.id.go_store:
			Intent it = new Intent(CouponDetailsActivity.this,
					CouponApplyStoreActivity.class);
			startActivity(it);
			break;
		case R.id.btn_pb:
			Log.i("lst", "id = " + couponid);
			// The existence check stops a duplicate insert; an already stored coupon only gets a
			// toast.
			if (CouponsDao.getInstance().isExist(coupon)) {
				Log.i("lst", "have in");
				Toast.makeText(getApplicationContext(), "该优惠已经收藏",
						1000).show();
			} else {
				Utils.addstatic("couponCollect", couponid);
				Log.i("lst", " no  have in");
				HotAppControler.getInstance()
						.setAct(CouponDetailsActivity.this);
				CouponsDao.getInstance().addOneCoupon(coupon);
				// Marks this id as collected in the shared map with the value 1.
				DataCenter.getInstance().getCouponcollectMap()
						.put(couponid, 1);
				btnAdd.setText("已收藏");
				// The stored-coupon list is rebuilt only when the data center reports that screen
				// as present and a live one has registered itself.
				if (DataCenter.getInstance().isStoreCon() && MyStore.getInstance() != null)
					MyStore.getInstance().initList();
				Toast.makeText(getApplicationContext(), "收藏成功",
						1000).show();
			}
			// Runs in both branches, so the collect button turns dark whether or not the insert
			// happened.
			btnAdd.setBackgroundResource(R.drawable.shensea);
			btnShare.setBackgroundResource(R.drawable.qiansea);
			break;
		}
	}

	/**
	 * Sets the collect label from the database state; setupView is its only caller.
	 */
	private void setText() {
		if (CouponsDao.getInstance().isExist(coupon)) {
			btnAdd.setText("已收藏");
		} else {
			btnAdd.setText("收藏");
		}
	}

	/**
	 * The leading slash is needed because the name is appended directly to the cache directory
	 * path.
	 */
	private static final String FILE_NAME = "/pic_2014sf.jpg";

	/**
	 * Runs on the background thread and reuses an existing file; otherwise it decodes
	 * R.drawable.pic and saves it as JPEG. Catching Throwable turns any I/O or decoding error into
	 * a null TEST_IMAGE.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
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
	 * Message 1 comes from the image thread and triggers menu item (1, 1); message 2 formats arg1
	 * into the reward string. Returning false reports the message as not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			menu.triggerItem(1, 1);
		}
			break;
		case 2: {
			// 获得奖励
			String text = CouponDetailsActivity.this.getString(
					R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	/**
	 * Maps a numeric action code to its name; for example 9 gives "ACTION_SHARE", and any code
	 * without a case, such as 3, gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		String s;
		switch (action) {
		case 1:
			s = "ACTION_AUTHORIZING";
			break;
		case 6:
			s = "ACTION_FOLLOWING_USER";
			break;
		case 2:
			s = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			s = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			s = "ACTION_TIMELINE";
			break;
		case 8:
			s = "ACTION_USER_INFOR";
			break;
		case 9:
			s = "ACTION_SHARE";
			break;
		default:
			s = "UNKNOWN";
			break;
		}
		return s;
	}

	@Override
	protected void onResume() {
		// Registers this activity with HotAppControler every time it returns to the foreground.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

}
