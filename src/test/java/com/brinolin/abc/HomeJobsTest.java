package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.brinolin.abc.Zixing.CaptureActivity;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.SearchResultActivity;
import com.brinolin.abc.view.app.AppListActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.home.AdvertDetailActivity;
import com.brinolin.abc.view.home.AirTicketActivity;
import com.brinolin.abc.view.home.HomeActivity;
import com.brinolin.abc.view.home.LifeEntertainment;
import com.brinolin.abc.view.home.MoneyWebView;
import com.brinolin.abc.view.home.PayMentActivity;
import com.brinolin.abc.view.home.PayMentConfigActivity;
import com.brinolin.abc.view.home.PayMentSelectPhone;
import com.brinolin.abc.view.my.PayBankinfo;
import com.brinolin.abc.view.shop.CouponDetailActivity;
import com.brinolin.abc.view.shop.CouponPayActivity;
import com.brinolin.abc.view.shop.CouponSubmitOrderActivity;
import com.brinolin.abc.view.shop.EatAndBuyDetail;
import com.brinolin.abc.view.shop.PayWebview;
import com.brinolin.abc.view.shop.ShopBounsActivity;
import com.brinolin.abc.view.shop.ShopBounsDetials;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Home tab jobs (jobs.md section C, jobs 12-17 and 19-24), from the app's start as MainActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	Harness h;

	/** A new process: the app's singletons start empty, as on a fresh start. */
	@Before
	public void freshProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { DataCenter.class, HomeActivity.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		clearPictureCache();
		h = new Harness();
	}

	/**
	 * A device whose SD card keeps no pictures for AsyncBitmapLoader1: reading one back goes through
	 * BitmapFactory.decodeFile, which under Robolectric on Java 17 needs --add-opens java.base/java.io
	 * (and a picture written by an earlier test's download would be read back by the next one).
	 */
	static void clearPictureCache() throws java.io.IOException {
		for (String path : new String[] { ConstantGloble.SDCARDPICTUREPATH, ConstantGloble.SDCARDADPICTUREPATH }) {
			File dir = new File(path);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			dir.delete();
			dir.getParentFile().mkdirs();
			dir.createNewFile();
		}
	}

	/** Starts the app and closes the one-time popup ad. */
	MainActivity start() {
		MainActivity main = h.launch();
		h.tap("quxiao");
		return main;
	}

	/** A fix from the device's GPS, as Android's LocationManager hands it on (Tiananmen, Beijing). */
	static void locate() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.908722431);
		l.setLongitude(116.397478561);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks v and returns the activity it asks for, without starting it (a screen another area owns). */
	static Intent clickAndPeek(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app's background request to answer and returns the activity it then asks for, without starting it. */
	static Intent awaitStart() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** A finger down and up on the banner slider. */
	void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		h.settle();
	}

	/** Lets the banner move on to its next picture (every 5 s). */
	static void nextBanner() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
	}

	static String loadedUrl(Activity a, String webViewId) {
		int id = a.getResources().getIdentifier(webViewId, "id", a.getPackageName());
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	String text(String id) {
		return ((TextView) h.find(id)).getText().toString();
	}

	// ---- job 12: the banner and its ads

	@Test
	public void bannerOpensSinglePageAndTopicAds() {
		start();
		View banner = h.find("simage");
		nextBanner();
		touch(banner);
		assertTrue(h.front() instanceof AdvertDetailActivity);
		assertEquals("单页广告", text("advertdetail_title"));
		assertEquals(1, ((AdapterView<?>) h.find("homeadvertlist")).getCount());
		h.back();
		nextBanner();
		touch(h.find("simage"));
		assertEquals("专题广告", text("advertdetail_title"));
		AdapterView<?> grid = (AdapterView<?>) h.find("homeadvertlist1");
		assertEquals(3, grid.getCount());
	}

	@Test
	public void topicGoodsRowAsksForTheProductAndTheRowWithoutGoodsDoesNothing() throws Exception {
		start();
		nextBanner();
		nextBanner();
		touch(h.find("simage"));
		AdapterView<?> grid = (AdapterView<?>) h.find("homeadvertlist1");
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertNull(awaitStart());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent product = awaitStart();
		assertNotNull(product);
		assertEquals("com.brinolin.abc.view.shop.ProductInfoActivity", product.getComponent().getClassName());
	}

	@Test
	public void campaignAdNeedsLoginAndThenOpensItsPageForTheUser() throws Exception {
		start();
		for (int i = 0; i < 3; i++) {
			nextBanner();
		}
		View banner = h.find("simage");
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent login = awaitStart();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		Harness.signIn();
		touch(banner);
		assertTrue(h.front() instanceof AirTicketActivity);
		assertEquals("http://ads.example/OPA/campaign.html?userId=1&campaign=spring2014", loadedUrl(h.front(), "webview"));
	}

	// ---- job 13: the one-time popup ad

	@Test
	public void popupAdShowsOnceAndOpensItsCampaign() throws Exception {
		h.launch();
		assertTrue(h.texts().contains("[dialog]"));
		h.tap("img");
		assertTrue(h.front() instanceof AirTicketActivity);
		assertEquals("http://ads.example/OPA/campaign.html?campaign=newuser", loadedUrl(h.front(), "webview"));
		h.back();
		// the home tab loads again (as after another tab): the banner is cached and the popup stays away
		HomeActivity.getInstance().loadView(null);
		h.settle();
		Object d = ShadowDialog.getLatestDialog();
		assertFalse(d != null && ((android.app.Dialog) d).isShowing());
	}

	// ---- job 14: rearranging the tiles

	@Test
	public void draggedTileTakesTheOtherPlaceAndTheOrderIsKept() {
		start();
		// a finger's long press on 吃 and a move onto the label of 秒杀, two rows down, through the window
		// (the dragged picture floats 40 px above the finger: the app allows for a status bar Robolectric has not)
		h.drag("home_lineareat", "test_tv6");
		assertEquals("秒杀", text("test_tv1"));
		assertEquals("吃", text("test_tv6"));
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("abcbank", 0).getString("config", "");
		assertEquals("秒杀/购/财/行/玩/吃/优惠券/随手付/生活帮/E用汇/", saved);

		// the next start shows the saved order, and a tile acts by its label
		freshStart();
		assertEquals("秒杀", text("test_tv1"));
		assertEquals(PayBankinfo.class.getName(), clickAndPeek(h.find("home_lineareat")).getComponent().getClassName());
	}

	void freshStart() {
		try {
			freshProcess();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		start();
	}

	// ---- job 15: search goods

	@Test
	public void searchGoodsFromHotWordsAndSortTheResults() {
		start();
		h.tap("main_search");
		assertTrue(h.front() instanceof SearchActivity);
		assertTrue(h.texts().contains("绿茶"));
		h.type("search_edittext", "茶");
		h.tap("search_soso");
		assertTrue(h.front() instanceof SearchResultActivity);
		assertEquals("茶", text("search_title"));
		h.tap("search_jiagel");
		String shown = h.texts();
		int cheap = shown.indexOf("128.00");
		int dear = shown.indexOf("268.00");
		assertTrue(shown, cheap > 0 && cheap < dear);
		h.back();
		h.tap("search_linear3");
		assertTrue(h.texts().contains("商品 | 茶"));
		h.tap("historydelete");
		assertFalse(h.texts().contains("商品 | 茶"));
	}

	@Test
	public void appHotWordsAreShown() {
		start();
		h.tap("main_search");
		h.tap("search_linear2");
		assertEquals("应用", text("search_text"));
		assertEquals(4, ((AdapterView<?>) h.find("search_appkey")).getCount());
		h.type("search_edittext", "理财");
		h.tap("search_soso");
		assertTrue(h.front() instanceof AppListActivity);
		assertTrue(h.texts(), h.texts().contains("掌上理财"));
	}

	@Test
	public void searchNeedsTextAndNothingFoundStaysWithAMessage() {
		start();
		h.tap("main_search");
		assertFalse(h.find("search_edittext").getRootView().findViewById(R.id.search_soso).isShown());
		h.type("search_edittext", "没有这种商品");
		h.tap("search_soso");
		assertTrue(h.front() instanceof SearchActivity);
		assertEquals("暂无查询的商品！", h.toasts());
	}

	// ---- job 16 and 17: web pages

	@Test
	public void financeTileOpensTheFinancePage() {
		start();
		h.tap("财");
		assertTrue(h.front() instanceof MoneyWebView);
		assertEquals("http://m.bank.example/touch/lc/", loadedUrl(h.front(), "webviewm"));
	}

	@Test
	public void flightTicketsOpenForTheUsersPhone() {
		Harness.signIn();
		start();
		h.tap("行");
		assertTrue(h.front() instanceof LifeEntertainment);
		h.item("lifen_listview", 0);
		assertTrue(h.front() instanceof AirTicketActivity);
		assertEquals("机票", text("web_text"));
		assertEquals("http://flights.example/ticcwap/preQueryFlightNext.do?userid=13800000001", loadedUrl(h.front(), "webview"));
	}

	@Test
	public void flightTicketsNeedLogin() {
		start();
		h.tap("行");
		AdapterView<?> list = (AdapterView<?>) h.find("lifen_listview");
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(h.front()).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- job 19: play pages

	@Test
	public void playPagesOpenWithUserAndLocation() {
		Harness.signIn();
		start();
		locate();
		h.tap("玩");
		assertEquals(4, ((AdapterView<?>) h.find("lifen_listview")).getCount());
		h.item("lifen_listview", 0);
		assertEquals("http://portal.example/ABCServer/lotteryType/list.html?userId=1", loadedUrl(h.front(), "webview"));
		h.back();
		h.item("lifen_listview", 1);
		assertEquals("http://m.spider.com.cn/movie_home.html?utm_source=abchina", loadedUrl(h.front(), "webview"));
		h.back();
		h.item("lifen_listview", 2);
		assertEquals("门票", text("web_text"));
		assertEquals("http://portal.example/ABCServer/scenery/index.html?longitude=116.397478&latitude=39.9087224&userId=1",
				loadedUrl(h.front(), "webview"));
		h.back();
		h.item("lifen_listview", 3);
		assertEquals("http://portal.example/ABCServer/game.html?userId=1", loadedUrl(h.front(), "webview"));
	}

	// ---- job 20: flash sale

	@Test
	public void flashSaleOpensForTheUserAndSharesADeal() {
		Harness.signIn();
		start();
		h.tap("秒杀");
		assertTrue(h.front() instanceof PayBankinfo);
		assertEquals("http://www.pay.example/eInstant/www/index.php?user_id=1&user_name=zhangsan&mobile=13800000001&email=",
				loadedUrl(h.front(), "webview_bankinfo"));
		WebView page = (WebView) h.find("webview_bankinfo");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://sharetoapp.com/info?share_goods_name=%E6%98%8E%E5%89%8D%E9%BE%99%E4%BA%95&share_promote_price=99");
		h.settle();
		assertTrue(h.texts(), h.texts().contains("[dialog]") && h.texts().contains("新浪微博"));
		android.widget.ListView platforms = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		h.settle();
		assertTrue(h.toasts().startsWith("分享成功"));
		// the page's way back closes it
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://backtoapp.com/");
		h.settle();
		assertTrue(h.front() instanceof MainActivity);
	}

	@Test
	public void flashSaleWithoutLoginLeavesTheUserOut() {
		start();
		h.tap("秒杀");
		assertEquals("http://www.pay.example/eInstant/www/index.php?user_id=&user_name=&mobile=&email=",
				loadedUrl(h.front(), "webview_bankinfo"));
	}

	// ---- job 21: nearby merchant coupons

	@Test
	public void buyANearbyCouponUpToThePayPage() {
		Harness.signIn();
		start();
		locate();
		h.tap("吃");
		assertTrue(h.front() instanceof ShopBounsActivity);
		assertTrue(h.texts(), h.texts().contains("老北京涮肉"));
		assertTrue(h.texts(), h.texts().contains("km") || h.texts().contains("m |"));
		h.item("shopbouns_listview_id", 0);
		assertTrue(h.front() instanceof ShopBounsDetials);
		assertEquals("老北京涮肉", text("title"));
		h.item("shopbouns_detials_listview_id", 0);
		assertTrue(h.front() instanceof CouponDetailActivity);
		assertEquals("双人涮肉套餐", text("text_youhuiquan"));
		h.tap("rl_bottom");
		assertTrue(h.front() instanceof EatAndBuyDetail);
		h.back();
		h.tap("btn_buy");
		assertTrue(h.front() instanceof CouponSubmitOrderActivity);
		assertEquals("13800000001", text("edit_phone"));
		h.tap("jia");
		assertEquals("2", text("count"));
		assertEquals("256.0", text("num_monery"));
		h.tap("btn_buy");
		assertTrue(h.front() instanceof CouponPayActivity);
		assertTrue(text("tv_order_mon").contains("256"));
		h.tap("btn_submit_now");
		assertTrue(h.front() instanceof PayWebview);
		assertEquals("农行支付", text("webm_text"));
		assertTrue(loadedUrl(h.front(), "webviewm").contains("order_type=coupon_eat"));
	}

	@Test
	public void couponOrderChecksCountAndPhone() {
		Harness.signIn();
		start();
		h.tap("优惠券");
		assertEquals("优惠券", text("coupontext"));
		h.item("shopbouns_listview_id", 0);
		h.item("shopbouns_detials_listview_id", 0);
		h.tap("btn_buy");
		h.type("count", "0");
		assertEquals("购买数量不能小于1", h.toasts());
		h.type("count", "101");
		assertEquals("购买数量不能大于库存", h.toasts());
		h.tap("btn_buy");
		assertEquals("购买数量不能大于库存", h.toasts());
		h.type("count", "3");
		h.tap("jia");
		assertEquals("4", text("count"));
		h.type("edit_phone", "1380000");
		h.tap("btn_buy");
		assertEquals("手机号位数不对！", h.toasts());
		assertTrue(h.front() instanceof CouponSubmitOrderActivity);
	}

	// ---- job 22: phone recharge

	@Test
	public void rechargeANumberUpToThePayPage() {
		Harness.signIn();
		start();
		h.tap("生活帮");
		assertTrue(h.front() instanceof PayMentActivity);
		h.type("et_num", "13800000001");
		assertEquals("中国移动", text("charge_yys"));
		Spinner faces = (Spinner) h.find("spinner");
		assertEquals("50", faces.getSelectedItem());
		assertEquals("49.00", text("tv_price"));
		faces.setSelection(2);
		h.settle();
		assertEquals("100", faces.getSelectedItem());
		assertEquals("98.00", text("tv_price"));
		h.tap("btn_next");
		assertTrue(h.front() instanceof PayMentConfigActivity);
		assertEquals("13800000001", text("tv_num"));
		assertEquals("100", text("tv_amount"));
		assertEquals("98.00", text("tv_price"));
		assertFalse(text("tv_pay_num").isEmpty());
		h.tap("btn_pay");
		assertTrue(h.front() instanceof PayWebview);
		assertTrue(loadedUrl(h.front(), "webviewm").contains("order_type=recharge"));
	}

	@Test
	public void rechargeChecksTheNumberAndTheAmount() {
		Harness.signIn();
		start();
		h.tap("生活帮");
		h.tap("btn_next");
		assertTrue(h.texts().contains("您手机号不合法哦！"));
		h.tap("opcdialog_OKBT");
		h.type("et_num", "12345678901");
		assertTrue(h.texts().contains("您手机号不合法哦！"));
		h.tap("opcdialog_OKBT");
		h.type("et_num", "13912345678");
		h.type("et_num", "13800000001 ");
		h.tap("btn_next");
		assertTrue(h.texts(), h.front() instanceof PayMentConfigActivity);
	}

	/** The device's contacts: one person with a mobile and an office number that can't be recharged. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { "data1", "data2" });
				c.addRow(new Object[] { "010-6555 0011", "3" });
				c.addRow(new Object[] { "139 1234 5678", "2" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
			c.addRow(new Object[] { "7", "李四", 1 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void rechargeNumberPickedFromContacts() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Harness.signIn();
		start();
		h.tap("生活帮");
		Activity pay = h.front();
		Intent pick = clickAndPeek(h.find("charge_peo"));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		h.settle();
		assertTrue(h.front() instanceof PayMentSelectPhone);
		assertEquals("李四", text("charge_username"));
		h.item("charge_phonelist", 0);
		assertTrue(h.texts().contains("您的手机号不合法哦！"));
		h.tap("opcdialog_OKBT");
		h.item("charge_phonelist", 1);
		assertTrue(h.front() instanceof PayMentActivity);
		assertEquals("13912345678", text("et_num"));
		assertEquals("中国移动", text("charge_yys"));
	}

	// ---- job 23: scan a QR code

	static byte[] previewFrame(String text, int width, int height) throws Exception {
		java.util.Map<EncodeHintType, Object> hints = new java.util.EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		byte[] yuv = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				yuv[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return yuv;
	}

	Camera camera(Activity capture) throws Exception {
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(capture);
	}

	@Test
	public void scannedAddressOpensInTheApp() throws Exception {
		start();
		h.tap("随手付");
		assertTrue(h.front() instanceof CaptureActivity);
		Camera cam = camera(h.front());
		Camera.Size size = cam.getParameters().getPreviewSize();
		shadowOf(cam).invokePreviewCallback(previewFrame("http://shop.example/abc_server/", size.width, size.height));
		h.settle();
		assertTrue(h.front() instanceof AirTicketActivity);
		assertEquals("扫一扫", text("web_text"));
		assertEquals("http://shop.example/abc_server/", loadedUrl(h.front(), "webview"));
	}

	@Test
	public void scannedTextIsShownAndAFrameWithoutCodeIsSkipped() throws Exception {
		start();
		h.tap("随手付");
		Camera cam = camera(h.front());
		Camera.Size size = cam.getParameters().getPreviewSize();
		shadowOf(cam).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		h.settle();
		assertFalse(h.texts().contains("[dialog]"));
		shadowOf(cam).invokePreviewCallback(previewFrame("付款码 8848", size.width, size.height));
		h.settle();
		assertTrue(h.front() instanceof CaptureActivity);
		assertTrue(h.texts(), h.texts().contains("付款码 8848"));
	}

	// ---- job 24: the app centre

	@Test
	public void appCentreTileOpensTheAppCentre() {
		start();
		assertEquals(Main.class.getName(), clickAndPeek(h.find("yingyongzhongxin_id")).getComponent().getClassName());
	}
}
