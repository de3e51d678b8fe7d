package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.db.StaticDao;
import com.brinolin.abc.util.App;
import com.brinolin.abc.view.app.AdActivity;
import com.brinolin.abc.view.app.AppDetailActivity;
import com.brinolin.abc.view.app.AppListActivity;
import com.brinolin.abc.view.app.LocateListActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.AppGroundSearchResult;
import com.brinolin.abc.view.app.hotapp.AppDetailsActivity1;
import com.brinolin.abc.view.app.hotapp.CouponApplyStoreActivity;
import com.brinolin.abc.view.app.hotapp.CouponDetailsActivity;
import com.brinolin.abc.view.app.hotapp.HotSearchActivity;
import com.brinolin.abc.view.app.myapp.AboutCLient;
import com.brinolin.abc.view.app.myapp.FeedBack;
import com.brinolin.abc.view.widget.BTCWeb;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Bii;

/** Jobs 49-59: the E用汇 app centre (view/app/Main and its four tabs) and MainActivity's app tab. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreJobsTest {

	Harness h;

	@Before
	public void launch() throws Exception {
		// the database helpers are bound to an activity of the test that made them: each test binds its own
		for (Class<?> c : new Class<?>[] { AppDao.class, StaticDao.class, com.brinolin.abc.db.CouponsDao.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		h = new Harness();
		h.home();
	}

	/** The home tile E用汇 opens the app centre. */
	void openAppCentre() {
		h.tap("E用汇");
		assertTrue(h.describe(), h.front() instanceof Main);
	}

	// ---- helpers ----

	View row(String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) h.find(listId);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	int rowOf(String listId, String name) {
		AdapterView<?> list = (AdapterView<?>) h.find(listId);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
			if (t != null && name.equals(t.getText().toString())) {
				return i + list.getFirstVisiblePosition();
			}
		}
		throw new AssertionError("no row " + name + " in " + h.describe());
	}

	/** Taps the download/open button of the app square row of that app. */
	void tapDownload(String name) {
		row("app_ground_lv", rowOf("app_ground_lv", name)).findViewById(R.id.ivRight).performClick();
		h.settle();
	}

	/** The same tap, leaving the started activities to waitForHostIntent (Harness.settle drops those with no component). */
	void tapDownloadNoSettle(String name) {
		row("app_ground_lv", rowOf("app_ground_lv", name)).findViewById(R.id.ivRight).performClick();
	}

	/** DataCenter outlives a test (the JVM is shared): the app starts as not downloaded, as on a fresh install. */
	void notDownloaded(String id) {
		com.brinolin.abc.dataCenter.DataCenter.getInstance().getAppMap().get(id).setStatus("0");
	}

	int tileOf(GridView grid, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(text(grid.getChildAt(i), R.id.item_text))) {
				return i;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** Runs the main looper until an activity with no component (a host screen such as the package installer) is started. */
	Intent waitForHostIntent() {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() == null) {
				return i;
			}
			SystemClock.sleep(20);
		}
		return null;
	}

	void swipeDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 600; y += 40) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		h.settle();
	}

	void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 10, 0));
		h.settle();
	}

	void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		h.settle();
	}

	// ---- one test a job ----

	@Test
	public void job49_browseAppSquareSortsRefreshesAndOpensItsAd() {
		openAppCentre();
		String screen = h.texts();
		assertTrue(screen, screen.contains("掌上理财") && screen.contains("信用卡管家") && screen.contains("手机充值"));
		h.tap("down_dsc");
		assertEquals("手机充值", text(row("app_ground_lv", 0), R.id.tv_title));
		assertEquals("2210", text(row("app_ground_lv", 0), R.id.tv_down));
		swipeDown(h.find("app_ground_scroll"));
		assertTrue(h.texts().contains("信用卡管家"));
		h.tap("img");
		assertTrue(h.describe(), h.front() instanceof AdActivity);
		assertTrue(h.texts(), h.texts().contains("信用卡管家：账单、额度一目了然。"));
		h.back();
		h.tap("btn_close");
		assertEquals(View.GONE, h.front().findViewById(R.id.ads).getVisibility());
	}

	/** Taps the list's "load more" footer and lets the screen's 2-second wait pass, as on a device. */
	android.widget.ListView loadMore(String listId) {
		android.widget.ListView list = (android.widget.ListView) h.find(listId);
		list.setSelection(list.getCount() - 1);
		h.settle();
		h.tap("bt_load");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
		h.settle();
		return (android.widget.ListView) h.find(listId);
	}

	@Test
	public void job49_loadMoreAddsTheNextPageInTheChosenSort() {
		openAppCentre();
		h.tap("down_dsc");
		android.widget.ListView list = loadMore("app_ground_lv");
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(22, list.getCount());
		assertEquals("贷款计算器", text(row("app_ground_lv", 21), R.id.tv_title));
		// the other sort starts again from its first page
		h.tap("new_app");
		list = (android.widget.ListView) h.find("app_ground_lv");
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(20 + 1, list.getCount());
		assertEquals("黄金行情", text(row("app_ground_lv", 19), R.id.tv_title));
	}

	@Test
	public void job50_hotAppsListByDownloadsAndTheSliderOpensItsAd() {
		openAppCentre();
		h.tap("ab1");
		assertEquals("手机充值", text(row("lv_hot", 0), R.id.tv_title));
		swipeDown(h.find("hot_scoll"));
		touch(h.find("simage"));
		assertTrue(h.describe(), h.front() instanceof AdActivity);
	}

	@Test
	public void job51_searchKeepsHistoryAndRefusesAnEmptyWord() {
		openAppCentre();
		h.tap("hot_search_app");
		assertTrue(h.front() instanceof HotSearchActivity);
		h.type("et", "理财");
		h.tap("btn_sosu");
		assertTrue(h.describe(), h.front() instanceof AppGroundSearchResult);
		assertEquals("掌上理财", text(row("app_ground_search_lv", 0), R.id.tv_title));
		h.back();
		h.tap("btn_history");
		assertEquals("理财", text(row("his_search_lv", 0), R.id.tv_history_search));
		h.tap("tv_clear");
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("network_url", 0).getString("history", ""));

		// the rule: an empty word is refused and nothing is searched
		h.type("et", "");
		h.tap("btn_sosu");
		assertEquals("请输入搜索关键字", h.toasts());
		assertTrue(h.front() instanceof HotSearchActivity);
	}

	@Test
	public void job51_searchResultsLoadTheNextPage() {
		openAppCentre();
		h.tap("hot_search_app");
		h.type("et", "查询");
		h.tap("btn_sosu");
		assertEquals(20 + 1, ((AdapterView<?>) h.find("app_ground_search_lv")).getCount());
		android.widget.ListView list = loadMore("app_ground_search_lv");
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(21, list.getCount());
	}

	@Test
	public void job52_appDetailsAndShare() {
		openAppCentre();
		h.item("app_ground_lv", rowOf("app_ground_lv", "信用卡管家"));
		assertTrue(h.describe(), h.front() instanceof AppDetailsActivity1);
		assertTrue(h.texts(), h.texts().contains("信用卡管家") && h.texts().contains("2.0"));
		h.tap("share");
		assertTrue(h.shareTo("微信好友").contains("text=推荐一款好用的应用：掌上银行E用汇，生活缴费、理财、优惠一站搞定！"));
	}

	@Test
	public void job53_webAppIsSavedAndOpensInTheWebScreen() {
		openAppCentre();
		notDownloaded("2");
		tapDownload("信用卡管家");
		Vector<App> saved = AppDao.getInstance().getAllApp();
		assertNotNull(saved);
		assertEquals("信用卡管家", saved.get(0).getName());
		tapDownload("信用卡管家");
		assertTrue(h.describe(), h.front() instanceof BTCWeb);
		assertTrue(shadowOf(((android.webkit.WebView) h.find("webview"))).getLastLoadedUrl().endsWith("/web/2/index.html"));
	}

	@Test
	public void job53_nativeAppIsDownloadedAndHandedToThePackageInstaller() {
		openAppCentre();
		notDownloaded("1");
		tapDownloadNoSettle("掌上理财");
		Intent install = waitForHostIntent();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/app/fidget/download/1/com.brinolin.fund.apk"));
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void job53_zipAppIsUnpackedAndOpensItsPageInTheWebScreen() throws Exception {
		openAppCentre();
		notDownloaded("10");
		tapDownload("贷款计算器");
		java.io.File page = new java.io.File(com.brinolin.abc.globle.ConstantGloble.SDCARDDOWNLOADPATH + "10/index.html");
		assertTrue(new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8").contains("贷款计算器"));
		App app = com.brinolin.abc.dataCenter.DataCenter.getInstance().getAppMap().get("10");
		assertEquals("3", app.getStatus());
		assertEquals("file://" + page.getAbsolutePath(), app.getOpenPath());
		tapDownload("贷款计算器");
		assertTrue(h.describe(), h.front() instanceof BTCWeb);
		assertEquals(app.getOpenPath(), shadowOf(((android.webkit.WebView) h.find("webview"))).getLastLoadedUrl());
		// DataCenter outlives the test: later tests' my-apps grid starts without it
		for (java.util.List<App> apps : com.brinolin.abc.dataCenter.DataCenter.getInstance().downloadingmap.values()) {
			apps.remove(app);
		}
	}

	@Test
	public void job53_aDownloadedAppWithANewerVersionOffersItsUpdate() {
		openAppCentre();
		notDownloaded("9");
		tapDownload("网点查询");
		// the store publishes a newer version of it
		JSONArray versions = ((JSONArray) Harness.server().store.tables.get("apps")).stream().map(a -> (JSONObject) a)
				.filter(a -> a.getIntValue("id") == 9).findFirst().get().getJSONArray("versions");
		JSONObject newer = JSONObject.parseObject("{\"version\": \"1.1\", \"date\": \"2013-12-30\", \"info\": \"新增网点排队人数\", \"forced\": false}");
		versions.add(newer);
		try {
			h.tap("ab2");
			GridView grid = (GridView) ((ExpandableListView) h.find("expandableListView")).getChildAt(1).findViewById(R.id.gridview);
			grid.getChildAt(tileOf(grid, "网点查询")).findViewById(R.id.item_image).performClick();
			h.settle();
			assertTrue(h.texts(), h.texts().contains("下载更新") && h.texts().contains("暂不更新"));
		} finally {
			versions.remove(newer);
			// DataCenter outlives the test: later tests' my-apps grid starts without it
			for (java.util.List<App> apps : com.brinolin.abc.dataCenter.DataCenter.getInstance().downloadingmap.values()) {
				apps.remove(com.brinolin.abc.dataCenter.DataCenter.getInstance().getAppMap().get("9"));
			}
		}
	}

	@Test
	public void job54_myAppsGroupedByBranchOpenAndDelete() {
		openAppCentre();
		notDownloaded("6");
		tapDownload("手机充值");
		h.tap("ab2");
		ExpandableListView groups = (ExpandableListView) h.find("expandableListView");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.texts(), h.texts().contains("全国 | (") && h.texts().contains("手机充值"));
		GridView grid = (GridView) groups.getChildAt(1).findViewById(R.id.gridview);
		int tile = tileOf(grid, "手机充值");
		grid.getChildAt(tile).findViewById(R.id.item_image).performClick();
		h.settle();
		assertTrue(h.describe(), h.front() instanceof BTCWeb);
		h.back();
		h.tap("确定");

		grid = (GridView) ((ExpandableListView) h.find("expandableListView")).getChildAt(1).findViewById(R.id.gridview);
		grid.getChildAt(tile).findViewById(R.id.item_image).performLongClick();
		h.settle();
		grid.getChildAt(tile).findViewById(R.id.item_image_delete).performClick();
		h.settle();
		assertTrue(h.texts(), h.texts().contains("您是否确定删除\"手机充值\"?"));
		h.tap("删除");
		assertTrue(h.texts(), !h.texts().contains("手机充值"));
		Vector<App> left = AppDao.getInstance().getAllApp();
		for (int i = 0; left != null && i < left.size(); i++) {
			assertTrue(!"手机充值".equals(left.get(i).getName()));
		}
	}

	@Test
	public void job55_choosingABranchReloadsTheListsForIt() {
		openAppCentre();
		assertTrue(!h.texts().contains("北京公交查询"));
		h.tap("left");
		assertTrue(h.describe(), h.front() instanceof LocateListActivity);
		h.item("branch_list_lv", 1);
		assertTrue(h.describe(), h.front() instanceof Main);
		assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("branch", 0).getString("branchID", ""));
		assertEquals("北京分行", ((TextView) h.find("tv_name_log")).getText().toString());
		// the rule: the square and the hot list now hold the branch's own apps too
		assertTrue(h.texts(), h.texts().contains("北京公交查询"));
		h.tap("ab1");
		assertTrue(h.texts(), h.texts().contains("北京公交查询"));
	}

	@Test
	public void job56_couponAdIsSavedOnceAndListsItsStores() {
		openAppCentre();
		h.tap("left");
		h.item("branch_list_lv", 1);
		h.tap("ab1");
		swipeLeft(h.find("simage")); // the second picture: the branch's coupon
		touch(h.find("simage"));
		assertTrue(h.describe(), h.front() instanceof AdActivity);
		h.tap("adbutton");
		assertTrue(h.describe(), h.front() instanceof CouponDetailsActivity);
		h.tap("btn_pb");
		assertEquals("收藏成功", h.toasts());
		h.tap("btn_pb");
		assertEquals("该优惠已经收藏", h.toasts());
		h.tap("go_store");
		assertTrue(h.describe(), h.front() instanceof CouponApplyStoreActivity);
		assertTrue(((AdapterView<?>) h.find("coupon_lv")).getCount() > 0);
	}

	@Test
	public void job57_morePageAboutFeedbackChecksAndUpdateCheck() {
		openAppCentre();
		h.tap("ab3");
		h.tap("rel");
		assertTrue(h.describe(), h.front() instanceof AboutCLient);
		h.back();
		h.tap("r3");
		assertTrue(h.describe(), h.front() instanceof FeedBack);
		h.tap("btnte");
		assertEquals("您输入的内容为空", h.toasts());
		h.type("et_feed", "希望增加更多分行的应用");
		h.type("et_call", "2380000000");
		h.tap("btnte");
		assertEquals("您输入的手机号有误", h.toasts());
		h.type("et_call", "13800000001");
		h.tap("btnte");
		assertTrue(h.texts(), h.texts().contains("提交成功，感谢您的宝贵意见"));
		h.tap("确定");
		h.tap("rel2");
		assertTrue(h.texts(), h.texts().contains("您的客户端已是最新版本"));
		h.tap("确定");
		assertTrue(new java.io.File(com.brinolin.abc.view.app.lifeservice.LifeServiceHome.TEST_IMAGE).length() > 0);
		h.tap("r4");
		assertTrue(h.shareTo("微信好友").contains("text=推荐一款好用的应用：掌上银行E用汇，生活缴费、理财、优惠一站搞定！"));
	}

	@Test
	public void job58_leavingSavesTheUsageStatistics() {
		openAppCentre();
		h.tap("ab1");
		touch(h.find("simage")); // an ad click is counted
		h.back();
		Main main = (Main) h.front();
		h.tap("iv_back");
		assertTrue(h.texts(), h.texts().contains("是否退出E用汇"));
		h.tap("是");
		assertTrue(main.isFinishing() || main.isDestroyed());
		assertNotNull(StaticDao.getInstance().getAllStatic());
		assertEquals("adClick", StaticDao.getInstance().getAllStatic().get(0).getKey());
	}

	@Test
	public void job59_appTabOfMainActivityListsDetailsAndFavourites() {
		Harness.signIn();
		h.tap("ab3");
		h.item("gridView1", 0);
		assertTrue(h.describe(), h.front() instanceof AppListActivity);
		h.item("applist_listview", 1);
		assertTrue(h.describe(), h.front() instanceof AppDetailActivity);
		assertTrue(h.texts(), h.texts().contains("信用卡管家"));
		h.tap("app_shoucang");
		assertEquals("该应用收藏成功", h.toasts());
		h.tap("app_fenxiang");
		assertTrue(h.shareTo("微信好友").contains("text=hi,我正在使用E购天街的应用平台"));
	}

	// ---- rules and error paths ----

	@Test
	public void aDownloadPathOutsideTheDownloadFolderIsRefused() {
		openAppCentre();
		Harness.server().route("/LLBTMPA/downloadApp.json", c -> {
			JSONObject r = new JSONObject();
			r.put("id", 1);
			r.put("typeId", "2");
			r.put("version", "1.1.0");
			r.put("branchNameList", new JSONArray(java.util.Arrays.asList((Object) "全国")));
			r.put("appPackage", "com.brinolin.fund");
			r.put("appEntrance", "com.brinolin.fund.FundActivity");
			r.put("url", "http://appstore.example/LLBTMPA/package/1/..");
			return Bii.ok(r);
		});
		try {
			notDownloaded("1");
			tapDownload("掌上理财");
			h.settle();
			assertEquals("应用下载地址有误，请重新上传！", h.toasts());
			assertTrue(waitForHostIntent() == null);
		} finally {
			backend.AppStoreRoutes.register(Harness.server());
		}
	}
}
