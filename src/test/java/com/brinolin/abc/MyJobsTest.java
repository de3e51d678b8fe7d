package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.OrderRoutes;
import backend.ShopData;

/** Jobs of the my tab (jobs.md section F), each from MainActivity's "我的" tab, with the back-end replacement in-process. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

	Harness h;

	@Before
	public void myTab() {
		h = new Harness();
		Harness.signIn();
	}

	void open() {
		h.launch();
		h.tap("ab4");
	}

	static JSONObject order(String id) {
		return ShopData.of(Harness.server().store).order(id);
	}

	static String recharge(String face) throws Exception {
		return post("/abc_server/recharge_order.php", "request", "recharge_order_common", "user_id", "1",
				"mobile", "13800000001", "price", face).getJSONObject("order_info").getString("order_id");
	}

	static String couponOrder(String couponId, int n) throws Exception {
		return post("/server/submit_couponorder.php", "request", "submit_couponorder", "userId", "1", "coupon_id", couponId,
				"coupon_order_num", String.valueOf(n), "coupon_order_phone", "13800000001")
				.getJSONObject("coupon_order").getString("coupon_orderid");
	}

	String sn(String id) {
		return order(id).getString("sn");
	}

	// ----- jobs

	@Test
	public void orderCountsComeFromTheUserCentre() throws Exception {
		goodsOrder("211", 1);
		open();
		// the badges count this user's orders as the server does
		JSONObject counts = post("/server/user_center.php", "request", "user_center", "user_id", "1");
		assertEquals(counts.getString("no_pay"), ((android.widget.TextView) h.find("wait_pay_id")).getText().toString());
		assertEquals(counts.getString("all"), ((android.widget.TextView) h.find("all_price")).getText().toString());
	}

	@Test
	public void job35_cancelAnUnpaidGoodsOrder() throws Exception {
		String id = goodsOrder("111", 1);
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 0);
		assertEquals("com.brinolin.abc.view.my.WaitPayOrder", h.front().getClass().getName());
		assertTrue(h.texts(), h.texts().contains(sn(id)));
		h.tap("wfitem_quxiao");
		assertEquals("已取消", order(id).getString("status"));
		assertFalse(h.texts().contains(sn(id)));
	}

	@Test
	public void job35_anUnpaidVoucherOrderIsListedWithTheUnpaidCouponOrders() throws Exception {
		String id = couponOrder("504", 1);
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 1);
		assertTrue(h.texts(), h.texts().contains(sn(id)));
	}

	@Test
	public void job36_orderDetailPaysThenConfirmsReceipt() throws Exception {
		String id = goodsOrder("101", 1);
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 0);
		h.item("wfitem_list", 0);
		assertTrue(h.texts(), h.texts().contains("未付款") && h.texts().contains("立即支付"));
		h.tap("btn_update_order");
		assertEquals("com.brinolin.abc.view.shop.PayWebview", h.front().getClass().getName());
		assertEquals("未付款", order(id).getString("status"));
		// the pay page takes no payment; the billing service marks the order paid
		assertTrue(OrderRoutes.markPaid(Harness.server().store, id));
		h.back();
		h.back();
		h.back();
		h.back();
		h.tap("my_allorder");
		h.item("lifen_listview", 0);
		h.item("wsitem_list", 0);
		assertTrue(h.texts(), h.texts().contains("确认收货"));
		h.tap("btn_update_order");
		assertEquals("待评论", order(id).getString("status"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.brinolin.abc.util.DiscussDialog);
	}

	@Test
	public void job37_confirmReceiptOfShippedGoods() throws Exception {
		String id = goodsOrder("201", 1);
		OrderRoutes.markPaid(Harness.server().store, id);
		open();
		h.tap("my_shouhuo");
		assertTrue(h.texts(), h.texts().contains(sn(id)));
		h.tap("wsitem_shouhuo");
		assertEquals("待评论", order(id).getString("status"));
		h.tap("OKBT");
		assertEquals("com.brinolin.abc.view.my.WDPJActivity", h.front().getClass().getName());
	}

	@Test
	public void job38_reviewAPurchasedProduct() throws Exception {
		String id = goodsOrder("211", 1);
		OrderRoutes.markPaid(Harness.server().store, id);
		post("/server/shipping_confirm.php", "request", "shipping_confirm", "order_sn", sn(id));
		open();
		h.tap("my_pinglun");
		h.tap("wditem_pingjia");
		h.tap("wdpj_butdiscuss");
		assertEquals("您还没有评价！", h.toasts());
		((android.widget.RatingBar) h.find("wdpropj_dengji")).setRating(4);
		h.type("wdpropj_pjcontent", "茶香浓郁");
		h.tap("wdpj_butdiscuss");
		assertTrue(h.texts(), h.texts().contains("评价成功，等待审核中..."));
		assertEquals("已完成", order(id).getString("status"));
		JSONObject last = (JSONObject) ShopData.of(Harness.server().store).comments.get(ShopData.of(Harness.server().store).comments.size() - 1);
		assertEquals("茶香浓郁", last.getString("content"));
		h.tap("确定");
		assertEquals(MainActivity.class, h.front().getClass());
	}

	@Test
	public void job39_allOrdersByType() throws Exception {
		String goods = goodsOrder("102", 1);
		open();
		h.tap("my_allorder");
		h.item("lifen_listview", 0);
		assertEquals("com.brinolin.abc.view.my.AllOrderActivity", h.front().getClass().getName());
		assertTrue(h.texts(), h.texts().contains(sn(goods)));
		h.back();
		h.item("lifen_listview", 2);
		assertEquals("com.brinolin.abc.view.home.AirTicketActivity", h.front().getClass().getName());
	}

	@Test
	public void job40_addAnAddressWithItsChecks() throws Exception {
		open();
		h.item("my_list", 3);
		assertEquals("com.brinolin.abc.view.my.AddressAdmin", h.front().getClass().getName());
		h.tap("addressadmin_xinjian");
		h.tap("addaddress_tijiao");
		assertEquals("请输入收货人姓名", h.toasts());
		h.type("addaddress_name", "李四");
		h.tap("addaddress_tijiao");
		assertEquals("请输入联系电话", h.toasts());
		h.type("addaddress_dianhua", "13900000002");
		h.tap("addaddress_tijiao");
		assertEquals("请输入详细地址", h.toasts());
		h.type("addaddress_address", "解放路2号");
		h.tap("addaddress_tijiao");
		assertEquals("com.brinolin.abc.view.my.AddressAdmin", h.front().getClass().getName());
		assertTrue(addresses().contains("解放路2号"));
	}

	static String addresses() {
		return String.valueOf(Harness.server().store.tables.get("addresses"));
	}

	@Test
	public void job40_deleteTheDefaultAddress() throws Exception {
		open();
		h.item("my_list", 3);
		String name = ((android.widget.TextView) h.find("addressadmin_address")).getText().toString();
		assertTrue(addresses().contains(name));
		h.tap("addressadmin_delete");
		assertFalse(addresses().contains("\"" + name + "\""));
	}

	@Test
	public void job41_readAndClearMessages() throws Exception {
		open();
		h.item("my_list", 0);
		assertEquals("com.brinolin.abc.view.my.InforCenterActivity", h.front().getClass().getName());
		h.item("inforcenter_list", 0);
		assertEquals("com.brinolin.abc.view.my.InforContentActivity", h.front().getClass().getName());
		h.back();
		h.tap("info_clear");
		assertEquals("暂时没有消息！", h.toasts());
	}

	@Test
	public void job42_couponOrderResendAndDetail() throws Exception {
		String paid = couponOrder("503", 1);
		OrderRoutes.markPaid(Harness.server().store, paid);
		open();
		h.tap("my_allorder");
		h.item("lifen_listview", 5);
		h.tap("couponchouhuo");
		assertEquals("密码已发出请注意查收！", h.toasts());
		h.tap("coupon");
		assertTrue(h.texts(), h.texts().contains(sn(paid)) && h.texts().contains(order(paid).getJSONArray("cards").getJSONObject(0).getString("reciept_passWord")));
	}

	@Test
	public void job43_cancelAndPayRechargeOrders() throws Exception {
		String a = recharge("30");
		String b = recharge("50");
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 2);
		assertEquals("com.brinolin.abc.view.my.ChargeOrder", h.front().getClass().getName());
		h.tap("chargeorder_cancle");
		assertEquals("已取消", order(b).getString("status"));
		h.tap("chargeorder_pay");
		assertEquals("com.brinolin.abc.view.shop.PayWebview", h.front().getClass().getName());
	}

	@Test
	public void job45_seeAndRemoveFavourites() throws Exception {
		collect("111");
		open();
		h.item("my_list", 1);
		assertTrue(h.texts(), h.texts().contains("云听蓝牙耳机"));
		h.tap("holderinfo");
		assertFalse(h.texts().contains("云听蓝牙耳机"));
	}

	@Test
	public void job46_helpCentrePages() {
		open();
		h.item("my_list", 4);
		h.item("helpcenter_shoppingguide", 0);
		assertEquals("购物流程", ((android.widget.TextView) h.find("helpcontents_title")).getText().toString());
		assertEquals("file:///android_asset/flow.html",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) h.find("helpcontents_webview")).getLastLoadedUrl());
	}

	@Test
	public void job47_recommendTheApp() {
		open();
		assertTrue(new java.io.File(com.brinolin.abc.view.my.MyActivity.TEST_IMAGE).length() > 0);
		h.item("my_list", 5);
		assertTrue(h.shareTo("微信好友").contains("text=我正在使用掌上银行客户端，推荐给你！"));
	}

	@Test
	public void job48_settingsFeedbackAboutPhone() {
		open();
		h.tap("main_search");
		h.tap("myset_advice");
		h.tap("advice_tijiao");
		assertEquals("您还没有写反馈意见", h.toasts());
		h.type("advice_context", "很好用");
		h.tap("advice_tijiao");
		assertTrue(h.texts(), h.texts().contains("提交成功，感谢您的宝贵意见"));
		h.tap("确定");
		h.tap("myset_about");
		assertEquals("com.brinolin.abc.view.my.AboutActivity", h.front().getClass().getName());
		h.back();
		h.tap("myset_phone");
		assertTrue(h.texts(), h.texts().contains("4000-000-000"));
	}

	// ----- rules and error paths

	@Test
	public void cancelFailsWhenTheOrderIsNoLongerUnpaid() throws Exception {
		String id = goodsOrder("111", 1);
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 0);
		OrderRoutes.markPaid(Harness.server().store, id);
		h.tap("wfitem_quxiao");
		assertEquals("取消订单失败！", h.toasts());
		assertEquals("待收货", order(id).getString("status"));
	}

	/** Ids of user 1's orders of a kind in a status (orders other tests left behind). */
	static java.util.List<String> orders(String kind, String status) {
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (Object o : ShopData.of(Harness.server().store).orders) {
			JSONObject order = (JSONObject) o;
			if (order.getIntValue("userId") == 1 && kind.equals(order.getString("kind")) && status.equals(order.getString("status"))) {
				ids.add(order.getString("id"));
			}
		}
		return ids;
	}

	@Test
	public void noUnpaidCouponOrdersSaysSo() throws Exception {
		for (String id : orders("coupon", "未付款")) {
			post("/server/cancel_order.php", "request", "cancel_order", "user_id", "1", "order_id", id);
		}
		open();
		h.tap("my_fukuan");
		h.item("lifen_listview", 1);
		assertEquals("您还没有待付款的优惠券、吃订单哦!", h.toasts());
	}

	@Test
	public void noShippedOrdersSaysSo() throws Exception {
		for (String id : orders("goods", "待收货")) {
			post("/server/shipping_confirm.php", "request", "shipping_confirm", "order_sn", id);
		}
		open();
		h.tap("my_shouhuo");
		assertEquals("您还没有待收货的订单哦!", h.toasts());
		assertEquals(MainActivity.class, h.front().getClass());
	}

	/** Posts a shop form to the back-end replacement as another client of the shop would (test setup). */
	static JSONObject post(String path, String... fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}

	/** Sends a Bii request to the back-end replacement as another client would (test setup); returns its result. */
	static Object bii(String url, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"header\":{},\"request\":[{\"method\":\"m\",\"params\":" + params + "}]}").getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next()).getJSONArray("response").getJSONObject(0).get("result");
		}
	}

	/** A favourite goods of seed user 1 (test setup). */
	static void collect(String goodsId) throws Exception {
		bii("http://opa.example/OPA/collection/add.json", "{\"userId\":\"1\",\"goodsId\":\"" + goodsId + "\",\"type\":\"1\"}");
	}

	/** An unpaid goods order of seed user 1 for goods id and count; returns its id. */
	static String goodsOrder(String goodsId, int count) throws Exception {
		JSONObject r = post("/server/ordersubmit.php", "request", "order_submit", "user", "{\"user_id\":1}",
				"consignee", "{\"consignee\":\"张三\",\"address\":\"人民路1号\",\"mobile\":\"13800000001\"}",
				"cartdata", "{\"" + goodsId + "\":" + count + "}");
		return r.getJSONObject("orderinfo").getString("order_id");
	}
}
