/*
 * Hosts a progress WebView that loads the pending bank-payment URL from DataCenter and intercepts
 * navigation to fixed marker URLs. Two markers close the activity, a share marker pulls a goods
 * name and promotion price from the query and opens a ShareSDK share dialog, and any other URL
 * keeps loading in the same WebView. The share text comes from the share result array in
 * DataCenter; if that array is not cached yet, ShopControler is asked to send its share request
 * with this activity as its target. A static field tracks the live instance from onCreate until
 * onDestroy, and the PayBankInfoDialog service runs over the same span.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.widget.ProgressWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class PayBankinfo extends Activity implements Handler.Callback {
	private ProgressWebView webViewBankinfo;
	private Button back;
	private String price;
	private SlidingMenu menu;
	private String goods;
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	/**
	 * Path of the cached share image, or null when it could not be written; it is set on a
	 * background thread.
	 */
	public static String TEST_IMAGE;

	private static PayBankinfo payBankinfo;

	public static PayBankinfo getInstence() {
		if (payBankinfo == null) {
			payBankinfo = new PayBankinfo();
		}
		return payBankinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybankinfo);
		// Publishing this instance lets the WebView callback and other classes reach the running
		// activity through getInstence().
		payBankinfo = this;

		menu();
		ShareSDK.initSDK(this);
		// Image preparation does file and decode work off the main thread; afterwards it posts
		// message 1 with a 100 ms delay, and handleMessage answers it by triggering a menu item.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100, PayBankinfo.this);
			}
		}.start();

		Intent intent = new Intent(this, PayBankInfoDialog.class);
		startService(intent);
		webViewBankinfo = (ProgressWebView) findViewById(R.id.webview_bankinfo);
		String bankinfo = DataCenter.getInstance().getNopaybankinfo();
		webViewBankinfo.getSettings().setJavaScriptEnabled(true);
		webViewBankinfo.requestFocus();
		webViewBankinfo
				.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// With no stored URL the WebView stays blank, but the marker handling below is still
		// installed.
		if (bankinfo != null) {
			webViewBankinfo.loadUrl(bankinfo);
		}

		webViewBankinfo.setWebViewClient(new WebViewClient() {
			// 页面跳转到约定的地址时返回应用或发起分享，其余地址继续在WebView中加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Air", "url" + url);
				if (url.equals("http://gobackapp.com/")) {
					PayBankinfo.getInstence().finish();
				} else if (url.equals("http://backtoapp.com/")) {

					PayBankinfo.getInstence().finish();
				} else if (url.indexOf("http://sharetoapp.com/info") > -1) {
					String end = url.split("share_goods_name=")[1];
					String[] idspic = end.split("&share_promote_price=");
					String goodsname = idspic[0];
					price = idspic[1];

					try {
						// Decoding turns "Tea%20Cup" into "Tea Cup"; loading is stopped only when
						// the decode succeeds.
						goods = URLDecoder.decode(goodsname, "utf-8");
						webViewBankinfo.stopLoading();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Marks the share type as "2", the same shareid value that shareresult looks
					// for.
					DataCenter.getInstance().setDefferentshare("2");
					JSONArray result = DataCenter.getInstance().getShareresult();

					if (result == null) {
						// ShopControler is given this activity before the request is sent, and
						// this path does not call shareresult itself.
						ShopControler.getInstance().setAct(PayBankinfo.this);
						ShopControler.getInstance().sendShareAddress();
					} else {
						shareresult();
					}

				} else {

					view.loadUrl(url);
				}
				// Returning true keeps the WebView from navigating on its own in every branch.
				return true;
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(this, PayBankInfoDialog.class);
		stopService(intent);
		// The field is cleared only if it still points to this instance, so a newer instance
		// registered before this one is destroyed keeps its reference.
		if (payBankinfo == this) {
			payBankinfo = null;
		}

	}

	private void menu() {
		// 初始化滑动菜单
		// 设置菜单项的背景颜色，第一个参数是按下时的背景色，第二个参数是释放时的背景色
		menu = new SlidingMenu(this);
		menu.setMenuItemBackground(R.color.sliding_menu_item_down,
				R.color.sliding_menu_item_release);
		// 设置菜单的背景
		menu.setMenuBackground(R.color.sliding_menu_background);
		// 设置标题的高度
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
		// 设置身体部分的背景色，即当SlidingMenu滑出时露在外面的部分的背景色
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		// 设置滑动菜单的阴影
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		// 设置每个菜单项之间的分隔线
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		// 设置滑动菜单的适配器
		menu.setAdapter(new MainAdapter(menu));

	}

	// 实现handle接口
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 触发菜单中的一项
		case 1: {
			// This runs after the background image setup has posted message 1.
			menu.triggerItem(1, 1);
			break;
		}
		// 提示领取奖励
		case 2: {
			// arg1 fills the reward string's format argument.
			String message = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	// 显示分享界面
	public void showShare(boolean silent, String platform, String sharetext) {
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标
		oks.setNotification(R.drawable.icon,
				menu.getContext().getString(R.string.app_name));
		// address是接收人地址
		oks.setAddress("");
		// title标题
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText(sharetext);
		oks.setImageUrl("http://www.shop.example/images/share/icon.png");
			
		// url是分享的链接
		oks.setUrl("http://www.sharesdk.cn");
		// comment是我对这条分享的评论
		oks.setComment(menu.getContext().getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(menu.getContext().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		// 分享的地点名称及经纬度
		oks.setVenueName("E购天街");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385711f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(menu.getContext());
	}

	private void initImagePath() {
		try {
			// Checks for the image in the ShareSDK cache directory; once written, the image is
			// reused on later launches because it is only created when missing.
			String cache = cn.sharesdk.framework.utils.R.getCachePath(PayBankinfo.this, null);
			TEST_IMAGE = cache + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				file.createNewFile();
				// A failed save or any throwable leaves TEST_IMAGE null, so callers must check it
				// before using the path.
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	public void shareresult() {
		JSONArray result = DataCenter.getInstance().getShareresult();

		if (result != null) {
			// Every entry whose shareid is "2" opens its own share dialog, so duplicate entries
			// show more than one dialog.
			for (int i = 0; i < result.size(); i++) {
				JSONObject jb = (JSONObject) result.get(i);
				String id = String.valueOf(jb.get("shareid"));
				if (id.equals("2")) {

					String msg = String.valueOf(jb.get("msg"));
					// MessageFormat replaces {0} with price and {1} with goods: "Only {0} for {1}"
					// becomes "Only 9.9 for Tea Cup". Single quotes in msg act as escapes, so a
					// literal apostrophe must be written as two.
					String sharetext = MessageFormat.format(msg,
							new Object[] { price, goods });
					showShare(false, null, sharetext);
				}
			}
		}
	}
}
