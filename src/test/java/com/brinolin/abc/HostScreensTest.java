package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.db.Message;
import com.brinolin.abc.db.MessageDao;
import com.brinolin.abc.view.app.hotapp.HistorySearchActivity;
import com.brinolin.abc.view.app.myapp.Mine;
import com.brinolin.abc.view.app.myapp.MyStore;
import com.brinolin.abc.view.app.myapp.SystemMessage;
import com.brinolin.abc.view.home.CouponApplyStoreActivity;
import com.brinolin.abc.view.home.CouponDetailsActivity;
import com.brinolin.abc.view.home.PreferentialActivity;
import com.brinolin.abc.view.home.Shopandmall;
import com.brinolin.abc.view.my.DiscussGoodseat;
import com.brinolin.abc.view.my.OrderSuccessActivity;

/**
 * Screens that only the Android host starts (jobs 60-63), each started by intent as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

	final Harness h = new Harness();

	/** The coupon and message tables outlive a test (their DAOs are the app's singletons): empty them. */
	@After
	public void emptyTables() {
		if (h.front() == null) {
			return;
		}
		HomeControler.getInstance().setAct(h.front());
		MyAppControler.getInstance().setAct(h.front());
		java.util.Vector<Coupons> coupons = CouponsDao.getInstance().getAllCoupons();
		for (int i = 0; coupons != null && i < coupons.size(); i++) {
			CouponsDao.getInstance().deleteOneCoupon(coupons.get(i).getId());
		}
		java.util.List<Message> messages = MessageDao.getInstance().getAllMsg();
		for (int i = 0; messages != null && i < messages.size(); i++) {
			MessageDao.getInstance().deleteOneMsg(messages.get(i).getMsgid());
		}
		DataCenter.getInstance().setLatitude(null);
		DataCenter.getInstance().setLongitude(null);
		// the nearby lists and the map manager (bound to this test's location service) outlive it too
		DataCenter.getInstance().setMerchantList(null);
		MyApp.mBMapMan = null;
	}

	/** A coupon as the coupon details screens save it in the coupon table. */
	static void saveCoupon(String id, String name) {
		HomeControler.getInstance().setAct(h().front());
		Coupons c = new Coupons();
		c.setId(id);
		c.setName(name);
		c.setOriginalPrice("60");
		c.setCurrentPrice("48");
		c.setPictureUrl("coupon/" + id + ".png");
		CouponsDao.getInstance().addOneCoupon(c);
	}

	static Harness current;

	static Harness h() {
		return current;
	}

	// ----- job 60

	/** The app centre fetches the branch's messages as it opens (the home tile E用汇). */
	void openAppCentre() {
		h.home();
		h.tap("E用汇");
	}

	@Test
	public void systemMessagesListOpenAndMarkRead() {
		current = h;
		openAppCentre();
		h.start(Mine.class, null);
		assertTrue(h.texts(), h.texts().contains("掌上理财上线") && h.texts().contains("系统维护通知"));
		assertTrue(h.texts(), h.texts().contains("未读"));

		h.item("mlist", 1);
		assertEquals(SystemMessage.class, h.front().getClass());
		assertTrue(h.texts(), h.texts().contains("7月1日0:00-4:00系统维护，期间暂停服务。"));
		assertEquals("0", MessageDao.getInstance().getAllMsg().get(1).getText());
	}

	@Test
	public void clearingMessagesEmptiesTheTable() {
		current = h;
		openAppCentre();
		h.start(Mine.class, null);
		h.tap("clear");
		assertNull(MessageDao.getInstance().getAllMsg());
		assertTrue(h.texts(), !h.texts().contains("系统维护通知"));
	}

	// ----- job 61

	@Test
	public void couponSearchByCityShowsResultsAndKeepsHistory() {
		current = h;
		h.start(HistorySearchActivity.class, null);
		h.tap("tv_branch_name");
		h.item("branch_list_lv", 0);
		h.item("branch_list_lv", 0);
		assertEquals(HistorySearchActivity.class, h.front().getClass());
		assertTrue(h.texts(), h.texts().contains("北京市"));

		h.type("et", "咖啡");
		h.tap("btn_sosu");
		assertTrue(h.describe(), h.texts().contains("咖啡满100减20"));
		assertTrue(h.front().getSharedPreferences("coupon_net", 0).getString("coupon_history", "").startsWith("咖啡,"));
	}

	@Test
	public void couponSearchWithNoMatchSaysSo() {
		current = h;
		h.start(HistorySearchActivity.class, null);
		h.type("et", "没有这种券");
		h.tap("btn_sosu");
		assertEquals(HistorySearchActivity.class, h.front().getClass());
		assertEquals("没有结果", h.toasts());
	}

	@Test
	public void aCouponFoundBySearchIsSavedWhenTheSavedCouponsScreenWasNeverOpened() throws Exception {
		// MyStore keeps its last screen in a static: none, as in a process that never opened it
		java.lang.reflect.Field ms = MyStore.class.getDeclaredField("ms");
		ms.setAccessible(true);
		ms.set(null, null);
		h.launch();
		h.start(HistorySearchActivity.class, null);
		h.type("et", "咖啡");
		h.tap("btn_sosu");
		h.item("all_pre_lv", 0);
		h.tap("btn_pb");
		assertEquals("收藏成功", h.toasts());
	}

	@Test
	public void savedCouponsListed() {
		current = h;
		h.start(MyStore.class, null);
		saveCoupon("1", "咖啡满100减20");
		h.back();
		h.start(MyStore.class, null);
		assertTrue(h.texts(), h.texts().contains("咖啡满100减20") && !h.texts().contains("您还没有收藏优惠券"));
	}

	@Test
	public void nearbyOffersFromTheEmptyStore() {
		current = h;
		// the position Main's location service leaves in DataCenter
		DataCenter.getInstance().setLatitude("39.915");
		DataCenter.getInstance().setLongitude("116.404");
		h.start(MyStore.class, null);
		h.tap("empty_button");
		assertEquals(com.brinolin.abc.view.app.lifeservice.PreferentialActivity.class, h.front().getClass());
		assertTrue(h.describe(), ((android.widget.ListView) h.front().findViewById(R.id.lv_prefer)).getCount() > 0);
	}

	/** Taps the list's "load more" footer and lets the screen's 2-second wait pass, as on a device. */
	void loadMore(android.widget.ListView list) {
		list.setSelection(list.getCount() - 1);
		h.settle();
		h.tap("bt_load");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
		h.settle();
	}

	@Test
	public void nearbyOffersLoadTheNextPage() {
		current = h;
		DataCenter.getInstance().setLatitude("39.915");
		DataCenter.getInstance().setLongitude("116.404");
		h.start(MyStore.class, null);
		h.tap("empty_button");
		android.widget.ListView list = (android.widget.ListView) h.front().findViewById(R.id.lv_prefer);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(21, list.getCount());
		loadMore(list);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(21, list.getCount());
	}

	@Test
	public void nearbyOffersOverThreePagesKeepTheFooterUntilTheLast() {
		current = h;
		// 25 more offers at the seed's 国贸 store: 46 in reach in all
		com.alibaba.fastjson.JSONArray coupons = (com.alibaba.fastjson.JSONArray) Harness.server().store.tables.get("appCoupons");
		for (int i = 0; i < 25; i++) {
			com.alibaba.fastjson.JSONObject c = (com.alibaba.fastjson.JSONObject) coupons.getJSONObject(0).clone();
			c.put("id", 900 + i);
			coupons.add(c);
		}
		try {
			DataCenter.getInstance().setLatitude("39.915");
			DataCenter.getInstance().setLongitude("116.404");
			h.start(MyStore.class, null);
			h.tap("empty_button");
			android.widget.ListView list = (android.widget.ListView) h.front().findViewById(R.id.lv_prefer);
			loadMore(list);
			assertEquals(h.describe(), 40 + 1, list.getCount());
			loadMore(list);
			assertEquals(46, list.getCount());
		} finally {
			coupons.subList(coupons.size() - 25, coupons.size()).clear();
		}
	}

	@Test
	public void noSavedCouponsAndNoPositionSaysLocatingFailed() {
		current = h;
		h.start(MyStore.class, null);
		assertTrue(h.texts(), h.texts().contains("您还没有收藏优惠券"));
		h.tap("empty_button");
		assertEquals("定位失败", h.toasts());
		assertEquals(MyStore.class, h.front().getClass());
	}

	// ----- job 62

	@Test
	public void nearbyMerchantsTheirCouponSavedToThePocketAndItsStores() {
		current = h;
		h.home();
		HomeJobsTest.locate();
		h.start(PreferentialActivity.class, null);
		assertTrue(h.describe(), ((android.widget.ListView) h.find("lv_prefer")).getCount() > 0);
		h.tap("商户");
		assertTrue(h.describe(), ((android.widget.GridView) h.find("find_build_grideview")).getCount() > 0);
		h.tap("附近");
		h.item("lv_prefer", 0);
		h.item("lv_prefer_cou", 0);
		assertEquals(CouponDetailsActivity.class, h.front().getClass());
		String name = ((android.widget.TextView) h.find("coupon_name")).getText().toString();
		h.tap("btn_pb");
		assertEquals("收藏成功", h.toasts());
		h.back();
		h.back();
		h.tap("小兜");
		assertTrue(h.texts(), h.texts().contains(name));

		h.item("pocket_lv", 0);
		assertEquals(CouponDetailsActivity.class, h.front().getClass());
		assertTrue(h.texts(), h.texts().contains(name));
		h.tap("btn_pb");
		assertEquals("该优惠券已经收藏", h.toasts());

		h.tap("go_store");
		assertEquals(CouponApplyStoreActivity.class, h.front().getClass());
		assertTrue(h.texts(), ((android.widget.ListView) h.front().findViewById(R.id.coupon_lv)).getCount() > 0);
	}

	@Test
	public void aCouponSavedInTheAppCentreOpensFromThePocket() {
		current = h;
		DataCenter.getInstance().setLatitude("39.915");
		DataCenter.getInstance().setLongitude("116.404");
		h.start(MyStore.class, null);
		h.tap("empty_button");
		h.item("lv_prefer", 0);
		h.tap("btn_pb");
		assertEquals("收藏成功", h.toasts());
		String name = CouponsDao.getInstance().getAllCoupons().get(0).getName();

		h.start(PreferentialActivity.class, null);
		h.tap("小兜");
		h.item("pocket_lv", 0);
		assertEquals(CouponDetailsActivity.class, h.front().getClass());
		assertTrue(h.texts(), h.texts().contains(name));
	}

	@Test
	public void emptyPocketSaysSo() {
		current = h;
		h.start(PreferentialActivity.class, null);
		h.tap("小兜");
		assertEquals("小兜里还没有优惠券，快去添加吧！", h.toasts());
	}

	// ----- job 63

	@Test
	public void orphanScreensOpenWithTheirData() {
		current = h;
		h.start(OrderSuccessActivity.class, null);
		assertTrue(h.texts(), h.texts().contains("订单提交成功！"));

		h.start(Shopandmall.class, null);
		assertTrue(h.describe(), ((android.widget.ListView) h.front().findViewById(R.id.shop_list)).getCount() > 0);
		h.tap("shopmall_mall");
		assertTrue(h.describe(), ((android.widget.ListView) h.front().findViewById(R.id.shop_list)).getCount() > 0);

		h.start(com.brinolin.abc.view.app.MyWeb.class, null);
		h.tap("rel2");
		assertTrue(h.texts(), h.texts().contains("[dialog]") && h.texts().contains("版本"));

		h.start(DiscussGoodseat.class, new Intent());
		h.item("lifen_listview", 0);
		assertEquals("您没有待评论的商品订单", h.toasts());
	}
}
