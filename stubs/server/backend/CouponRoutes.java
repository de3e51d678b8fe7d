// Back-end replacement (test code): coupons. shop.example's coupon merchants, coupons and coupon
// orders (with stock; cards and passwords come with payment, see OrderRoutes.markPaid), and
// offer-service.example's merchant branches (nearest to the position sent first) and their coupons,
// whose coupon details also answer for the app store's coupons (the app keeps both in one coupon pocket).
// The /LLBTMPA/ coupon paths (life.example, app store) are AppStoreRoutes' own.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CouponRoutes {

	public static void register(Server s) {
		ShopRoutes.form(s, "/server/business.php", "coupon_business_list", CouponRoutes::merchants);
		ShopRoutes.form(s, "/server/coupon.php", "business_coupon_list", CouponRoutes::coupons);
		ShopRoutes.form(s, "/server/coupon_information.php", "coupon_information", CouponRoutes::information);
		ShopRoutes.form(s, "/server/coupon_detail.php", "coupon_detail", CouponRoutes::detail);
		ShopRoutes.form(s, "/server/submit_couponorder.php", "submit_couponorder", CouponRoutes::submit);
		ShopRoutes.form(s, "/server/coupon_order_list.php", "coupon_order_list", CouponRoutes::orderList);
		ShopRoutes.form(s, "/server/coupon_password.php", "coupon_password", CouponRoutes::password);
		ShopRoutes.form(s, "/server/coupon_order_detail.php", "coupon_order_detail", CouponRoutes::orderDetail);
		ShopRoutes.route(s, "/ABCOPA/nearMerchantBranch.json", CouponRoutes::nearBranches);
		ShopRoutes.route(s, "/ABCOPA/couponListByMB.json", CouponRoutes::branchCoupons);
		ShopRoutes.route(s, "/ABCOPA/couponDetail.json", (c, d) -> couponDetail(c, d, (JSONArray) s.store.tables.get("appCoupons")));
	}

	/** A coupon that is on sale today (between its start and end dates), or null. */
	static JSONObject onSale(ShopData d, Object id) {
		JSONObject coupon = d.coupon(id);
		if (coupon == null) {
			return null;
		}
		String today = ShopData.format(new Date(), "yyyy-MM-dd");
		if (today.compareTo(coupon.getString("startdate")) < 0 || today.compareTo(coupon.getString("enddate")) > 0) {
			return null;
		}
		return coupon;
	}

	private static List<JSONObject> couponsOf(ShopData d, String brandId, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : d.seed.getJSONArray("coupons")) {
			JSONObject coupon = (JSONObject) o;
			if ((brandId == null || brandId.equals(coupon.getString("brand_id")))
					&& (type == null || type.equals(coupon.getString("type")))
					&& onSale(d, coupon.getString("id")) != null) {
				list.add(coupon);
			}
		}
		return list;
	}

	/** The merchant's shop nearest to pos (its first shop when pos is null). */
	private static JSONObject nearestShop(JSONObject merchant, double[] pos) {
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Object o : merchant.getJSONArray("shops")) {
			JSONObject shop = (JSONObject) o;
			double dist = distance(shop, pos);
			if (best == null || dist < bestDistance) {
				best = shop;
				bestDistance = dist;
			}
		}
		return best;
	}

	/** Metres from pos to a shop; 0 when pos is null. */
	private static double distance(JSONObject shop, double[] pos) {
		if (pos == null) {
			return 0;
		}
		return ShopData.distance(pos[0], pos[1], shop.getDoubleValue("latitude"), shop.getDoubleValue("longitude"));
	}

	/** "850m" or "1.2km"; "" when no position was sent. */
	private static String distanceText(double metres, double[] pos) {
		if (pos == null) {
			return "";
		}
		if (metres < 1000) {
			return Math.round(metres) + "m";
		}
		return String.format(java.util.Locale.US, "%.1fkm", metres / 1000);
	}

	// ----- shop.example

	static JSONObject merchants(Call c, ShopData d) {
		Map<String, String> f = c.form();
		String type = ShopData.text(f.get("request_type"));
		final double[] pos = ShopData.position(f.get("request_lat"), f.get("request_lon"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : d.seed.getJSONArray("merchants")) {
			JSONObject m = (JSONObject) o;
			if (!couponsOf(d, m.getString("brand_id"), type).isEmpty()) {
				found.add(m);
			}
		}
		Collections.sort(found, Comparator.comparingDouble((JSONObject m) -> distance(nearestShop(m, pos), pos))
				.thenComparing((JSONObject m) -> m.getString("brand_id")));
		JSONArray list = new JSONArray();
		for (JSONObject m : found) {
			JSONObject shop = nearestShop(m, pos);
			JSONObject item = new JSONObject(true);
			item.put("business_id", m.getString("brand_id"));
			item.put("business_name", m.getString("brand_name"));
			item.put("brand_id", m.getString("brand_id"));
			item.put("brand_name", m.getString("brand_name"));
			item.put("brand_logo", m.getString("brand_logo"));
			item.put("distance", distanceText(distance(shop, pos), pos));
			item.put("shop_id", shop.getString("shop_id"));
			list.add(item);
		}
		JSONObject r = ShopData.reply("coupon_business_list");
		r.put("request_type", type);
		r.put("shop_id", found.isEmpty() ? null : nearestShop(found.get(0), pos).getString("shop_id"));
		r.put("business_info", list);
		return r;
	}

	static JSONObject coupons(Call c, ShopData d) {
		Map<String, String> f = c.form();
		String type = ShopData.text(f.get("request_type"));
		String brandId = ShopData.text(f.get("business_id"));
		JSONArray list = new JSONArray();
		for (JSONObject coupon : couponsOf(d, brandId, type)) {
			JSONObject item = new JSONObject(true);
			item.put("coupon_id", coupon.getString("id"));
			item.put("coupon_name", coupon.getString("name"));
			item.put("coupon_price", coupon.getString("price"));
			item.put("coupon_market_price", coupon.getString("market_price"));
			item.put("coupon_thumb", ShopData.MALL + coupon.getJSONArray("thumbs").getString(0));
			item.put("coupon_stock", String.valueOf(coupon.getIntValue("stock")));
			item.put("coupon_enddate", coupon.getString("enddate"));
			item.put("brand_id", coupon.getString("brand_id"));
			list.add(item);
		}
		JSONObject r = ShopData.reply("business_coupon_list");
		r.put("business_id", brandId);
		r.put("coupon_info_list", list);
		return r;
	}

	static JSONObject information(Call c, ShopData d) {
		JSONObject coupon = onSale(d, c.form().get("coupon_id"));
		JSONObject r = ShopData.reply("coupon_information");
		if (coupon == null) {
			r.put("coupon_id", null);
			r.put("coupon_info", null);
			return r;
		}
		JSONArray thumbs = new JSONArray();
		for (Object t : coupon.getJSONArray("thumbs")) {
			thumbs.add(ShopData.MALL + t);
		}
		JSONObject info = new JSONObject(true);
		info.put("coupon_info_thumb", thumbs);
		info.put("coupon_info_name", coupon.getString("name"));
		info.put("coupon_info_price", coupon.getString("price"));
		info.put("coupon_info_market_price", coupon.getString("market_price"));
		info.put("coupon_info_stock", String.valueOf(coupon.getIntValue("stock")));
		info.put("coupon_info_startdate", coupon.getString("startdate"));
		info.put("coupon_info_enddate", coupon.getString("enddate"));
		info.put("coupon_info_range", coupon.getString("range"));
		info.put("brand_id", coupon.getString("brand_id"));
		r.put("coupon_id", coupon.getString("id"));
		r.put("coupon_info", info);
		return r;
	}

	/** The shop of that id when it belongs to the merchant, else the merchant's first shop. */
	private static JSONObject shopOf(ShopData d, JSONObject merchant, Object shopId) {
		JSONObject shop = ShopData.find(merchant.getJSONArray("shops"), "shop_id", shopId);
		return shop != null ? shop : merchant.getJSONArray("shops").getJSONObject(0);
	}

	static JSONObject detail(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject coupon = d.coupon(f.get("coupon_id"));
		if (coupon == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "优惠券不存在");
			return r;
		}
		JSONObject shop = shopOf(d, d.merchant(coupon.getString("brand_id")), f.get("shop_id"));
		JSONObject shopDesc = new JSONObject(true);
		shopDesc.put("shop_id", shop.getString("shop_id"));
		shopDesc.put("shop_name", shop.getString("shop_name"));
		shopDesc.put("shop_address", shop.getString("shop_address"));
		shopDesc.put("shop_tell", shop.getString("shop_tell"));
		JSONObject r = ShopData.reply("coupon_detail");
		r.put("coupon_id", coupon.getString("id"));
		r.put("coupon_desc", coupon.getString("desc"));
		r.put("coupon_shop_desc", shopDesc);
		return r;
	}

	private static JSONObject orderError(String info) {
		JSONObject r = ShopData.reply("submit_couponorder_error");
		r.put("error_info", info);
		return r;
	}

	static JSONObject submit(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("userId"));
		if (userId == 0) {
			return orderError("请先登录");
		}
		JSONObject coupon = onSale(d, f.get("coupon_id"));
		if (coupon == null) {
			return orderError("优惠券已下架");
		}
		int num = ShopData.toInt(f.get("coupon_order_num"), 0);
		if (num <= 0 || num > coupon.getIntValue("stock")) {
			return orderError("库存不足，仅剩" + coupon.getIntValue("stock") + "张");
		}
		String phone = ShopData.text(f.get("coupon_order_phone"));
		if (!phone.matches("1\\d{10}")) {
			return orderError("手机号有误");
		}
		JSONObject merchant = d.merchant(coupon.getString("brand_id"));
		JSONObject order = OrderRoutes.newOrder(d, "coupon", userId);
		JSONObject line = new JSONObject(true);
		line.put("goods_id", coupon.getString("id"));
		line.put("name", coupon.getString("name"));
		line.put("price", coupon.getString("price"));
		line.put("number", num);
		line.put("thumb", ShopData.MALL + coupon.getJSONArray("thumbs").getString(0));
		JSONArray lines = new JSONArray();
		lines.add(line);
		order.put("lines", lines);
		order.put("coupon_id", coupon.getString("id"));
		order.put("type", coupon.getString("type"));
		order.put("num", num);
		order.put("phone", phone);
		order.put("brand_id", coupon.getString("brand_id"));
		order.put("shop_id", shopOf(d, merchant, f.get("shop_id")).getString("shop_id"));
		order.put("cards", new JSONArray());
		double amount = coupon.getDoubleValue("price") * num;
		order.put("amount", ShopData.money(amount));
		order.put("voucher", ShopData.money(0));
		order.put("total", ShopData.money(amount));
		coupon.put("stock", coupon.getIntValue("stock") - num);
		JSONObject payment = d.seed.getJSONObject("payment");
		JSONObject info = new JSONObject(true);
		info.put("coupon_orderid", order.getString("id"));
		info.put("coupon_ordersn", order.getString("sn"));
		info.put("coupon_orderprice", order.getString("total"));
		info.put("coupon_pay_name", payment.getString("pay_name"));
		info.put("coupon_pay_desc", payment.getString("pay_desc"));
		info.put("valid_time", order.getString("valid_time"));
		JSONObject r = ShopData.reply("submit_couponorder");
		r.put("coupon_order", info);
		return r;
	}

	static JSONObject orderList(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("userId"));
		String type = ShopData.text(f.get("type"));
		JSONArray list = new JSONArray();
		for (JSONObject order : OrderRoutes.ordersOf(d, userId, "coupon")) {
			if (!OrderRoutes.listed(order, type)) {
				continue;
			}
			JSONObject coupon = d.coupon(order.getString("coupon_id"));
			JSONObject item = new JSONObject(true);
			item.put("coupon_order_id", order.getString("id"));
			item.put("coupon_order_sn", order.getString("sn"));
			item.put("coupon_order_price", order.getString("total"));
			item.put("coupon_order_status", order.getString("status"));
			item.put("coupon_name", coupon.getString("name"));
			item.put("coupon_id", coupon.getString("id"));
			item.put("coupon_price", coupon.getString("price"));
			item.put("coupon_num", String.valueOf(order.getIntValue("num")));
			item.put("coupon_thumb", ShopData.MALL + coupon.getJSONArray("thumbs").getString(0));
			item.put("coupon_order_phone", order.getString("phone"));
			item.put("coupon_order_type", order.getString("type"));
			list.add(item);
		}
		JSONObject r = ShopData.reply("coupon_order_list");
		r.put("type", type);
		r.put("coupon_order_list", list);
		return r;
	}

	/** Sends the cards' passwords of a paid coupon order to a phone again (logged, no SMS). */
	static JSONObject password(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject order = d.order(f.get("order_id"));
		if (order == null || !"coupon".equals(order.getString("kind")) || order.getJSONArray("cards").isEmpty()) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单未付款，没有密码");
			return r;
		}
		String phone = ShopData.text(f.get("phone"));
		if (phone.length() == 0) {
			phone = order.getString("phone");
		}
		order.put("password_sent", order.getIntValue("password_sent") + 1);
		c.log("coupon order " + order.getString("sn") + ": " + order.getJSONArray("cards").size()
				+ " passwords sent to " + phone);
		JSONObject r = ShopData.reply("coupon_password");
		r.put("order_id", order.getString("id"));
		r.put("phone", phone);
		return r;
	}

	static JSONObject orderDetail(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject order = d.order(f.get("order_id"));
		if (order == null || !"coupon".equals(order.getString("kind"))
				|| order.getIntValue("userId") != ShopData.userId(f.get("user_id"))) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单不存在");
			return r;
		}
		JSONObject coupon = d.coupon(order.getString("coupon_id"));
		JSONObject info = new JSONObject(true);
		info.put("order_sn", order.getString("sn"));
		info.put("order_id", order.getString("id"));
		info.put("status", order.getString("status"));
		info.put("valid_time", order.getString("valid_time"));
		info.put("order_type", order.getString("type"));
		info.put("total_price", order.getString("total"));
		JSONObject product = new JSONObject(true);
		product.put("id", coupon.getString("id"));
		product.put("pic", ShopData.MALL + coupon.getJSONArray("thumbs").getString(0));
		product.put("name", coupon.getString("name"));
		product.put("price", coupon.getString("price"));
		product.put("number", String.valueOf(order.getIntValue("num")));
		product.put("subtotal", order.getString("amount"));
		JSONObject r = ShopData.reply("coupon_order_detail");
		r.put("order_info", info);
		if (!order.getJSONArray("cards").isEmpty()) {
			r.put("reciept_message", order.getJSONArray("cards"));
		}
		r.put("reciept_phoneNum", order.getString("phone"));
		r.put("shop_id", order.getString("shop_id"));
		r.put("product_info", product);
		return r;
	}

	// ----- offer-service.example and life.example (Bii)

	/** Every shop (merchant branch) with its merchant, nearest to pos first. */
	private static List<JSONObject> branches(ShopData d, final double[] pos) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : d.seed.getJSONArray("merchants")) {
			JSONObject m = (JSONObject) o;
			for (Object s : m.getJSONArray("shops")) {
				JSONObject shop = (JSONObject) s;
				JSONObject b = new JSONObject(true);
				b.put("merchantBranchId", shop.getString("shop_id"));
				b.put("merchantName", shop.getString("shop_name"));
				b.put("merchantIconUrl", m.getString("brand_logo"));
				b.put("brandId", m.getString("brand_id"));
				b.put("address", shop.getString("shop_address"));
				b.put("phone", shop.getString("shop_tell"));
				b.put("latitude", shop.getDoubleValue("latitude"));
				b.put("longitude", shop.getDoubleValue("longitude"));
				b.put("distance", distance(shop, pos));
				list.add(b);
			}
		}
		Collections.sort(list, Comparator.comparingDouble((JSONObject b) -> b.getDoubleValue("distance")));
		return list;
	}

	static JSONObject nearBranches(Call c, ShopData d) {
		JSONObject p = c.params();
		double[] pos = ShopData.position(p.get("latitude"), p.get("longitude"));
		JSONArray list = new JSONArray();
		for (JSONObject b : branches(d, pos)) {
			b.put("distanceStr", distanceText(b.getDoubleValue("distance"), pos));
			list.add(b);
		}
		JSONObject result = new JSONObject(true);
		result.put("totalRecords", list.size());
		result.put("contentList", list);
		return Bii.ok(result);
	}

	private static JSONObject couponItem(JSONObject coupon) {
		JSONObject item = new JSONObject(true);
		item.put("id", coupon.getString("id"));
		item.put("name", coupon.getString("name"));
		item.put("currentPrice", coupon.getDoubleValue("price"));
		item.put("originalPrice", coupon.getDoubleValue("market_price"));
		item.put("couponPicture", coupon.getJSONArray("thumbs").getString(0));
		item.put("pictureUrl", coupon.getJSONArray("thumbs").getString(0));
		item.put("description", coupon.getString("description"));
		item.put("startTime", coupon.getString("startdate"));
		item.put("endTime", coupon.getString("enddate"));
		return item;
	}

	static JSONObject branchCoupons(Call c, ShopData d) {
		JSONObject shop = d.shop(c.params().get("merchantBranchId"));
		if (shop == null) {
			return Bii.fail("02", "coupon.no_branch", "没有这个商户");
		}
		JSONArray list = new JSONArray();
		for (JSONObject coupon : couponsOf(d, shop.getJSONObject("merchant").getString("brand_id"), null)) {
			list.add(couponItem(coupon));
		}
		return Bii.ok(list);
	}

	/** A shop coupon, else one of the app store's coupons (appCoupons, AppStoreRoutes' table). */
	static JSONObject couponDetail(Call c, ShopData d, JSONArray appCoupons) {
		JSONObject detail = couponDetail(d, c.params().get("id"));
		if (detail == null) {
			detail = AppStoreRoutes.couponDetail(appCoupons, c.params().getString("id"));
		}
		return detail.isEmpty() ? Bii.fail("02", "coupon.not_found", "优惠券已下架") : Bii.ok(detail);
	}

	static JSONObject couponDetail(ShopData d, Object id) {
		JSONObject coupon = onSale(d, id);
		if (coupon == null) {
			return null;
		}
		JSONObject detail = couponItem(coupon);
		detail.put("details", coupon.getString("description"));
		JSONArray branches = new JSONArray();
		for (Object o : d.merchant(coupon.getString("brand_id")).getJSONArray("shops")) {
			JSONObject shop = (JSONObject) o;
			JSONObject b = new JSONObject(true);
			b.put("merchantBranchId", shop.getString("shop_id"));
			b.put("merchantName", shop.getString("shop_name"));
			b.put("address", shop.getString("shop_address"));
			b.put("telephone", shop.getString("shop_tell"));
			branches.add(b);
		}
		detail.put("merchantBranchList", branches);
		return detail;
	}
}
