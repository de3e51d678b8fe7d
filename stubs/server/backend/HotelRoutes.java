// Back-end replacement (test code): shop.example's hotel booking (Bii): regions, hotel search,
// rooms priced per night for the dates asked with availability from the bookings held, pictures,
// and per-user hotel orders (book, list, detail, cancel).
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HotelRoutes {

	static final String BOOKED = "已预订";
	static final String CANCELLED = "已取消";

	public static void register(Server s) {
		ShopRoutes.route(s, "/ABCServer/region/GetProvinceList.json", HotelRoutes::provinces);
		ShopRoutes.route(s, "/ABCServer/region/GetCityListByProvinceId.json", HotelRoutes::cities);
		ShopRoutes.route(s, "/ABCServer/hotel/GetHotelList.json", HotelRoutes::hotels);
		ShopRoutes.route(s, "/ABCServer/hotel/GetHotelDetail.json", HotelRoutes::detail);
		ShopRoutes.route(s, "/ABCServer/hotel/GetHotelRooms.json", HotelRoutes::rooms);
		ShopRoutes.route(s, "/ABCServer/hotel/GetHotelImageList.json", HotelRoutes::images);
		ShopRoutes.route(s, "/ABCServer/hotelOrder/SubmitHotelOrder.json", HotelRoutes::book);
		ShopRoutes.route(s, "/ABCServer/hotelOrder/GetHotelOrderList.json", HotelRoutes::orders);
		ShopRoutes.route(s, "/ABCServer/hotelOrder/GetHotelOrderDetail.json", HotelRoutes::orderDetail);
		ShopRoutes.route(s, "/ABCServer/hotelOrder/CancelOrder.json", HotelRoutes::cancel);
	}

	static JSONObject provinces(Call c, ShopData d) {
		JSONArray list = new JSONArray();
		for (Object o : d.seed.getJSONArray("provinces")) {
			JSONObject p = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", p.getString("id"));
			item.put("name", p.getString("name"));
			list.add(item);
		}
		return Bii.ok(list);
	}

	static JSONObject cities(Call c, ShopData d) {
		JSONObject province = ShopData.find(d.seed.getJSONArray("provinces"), "id", c.params().get("provinceId"));
		if (province == null) {
			return Bii.fail("02", "hotel.no_province", "没有这个省份");
		}
		JSONArray list = new JSONArray();
		for (Object o : province.getJSONArray("cities")) {
			JSONObject city = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", city.getString("id"));
			item.put("name", city.getString("name"));
			list.add(item);
		}
		return Bii.ok(list);
	}

	// ----- dates and prices

	/** The nights from come to leave (yyyy-MM-dd), or null when the dates are not a stay. */
	static List<Date> nights(Object come, Object leave) {
		Date from = ShopData.day(ShopData.text(come));
		Date to = ShopData.day(ShopData.text(leave));
		if (from == null || to == null || !from.before(to)) {
			return null;
		}
		List<Date> nights = new ArrayList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		while (cal.getTime().before(to) && nights.size() < 60) {
			nights.add(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return nights;
	}

	/** A policy's price for one night: the weekend price on Friday and Saturday nights. */
	static int price(JSONObject policy, Date night) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(night);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY;
		return weekend ? policy.getIntValue("weekendPrice") : policy.getIntValue("price");
	}

	/** Rooms of a room type still free on every one of the nights, after the bookings held. */
	static int free(ShopData d, JSONObject hotel, JSONObject room, List<Date> nights) {
		int free = room.getIntValue("count");
		for (Date night : nights) {
			String day = ShopData.format(night, "yyyy-MM-dd");
			int taken = 0;
			for (Object o : d.hotelOrders) {
				JSONObject order = (JSONObject) o;
				if (BOOKED.equals(order.getString("status")) && hotel.getString("hotelId").equals(order.getString("hotelId"))
						&& room.getString("roomTypeId").equals(order.getString("roomTypeId"))
						&& day.compareTo(order.getString("checkin")) >= 0 && day.compareTo(order.getString("checkout")) < 0) {
					taken += order.getIntValue("roomQuantity");
				}
			}
			free = Math.min(free, room.getIntValue("count") - taken);
		}
		return free;
	}

	/** The lowest nightly price of a hotel's policies, on the first night when there are dates. */
	private static int lowestPrice(JSONObject hotel, List<Date> nights) {
		int lowest = Integer.MAX_VALUE;
		for (Object r : hotel.getJSONArray("rooms")) {
			for (Object p : ((JSONObject) r).getJSONArray("policies")) {
				JSONObject policy = (JSONObject) p;
				lowest = Math.min(lowest, nights == null ? policy.getIntValue("price") : price(policy, nights.get(0)));
			}
		}
		return lowest;
	}

	private static JSONObject star(JSONObject hotel) {
		JSONObject star = new JSONObject(true);
		star.put("starRatedName", hotel.getString("starRatedName"));
		return star;
	}

	private static JSONObject commentCount(JSONObject hotel) {
		JSONObject count = new JSONObject(true);
		count.put("commentTotal", hotel.getIntValue("commentTotal"));
		count.put("commentGood", hotel.getIntValue("commentGood"));
		return count;
	}

	private static double rating(JSONObject hotel) {
		return hotel.getDoubleValue("commentGood") / Math.max(1, hotel.getIntValue("commentTotal"));
	}

	// ----- hotels

	/**
	 * Hotels of a city (cityId), or within radius metres of latitude/longitude when cityId is "";
	 * filtered by keyword and priceRange "min,max", sorted by sortType (3 rating, 5 distance, 1
	 * price up, 2 price down) and cut to pageSize.
	 */
	static JSONObject hotels(Call c, ShopData d) {
		JSONObject p = c.params();
		String cityId = ShopData.text(p.get("cityId"));
		final double[] pos = ShopData.position(p.get("latitude"), p.get("longitude"));
		double radius = ShopData.toDouble(p.get("radius"), 2000);
		String keyword = ShopData.text(p.get("keyword"));
		List<Date> nights = nights(p.get("comeDate"), p.get("leaveDate"));
		double min = 0, max = Double.MAX_VALUE;
		String[] range = ShopData.text(p.get("priceRange")).split(",");
		if (range.length == 2) {
			min = ShopData.toDouble(range[0], 0);
			max = ShopData.toDouble(range[1], Double.MAX_VALUE);
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : d.seed.getJSONArray("hotels")) {
			JSONObject hotel = (JSONObject) o;
			double dist = pos == null ? 0 : ShopData.distance(pos[0], pos[1],
					hotel.getDoubleValue("latitude"), hotel.getDoubleValue("longitude"));
			if (cityId.length() > 0 ? !cityId.equals(hotel.getString("cityId")) : (pos == null || dist > radius)) {
				continue;
			}
			if (keyword.length() > 0 && !(hotel.getString("hotelName") + hotel.getString("nearBy")
					+ hotel.getString("address")).contains(keyword)) {
				continue;
			}
			int lowest = lowestPrice(hotel, nights);
			if (lowest < min || lowest > max) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("hotelId", hotel.getString("hotelId"));
			item.put("hotelName", hotel.getString("hotelName"));
			item.put("nearBy", hotel.getString("nearBy"));
			item.put("starRated", star(hotel));
			item.put("lowestPrice", String.valueOf(lowest));
			item.put("distance", pos == null ? "0.0" : String.valueOf(Math.round(dist)));
			item.put("img", hotel.getString("img"));
			item.put("commentCount", commentCount(hotel));
			item.put("rating", rating(hotel));
			item.put("metres", dist);
			found.add(item);
		}
		String sort = ShopData.text(p.get("sortType"));
		Comparator<JSONObject> order;
		if ("5".equals(sort)) {
			order = Comparator.comparingDouble((JSONObject h) -> h.getDoubleValue("metres"));
		} else if ("1".equals(sort)) {
			order = Comparator.comparingInt((JSONObject h) -> h.getIntValue("lowestPrice"));
		} else if ("2".equals(sort)) {
			order = Comparator.comparingInt((JSONObject h) -> h.getIntValue("lowestPrice")).reversed();
		} else {
			order = Comparator.comparingDouble((JSONObject h) -> h.getDoubleValue("rating")).reversed();
		}
		Collections.sort(found, order.thenComparing((JSONObject h) -> h.getString("hotelId")));
		int pageSize = Math.max(1, ShopData.toInt(p.get("pageSize"), 20));
		JSONArray list = new JSONArray();
		for (JSONObject item : found.subList(0, Math.min(pageSize, found.size()))) {
			item.remove("rating");
			item.remove("metres");
			list.add(item);
		}
		JSONObject result = new JSONObject(true);
		result.put("imageBaseUrl", d.seed.getString("hotelImageBase"));
		result.put("totalCount", found.size());
		result.put("hotelList", list);
		return Bii.ok(result);
	}

	static JSONObject detail(Call c, ShopData d) {
		JSONObject hotel = d.hotel(c.params().get("hotelId"));
		if (hotel == null) {
			return Bii.fail("02", "hotel.not_found", "没有这家酒店");
		}
		JSONObject info = new JSONObject(true);
		info.put("hotelId", hotel.getString("hotelId"));
		info.put("hotelName", hotel.getString("hotelName"));
		info.put("introPhoto", hotel.getString("introPhoto"));
		info.put("starRated", star(hotel));
		info.put("commentCount", commentCount(hotel));
		for (String key : new String[] { "openingDate", "decoDate", "address", "intro", "facility", "creditCard" }) {
			info.put(key, hotel.getString(key));
		}
		info.put("latitude", hotel.getDoubleValue("latitude"));
		info.put("longitude", hotel.getDoubleValue("longitude"));
		JSONObject result = new JSONObject(true);
		result.put("imageBaseUrl", d.seed.getString("hotelImageBase"));
		result.put("hotelInfo", info);
		return Bii.ok(result);
	}

	static JSONObject rooms(Call c, ShopData d) {
		JSONObject p = c.params();
		JSONObject hotel = d.hotel(p.get("hotelId"));
		if (hotel == null) {
			return Bii.fail("02", "hotel.not_found", "没有这家酒店");
		}
		List<Date> nights = nights(p.get("comeDate"), p.get("leaveDate"));
		if (nights == null) {
			return Bii.fail("02", "hotel.dates", "入住和离店日期有误");
		}
		JSONArray rooms = new JSONArray();
		for (Object r : hotel.getJSONArray("rooms")) {
			JSONObject room = (JSONObject) r;
			boolean bookable = free(d, hotel, room, nights) > 0;
			JSONArray policies = new JSONArray();
			for (Object o : room.getJSONArray("policies")) {
				JSONObject policy = (JSONObject) o;
				StringBuilder prices = new StringBuilder();
				StringBuilder breakfasts = new StringBuilder();
				for (Date night : nights) {
					prices.append(prices.length() == 0 ? "" : ";").append(price(policy, night));
					breakfasts.append(breakfasts.length() == 0 ? "" : ";").append(policy.getString("breakfast"));
				}
				JSONObject item = new JSONObject(true);
				item.put("policyId", policy.getString("policyId"));
				item.put("policyName", policy.getString("policyName"));
				item.put("roomAdviceAmount", prices.toString());
				item.put("roomBreakfast", breakfasts.toString());
				item.put("bookingFlag", bookable ? "0" : "1");
				policies.add(item);
			}
			JSONObject item = new JSONObject(true);
			for (String key : new String[] { "roomTypeId", "roomName", "bed", "photoUrl", "floor", "area", "breakfast" }) {
				item.put(key, room.getString(key));
			}
			item.put("adsl", room.getIntValue("adsl"));
			item.put("allowAddBed", room.getIntValue("allowAddBed"));
			item.put("pricePolicyList", policies);
			rooms.add(item);
		}
		JSONObject info = new JSONObject(true);
		info.put("hotelId", hotel.getString("hotelId"));
		info.put("hotelName", hotel.getString("hotelName"));
		JSONObject result = new JSONObject(true);
		result.put("hotelInfo", info);
		result.put("imageBaseUrl", d.seed.getString("hotelImageBase"));
		result.put("hotelRoomList", rooms);
		return Bii.ok(result);
	}

	static JSONObject images(Call c, ShopData d) {
		JSONObject p = c.params();
		JSONObject hotel = d.hotel(p.get("hotelId"));
		if (hotel == null) {
			return Bii.fail("02", "hotel.not_found", "没有这家酒店");
		}
		JSONArray all = hotel.getJSONArray("images");
		int page = Math.max(1, ShopData.toInt(p.get("page"), 1));
		int size = Math.max(1, ShopData.toInt(p.get("pageSize"), 20));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.add(all.get(i));
		}
		JSONObject result = new JSONObject(true);
		result.put("imageBaseUrl", d.seed.getString("hotelImageBase"));
		result.put("totalCount", all.size());
		result.put("hotelImageList", list);
		return Bii.ok(result);
	}

	// ----- orders

	static JSONObject book(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONObject hotel = d.hotel(p.get("hotelId"));
		JSONObject room = hotel == null ? null : ShopData.find(hotel.getJSONArray("rooms"), "roomTypeId", p.get("roomTypeId"));
		JSONObject policy = room == null ? null : ShopData.find(room.getJSONArray("policies"), "policyId", p.get("policyId"));
		if (policy == null) {
			return Bii.fail("02", "hotel.no_room", "没有这个房型");
		}
		List<Date> nights = nights(p.get("comeDate"), p.get("leaveDate"));
		if (nights == null) {
			return Bii.fail("02", "hotel.dates", "入住和离店日期有误");
		}
		int rooms = ShopData.toInt(p.get("rooms"), 0);
		String guest = ShopData.text(p.get("guestName"));
		String mobile = ShopData.text(p.get("guestMobile"));
		if (rooms <= 0 || guest.length() == 0 || !mobile.matches("1\\d{10}")) {
			return Bii.fail("02", "hotel.guest", "请填写入住人、手机号和房间数");
		}
		JSONObject result = new JSONObject(true);
		if (free(d, hotel, room, nights) < rooms) {
			// A booking the hotel can't take: the app shows its failure page for a null serialId.
			result.put("serialId", null);
			result.put("message", "所选日期房间已满");
			return Bii.ok(result);
		}
		int amount = 0;
		for (Date night : nights) {
			amount += price(policy, night) * rooms;
		}
		Date now = new Date();
		JSONObject order = new JSONObject(true);
		order.put("serialId", "H" + ShopData.format(now, "yyyyMMdd") + (1000 + d.nextId("shop.hotelOrder")));
		order.put("userId", userId);
		order.put("hotelId", hotel.getString("hotelId"));
		order.put("hotelName", hotel.getString("hotelName"));
		order.put("hotelAddress", hotel.getString("address"));
		order.put("roomTypeId", room.getString("roomTypeId"));
		order.put("roomName", room.getString("roomName") + policy.getString("policyName"));
		order.put("policyId", policy.getString("policyId"));
		order.put("roomQuantity", rooms);
		order.put("checkin", ShopData.format(nights.get(0), "yyyy-MM-dd"));
		order.put("checkout", ShopData.format(ShopData.day(ShopData.text(p.get("leaveDate"))), "yyyy-MM-dd"));
		order.put("arriveTime", ShopData.text(p.get("arriveTime")));
		order.put("guestName", guest);
		order.put("guestMobile", mobile);
		order.put("contactName", ShopData.text(p.get("contactName")));
		order.put("contactMobile", ShopData.text(p.get("contactMobile")));
		order.put("orderAmount", String.valueOf(amount));
		order.put("guaranteeAmount", "0");
		order.put("prizeAmount", "0");
		order.put("createDate", ShopData.format(now, "yyyy-MM-dd HH:mm:ss"));
		order.put("status", BOOKED);
		d.hotelOrders.add(order);
		result.put("serialId", order.getString("serialId"));
		result.put("orderAmount", order.getString("orderAmount"));
		return Bii.ok(result);
	}

	/** A user's hotel orders, newest first; an empty map when there are none. */
	static JSONObject orders(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		int pageSize = Math.max(1, ShopData.toInt(p.get("pageSize"), 100));
		JSONArray list = new JSONArray();
		for (int i = d.hotelOrders.size() - 1; i >= 0 && list.size() < pageSize; i--) {
			JSONObject order = d.hotelOrders.getJSONObject(i);
			if (order.getIntValue("userId") != userId) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("serialId", order.getString("serialId"));
			item.put("orderAmount", order.getString("orderAmount"));
			item.put("hotelName", order.getString("hotelName"));
			item.put("createDate", order.getString("createDate"));
			item.put("status", order.getString("status"));
			list.add(item);
		}
		JSONObject result = new JSONObject(true);
		if (!list.isEmpty()) {
			result.put("orderList", list);
		}
		return Bii.ok(result);
	}

	/** Booked and the check-in day not yet past. */
	private static boolean cancellable(JSONObject order) {
		String today = ShopData.format(new Date(), "yyyy-MM-dd");
		return BOOKED.equals(order.getString("status")) && today.compareTo(order.getString("checkin")) <= 0;
	}

	static JSONObject orderDetail(Call c, ShopData d) {
		JSONObject order = ShopData.find(d.hotelOrders, "serialId", c.params().get("serialId"));
		if (order == null) {
			return Bii.fail("02", "hotel.no_order", "没有这个订单");
		}
		JSONObject detail = new JSONObject(true);
		for (String key : new String[] { "serialId", "createDate", "orderAmount", "guaranteeAmount", "prizeAmount",
				"roomName", "roomQuantity", "hotelAddress", "checkin", "checkout", "guestName", "guestMobile",
				"hotelName", "status" }) {
			detail.put(key, order.getString(key));
		}
		detail.put("enableCanel", cancellable(order) ? "1" : "0");
		JSONObject result = new JSONObject(true);
		result.put("order", detail);
		return Bii.ok(result);
	}

	static JSONObject cancel(Call c, ShopData d) {
		JSONObject p = c.params();
		JSONObject order = ShopData.find(d.hotelOrders, "serialId", p.get("serialId"));
		if (order == null || order.getIntValue("userId") != ShopData.userId(p.get("userId"))) {
			return Bii.fail("02", "hotel.no_order", "没有这个订单");
		}
		if (!cancellable(order)) {
			return Bii.fail("02", "hotel.not_cancellable", "订单不能取消");
		}
		order.put("status", CANCELLED);
		order.put("cancelReasonCode", ShopData.text(p.get("cancelReasonCode")));
		JSONObject result = new JSONObject(true);
		result.put("serialId", order.getString("serialId"));
		return Bii.ok(result);
	}
}
