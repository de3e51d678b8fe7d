/*
 * Shows the details of the coupon currently held in DataCenter's coupon map and lets the user save
 * or share it. setupView copies the name, formatted prices, dates, details and id from that map
 * into the views and loads the icon URL image through BitmapUtils. onCreate builds the views and
 * the sliding menu, initialises ShareSDK, and then writes a bundled picture into the share cache
 * on a background thread. That thread posts message 1 through UIHandler, and handleMessage turns
 * it into a menu trigger. The oldPrice and nowPrice strings formatted in setupView are reused when
 * the coupon is saved to CouponsDao.
 */
package com.brinolin.abc.view.home;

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

import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.DecimalFormat;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

@SuppressWarnings("deprecation")
public class CouponDetailsActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	boolean click = true;

	private Button btnBack;
	private ImageView ivCouAd;
	private TextView tvName;

	private TextView tvOldpric;
	private TextView tvNewpric;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView details;
	private RelativeLayout applyStore;
	private LinearLayout ll;
	Coupons coupon;
	/**
	 * Filled when the activity is constructed; setupView declares its own local url, so the image
	 * load there does not read this field.
	 */
	String url = DataCenter.getInstance().getIconUrl();
	String couponid;

	private LinearLayout shareLay;

	private Button btnShare, btnAdd, btnshareNew;
	private Button btn_wx, btn_wb, btnClose;
	private BitmapUtils bitmapUtils;
	private SlidingMenu menu;

	/**
	 * Appended to the ShareSDK cache directory by initImagePath to form the path kept in
	 * TEST_IMAGE.
	 */
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	String oldPrice;
	String nowPrice;

	/**
	 * Static and written from the background thread in onCreate; it is left null when the picture
	 * could not be written or any Throwable occurred.
	 */
	public static String TEST_IMAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_details);
		setupView();
		menu();
		// 分享初始化
		ShareSDK.initSDK(this);
		// File I/O runs off the main thread, and message 1 arrives about 100 ms later on the UI
		// side. handleMessage then touches menu, so menu() must already have run, as it does just
		// above.
		new Thread() {
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100,
						CouponDetailsActivity.this);
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private void setupView() {
		applyStore = (RelativeLayout) findViewById(R.id.go_store);
		applyStore.setOnClickListener(this);
		shareLay = (LinearLayout) findViewById(R.id.share_lay);
		ll = (LinearLayout) findViewById(R.id.ll_close);
		ll.setOnClickListener(this);

		ivCouAd = (ImageView) findViewById(R.id.iv_coupon_ad);
		tvName = (TextView) findViewById(R.id.coupon_name);
		tvOldpric = (TextView) findViewById(R.id.old_price);
		tvNewpric = (TextView) findViewById(R.id.now_price);
		tvStartTime = (TextView) findViewById(R.id.start);
		tvEndTime = (TextView) findViewById(R.id.end);
		details = (TextView) findViewById(R.id.coupon_details);

		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		@SuppressWarnings("static-access")
		String url = DataCenter.getInstance().getIconUrl();
		Log.i("gfgaagag", url);
		bitmapUtils.display(ivCouAd, url);
		// Only an empty name shows the literal text "null". A missing name goes to the else branch
		// and passes null to setText.
		if ("".equals(DataCenter.getInstance().getCouponList().get("name"))) {
			tvName.setText("null");
		} else
			tvName.setText((String) DataCenter.getInstance().getCouponList()
					.get("name"));
		// "#.#" keeps at most one fractional digit and drops a trailing zero: 12.0 shows as "12"
		// and 8.5 as "8.5". format expects a Number value from the map.
		DecimalFormat df = new DecimalFormat("#.#");
		if (DataCenter.getInstance().getCouponList().get("originalPrice") == null) {
			tvOldpric.setText("￥" + "null");
		} else {
			// oldPrice stays null when the price is missing, and that null is what btn_pb later
			// stores in the Coupons entry.
			oldPrice = df.format(DataCenter.getInstance().getCouponList()
					.get("originalPrice"));
			tvOldpric.setText("￥" + oldPrice);
		}
		if (DataCenter.getInstance().getCouponList().get("currentPrice") == null) {
			tvNewpric.setText("￥" + "null");
		} else {
			nowPrice = df.format(DataCenter.getInstance().getCouponList()
					.get("currentPrice"));
			tvNewpric.setText("￥" + nowPrice);
		}
		tvStartTime.setText((String) DataCenter.getInstance().getCouponList()
				.get("startTime"));
		tvEndTime.setText((String) DataCenter.getInstance().getCouponList()
				.get("endTime"));
		details.setText((String) DataCenter.getInstance().getCouponList()
				.get("details"));
		// String.valueOf turns a missing id into the string "null" rather than failing.
		couponid = String.valueOf(DataCenter.getInstance().getCouponList()
				.get("id"));

		btnAdd = (Button) findViewById(R.id.btn_pb);
		btnAdd.setOnClickListener(this);

		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		// btnshareNew gets no listener, and onClick has no case for the ids of btn_wx and btn_wb,
		// so their clicks reach default and do nothing.
		btnshareNew = (Button) findViewById(R.id.btn1);

		btn_wx = (Button) findViewById(R.id.btn2);
		btn_wb = (Button) findViewById(R.id.btn4);
		btn_wx.setOnClickListener(this);
		btn_wb.setOnClickListener(this);

		btnClose = (Button) findViewById(R.id.quxiao);
		btnClose.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// A status of "1" refreshes PacketActivity's adapter and resets the status to "0"
			// without closing this screen; any other value finishes the activity.
			if (DataCenter.getInstance().getCouponstatus().equals("1")) {
				PacketActivity.getInstance().setadapter();
				DataCenter.getInstance().setCouponstatus("0");
			} else
				finish();

			break;
		case R.id.btn_share:

			showShare(false, null);

			break;
		case R.id.go_store:
			Intent it = new Intent(this, CouponApplyStoreActivity.class);
			startActivity(it);
			break;
		case R.id.btn_pb:

			// The entry is rebuilt from the shared map on each click, and isExist decides whether
			// it is inserted. A repeated click on an already saved coupon therefore only shows the
			// "already saved" toast.
			coupon = new Coupons();
			String couponid = String.valueOf(DataCenter.getInstance()
					.getCouponList().get("id"));
			coupon.setId(couponid);
			coupon.setName((String) DataCenter.getInstance().getCouponList()
					.get("name"));
			coupon.setPictureUrl((String) DataCenter.getInstance()
					.getCouponList().get("pictureUrl"));
			coupon.setOriginalPrice(oldPrice);
			coupon.setCurrentPrice(nowPrice);

			Log.i("lst", "id = " + couponid);
			if (CouponsDao.getInstance().isExist(coupon)) {
				Log.i("lst", "have in");
				Toast.makeText(getApplicationContext(), "该优惠券已经收藏", 1000)
						.show();
			} else {
				Log.i("lst", " no  have in");
				HomeControler.getInstance().setAct(this);
				CouponsDao.getInstance().addOneCoupon(coupon);
				Toast.makeText(getApplicationContext(), "收藏成功", 1000).show();
			}

			// Runs in both branches, so the button backgrounds change whether or not a new row was
			// added.
			btnAdd.setBackgroundResource(R.drawable.shensea);
			btnShare.setBackgroundResource(R.drawable.qiansea);
			break;
		// The cancel button and the ll_close area both just hide the share layer.
		case R.id.quxiao:
			shareLay.setVisibility(View.GONE);
			break;
		case R.id.ll_close:

			shareLay.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	private void share() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra(
				"sms_body",
				("hi,我正在使用示例银行掌聚生活客户端，贴心服务, 一触即达。你也一起来吧。http://www.vendor.example/abc_server//")
						+ couponid);
		intent.setType("vnd.android-dh/mms-sms");
		startActivity(intent);
	}

	// 初始化图片

	private void initImagePath() {
		try {
			// An existing file at this path is reused as is; the bundled picture is decoded and
			// saved only when the file is absent.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				file.createNewFile();
				// On a failed save, TEST_IMAGE is cleared so that callers see null instead of a
				// path.
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	// 加载菜单
	private void menu() {
		// Built before the ShareSDK thread starts because handleMessage and showShare both use it;
		// the 44 dp title height is converted to pixels.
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
	 * Message 1 comes from the onCreate thread and triggers menu item (1, 1). Message 2 shows a
	 * reward text with msg.arg1. Returning false reports every message as not consumed.
	 */
	public boolean handleMessage(Message msg) {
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

	// 分享
	public void showShare(boolean silent, String platform) {
		// Uses the menu's context throughout, so menu() must have run first. When platform is
		// null, setPlatform is skipped and the target platform is left to OnekeyShare.
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,
				menu.getContext().getString(R.string.app_name));
		// 地址

		oks.setAddress(" ");
		// 标题
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));

		// titleUrl
		oks.setTitleUrl("http://www.vendor.example");
		// text
		oks.setText("hi,我正在使用示例商城的优惠券，量大超值，亲，你也加入吧！http://zhushou.360.cn/detail/index/soft_id/1594816");
		oks.setImageUrl("http://www.vendor.example/images/zhang_e/icon.png");

		// url
		oks.setUrl("http://www.sharesdk.cn");
		// comment
		oks.setComment(menu.getContext().getString(R.string.share));
		// site
		oks.setSite(menu.getContext().getString(R.string.app_name));
		// siteUrl
		oks.setSiteUrl("http://sharesdk.cn");

		// venueName
		oks.setVenueName("示例商城");
		// latitude
		oks.setLatitude(23.056082f);
		// longitude
		oks.setLongitude(113.385711f);
		// 是否直接分享
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 执行分享
		oks.show(menu.getContext());
	}

}
