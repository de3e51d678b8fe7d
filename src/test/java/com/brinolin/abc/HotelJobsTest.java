package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.view.hotel.ChenggongActivity;
import com.brinolin.abc.view.hotel.FaildActivity;
import com.brinolin.abc.view.hotel.HotelActivity;
import com.brinolin.abc.view.hotel.HotelDetail;
import com.brinolin.abc.view.hotel.HotelListActivity;
import com.brinolin.abc.view.hotel.HotelOrderDetail;
import com.brinolin.abc.view.hotel.HotelWriteOrderActivity;
import com.brinolin.abc.view.hotel.RoomDetail;
import com.brinolin.abc.view.my.HotelOrderActivity;

import backend.ShopData;

/** Jobs 18 (search hotels in a city and book a room) and 44 (view and cancel my hotel orders). */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	Harness h = new Harness();

	@Before
	public void signedInNearWangfujing() {
		Harness.signIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.91390001);
		here.setLongitude(116.41030001);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** From the home tab's 行 tile to the hotel search form. */
	void openHotelSearch() {
		h.home();
		h.tap("行");
		h.item("lifen_listview", 1);
		assertTrue(h.front() instanceof HotelActivity);
	}

	/** Province and city lists: the city becomes the search city. */
	void chooseCity(int province, int city) {
		h.tap("rl3");
		h.item("hp_listview", province);
		h.item("hpcity_listview", city);
	}

	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return DAY.format(c.getTime());
	}

	String text(String id) {
		return ((TextView) h.find(id)).getText().toString();
	}

	/** Books on the back-end replacement as another client would (the same Bii request the app sends). */
	static JSONObject bookOnServer(String hotelId, String roomTypeId, String policyId, String come, String leave) throws Exception {
		JSONObject params = new JSONObject();
		params.put("userId", "1");
		params.put("hotelId", hotelId);
		params.put("roomTypeId", roomTypeId);
		params.put("policyId", policyId);
		params.put("comeDate", come);
		params.put("leaveDate", leave);
		params.put("rooms", "1");
		params.put("guestName", "李四");
		params.put("guestMobile", "13900000002");
		JSONObject body = new JSONObject();
		JSONObject request = new JSONObject();
		request.put("method", "modify");
		request.put("params", params);
		JSONArray list = new JSONArray();
		list.add(request);
		body.put("header", new JSONObject());
		body.put("request", list);
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/ABCServer/hotelOrder/SubmitHotelOrder.json").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return reply.getJSONArray("response").getJSONObject(0).getJSONObject("result");
		}
	}

	static JSONObject serverOrder(String serialId) {
		return ShopData.find(ShopData.of(Harness.server().store).hotelOrders, "serialId", serialId);
	}

	@Test
	public void job18_searchHotelsInACityAndBookARoom() {
		openHotelSearch();
		chooseCity(0, 0);
		assertEquals("北京", text("hotel_city"));
		h.tap("hotel_price");
		h.tap("tv5");
		h.tap("button1");
		assertEquals("￥400--600", text("textView16"));
		h.tap("hotel_search");
		assertTrue(h.front() instanceof HotelListActivity);
		assertEquals(1, ((ListView) h.find("hotellist_listview")).getCount());
		assertTrue(h.texts().contains("王府井大饭店"));

		h.item("hotellist_listview", 0);
		assertTrue(h.front() instanceof HotelDetail);
		assertTrue(h.texts(), h.texts().contains("高级大床房(含早)"));
		h.item("hd_listview", 0);
		assertTrue(h.front() instanceof RoomDetail);
		h.tap("rd_reserve");
		assertTrue(h.front() instanceof HotelWriteOrderActivity);
		assertEquals("王府井大饭店", text("text_jiudian"));
		h.tap("edit_count");
		h.item("content_lv", 1);
		h.tap("btn_queding");

		h.type("edit_person", "张三");
		h.type("edit_shouji", "1380000000");
		h.tap("btn_tijiao");
		assertEquals("手机号位数不对!", h.toasts());
		assertTrue(h.front() instanceof HotelWriteOrderActivity);
		h.type("edit_shouji", "13800000001");
		h.tap("btn_tijiao");

		assertTrue(h.describe(), h.front() instanceof ChenggongActivity);
		String serialId = text("num_dingdan");
		JSONObject order = serverOrder(serialId);
		assertEquals("张三", order.getString("guestName"));
		assertEquals(day(0), order.getString("checkin"));
		assertEquals(day(1), order.getString("checkout"));
		assertEquals("王府井大饭店", text("hotel_name"));
		assertEquals("￥" + Double.parseDouble(order.getString("orderAmount")), text("num_jine"));

		h.tap("rl_dingdan");
		assertTrue(h.describe(), h.front() instanceof HotelOrderActivity);
		assertTrue(h.texts().contains("王府井大饭店"));
		// the success screen closed as the order list opened
		h.back();
		assertTrue(h.describe(), h.front() instanceof HotelDetail);
	}

	@Test
	public void checkOutNotAfterCheckInIsRefused() {
		openHotelSearch();
		h.tap("hotel_intime");
		PopupWindow in = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		in.getContentView().findViewWithTag(day(3)).performClick();
		in.getContentView().findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		h.settle();
		assertEquals(day(3), text("textView13"));

		h.tap("hotel_outtime");
		PopupWindow out = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		out.getContentView().findViewWithTag(day(3)).performClick();
		h.settle();
		assertEquals("离店日期不正确", h.toasts());
		assertEquals(day(4), text("textView14"));
		out.getContentView().findViewWithTag(day(5)).performClick();
		h.settle();
		assertEquals(day(5), text("textView14"));
	}

	@Test
	public void nearbySearchUsesMyLocationAndTheListSorts() {
		openHotelSearch();
		h.tap("ImageView01");
		assertEquals("我附近的酒店", text("hotel_city"));
		h.tap("hotel_search");
		assertTrue(h.front() instanceof HotelListActivity);
		// only the hotel within 2 km of the location
		assertEquals(1, ((ListView) h.find("hotellist_listview")).getCount());
		assertTrue(h.texts().contains("王府井大饭店"));

		h.back();
		chooseCity(0, 0);
		h.tap("hotel_search");
		h.tap("hotellist_price");
		assertEquals("↑价格", text("hotellist_price"));
		ListView list = (ListView) h.find("hotellist_listview");
		assertEquals(2, list.getCount());
		assertTrue(h.texts(), h.texts().indexOf("中关村快捷酒店") < h.texts().indexOf("王府井大饭店"));
		h.tap("hotellist_search");
		assertEquals("搜索词不能为空", h.toasts());
		h.type("hotellist_edit", "王府井");
		h.tap("hotellist_search");
		assertEquals(1, ((ListView) h.find("hotellist_listview")).getCount());
	}

	@Test
	public void aRoomTakenMeanwhileEndsOnTheFailureScreenAndShowsFull() throws Exception {
		openHotelSearch();
		chooseCity(0, 0);
		h.tap("hotel_search");
		h.type("hotellist_edit", "中关村");
		h.tap("hotellist_search");
		h.item("hotellist_listview", 0);
		// 大床房 has one room: the second row
		h.item("hd_listview", 1);
		h.tap("rd_reserve");
		assertTrue(h.front() instanceof HotelWriteOrderActivity);
		assertTrue(bookOnServer("9002", "2", "21", day(0), day(1)).getString("serialId") != null);

		h.type("edit_person", "张三");
		h.type("edit_shouji", "13800000001");
		h.tap("btn_tijiao");
		assertTrue(h.describe(), h.front() instanceof FaildActivity);

		h.tap("btn_shibai");
		assertTrue(h.front() instanceof HotelActivity);
		h.tap("hotel_search");
		h.type("hotellist_edit", "中关村");
		h.tap("hotellist_search");
		h.item("hotellist_listview", 0);
		ListView rooms = (ListView) h.find("hd_listview");
		for (int i = 0; i < 20 && rooms.getCount() < 2; i++) {
			h.settle();
		}
		// the second row as the list binds it
		TextView reserve = (TextView) rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.hditem_reserve);
		assertEquals("满房", reserve.getText().toString());
		assertFalse(reserve.isEnabled());
	}

	@Test
	public void job44_viewMyHotelOrdersCancelOneAndBookAgain() throws Exception {
		String serialId = bookOnServer("9003", "1", "11", day(7), day(9)).getString("serialId");
		h.launch();
		h.tap("ab4");
		h.tap("全部订单");
		h.item("lifen_listview", 1);
		assertTrue(h.describe(), h.front() instanceof HotelOrderActivity);
		assertTrue(h.texts().contains("外滩花园酒店"));

		// newest first
		h.item("hotelorder_listview", 0);
		assertTrue(h.front() instanceof HotelOrderDetail);
		assertEquals(serialId, text("hod_num"));
		assertEquals(day(7), text("hod_indate"));
		h.tap("hod_cancle");
		assertTrue(h.describe(), h.front() instanceof HotelOrderActivity);
		assertEquals("已取消", serverOrder(serialId).getString("status"));

		h.item("hotelorder_listview", 0);
		assertEquals(View.GONE, h.front().findViewById(R.id.hod_cancle).getVisibility());
		h.tap("hod_contin");
		assertTrue(h.front() instanceof HotelActivity);
	}

	@Test
	public void anOrderWhoseStayHasBegunCannotBeCancelled() throws Exception {
		String serialId = bookOnServer("9003", "2", "21", day(-1), day(1)).getString("serialId");
		h.launch();
		h.tap("ab4");
		h.tap("全部订单");
		h.item("lifen_listview", 1);
		h.item("hotelorder_listview", 0);
		assertEquals(serialId, text("hod_num"));
		assertEquals(View.GONE, h.front().findViewById(R.id.hod_cancle).getVisibility());
	}

	@Test
	public void aCancelledPriceChoiceIsNotSearched() {
		openHotelSearch();
		chooseCity(0, 0);
		h.tap("hotel_search");
		int all = ((ListView) h.find("hotellist_listview")).getCount();
		h.back();
		h.tap("hotel_price");
		h.tap("tv5");
		h.tap("button2");
		h.tap("hotel_search");
		assertEquals(all, ((ListView) h.find("hotellist_listview")).getCount());
	}
}
