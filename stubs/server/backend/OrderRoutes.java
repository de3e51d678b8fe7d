// Back-end replacement (test code): shop.example orders. Goods orders (with their stock check and
// decrement, voucher, consignee and invoice), phone recharge orders, the order lists and steps of
// the "my orders" screens (cancel, reorder, receipt, comment), and payment. Payment is a billing
// service: its pay page is a plain stand-in that takes no payment, so every order stays unpaid;
// only a test's own call to markPaid marks one paid.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OrderRoutes {

	static final String UNPAID = "未付款";
	static final String SHIPPED = "待收货";
	static final String TO_COMMENT = "待评论";
	static final String CANCELLED = "已取消";
	static final String DONE = "已完成";
	static final String COUPON_DONE = "完成";
	static final String RECHARGE_PAID = "已付款";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(Server s) {
		ShopRoutes.form(s, "/server/ordersubmit.php", "order_submit", OrderRoutes::submit);
		ShopRoutes.form(s, "/server/order_pay.php", "order_pay", OrderRoutes::pay);
		ShopRoutes.form(s, "/server/order_list.php", "order_list", OrderRoutes::list);
		ShopRoutes.form(s, "/server/order_detail.php", "order_detail", OrderRoutes::detail);
		ShopRoutes.form(s, "/server/cancel_order.php", "cancel_order", OrderRoutes::cancel);
		ShopRoutes.form(s, "/server/reorder_submit.php", "reorder_submit", OrderRoutes::reorder);
		ShopRoutes.form(s, "/server/add_comment.php", "add_comment", OrderRoutes::comment);
		ShopRoutes.form(s, "/server/update_order_info.php", null, OrderRoutes::update);
		ShopRoutes.form(s, "/server/user_center.php", "user_center", OrderRoutes::userCenter);
		ShopRoutes.form(s, "/server/shipping_confirm.php", "shipping_confirm", OrderRoutes::shippingConfirm);
		ShopRoutes.form(s, "/abc_server/recharge_order.php", "recharge_order_common", OrderRoutes::recharge);
		ShopRoutes.form(s, "/server/recharge_order_list.php", "recharge_order_list", OrderRoutes::rechargeList);
		ShopRoutes.route(s, "/server/pay.php", OrderRoutes::payPage);
	}

	/**
	 * Marks an unpaid order paid, as the billing service would after a payment; only tests call
	 * it. Goods orders then await receipt, coupon orders get their cards and passwords and await a
	 * comment, recharge orders are paid. Returns false when the order is unknown or not unpaid.
	 */
	public static boolean markPaid(Store store, String orderId) {
		ShopData d = ShopData.of(store);
		synchronized (d) {
			JSONObject order = d.order(orderId);
			if (order == null || !UNPAID.equals(order.getString("status"))) {
				return false;
			}
			String kind = order.getString("kind");
			if ("goods".equals(kind)) {
				order.put("status", SHIPPED);
			} else if ("coupon".equals(kind)) {
				JSONArray cards = new JSONArray();
				for (int i = 0; i < order.getIntValue("num"); i++) {
					JSONObject card = new JSONObject(true);
					card.put("reciept_cardNum", digits(12));
					card.put("reciept_passWord", digits(6));
					cards.add(card);
				}
				order.put("cards", cards);
				order.put("status", TO_COMMENT);
			} else {
				order.put("status", RECHARGE_PAID);
			}
			order.put("paid_time", ShopData.now());
			return true;
		}
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	// ----- new orders

	/** A new order of a kind for a user, with id, sn, status unpaid and times. */
	static JSONObject newOrder(ShopData d, String kind, int userId) {
		Date created = new Date();
		String id = String.valueOf(1000 + d.nextId("shop.order"));
		JSONObject order = new JSONObject(true);
		order.put("id", id);
		order.put("sn", ShopData.format(created, "yyyyMMdd") + id);
		order.put("kind", kind);
		order.put("userId", userId);
		order.put("status", UNPAID);
		order.put("created", ShopData.format(created, "yyyy-MM-dd HH:mm:ss"));
		long valid = d.seed.getJSONObject("payment").getLongValue("valid_hours") * 3600000L;
		order.put("valid_time", ShopData.format(new Date(created.getTime() + valid), "yyyy-MM-dd HH:mm:ss"));
		d.orders.add(order);
		return order;
	}

	private static JSONObject goodsError(String info) {
		JSONObject r = ShopData.reply("goods_number_error");
		r.put("error_info", info);
		return r;
	}

	/** Order lines for goods id to count, or the error text when one can't be had. */
	private static Object lines(ShopData d, Map<String, Object> counts) {
		if (counts == null || counts.isEmpty()) {
			return "购物车是空的";
		}
		JSONArray lines = new JSONArray();
		for (Map.Entry<String, Object> e : counts.entrySet()) {
			JSONObject g = d.goods(e.getKey());
			if (g == null) {
				return "商品已下架";
			}
			int count = ShopData.toInt(e.getValue(), 0);
			if (count <= 0) {
				return g.getString("name") + "的购买数量有误";
			}
			if (g.getIntValue("stock") < count) {
				return g.getString("name") + "库存不足，仅剩" + g.getIntValue("stock") + "件";
			}
			JSONObject line = new JSONObject(true);
			line.put("goods_id", g.getString("id"));
			line.put("name", g.getString("name"));
			line.put("price", g.getString("price"));
			line.put("number", count);
			line.put("thumb", ShopData.MALL + g.getString("thumb"));
			lines.add(line);
		}
		return lines;
	}

	/** Takes the lines' goods from stock and counts them as sold. */
	private static void takeStock(ShopData d, JSONArray lines) {
		for (Object o : lines) {
			JSONObject line = (JSONObject) o;
			JSONObject g = d.goods(line.getString("goods_id"));
			g.put("stock", g.getIntValue("stock") - line.getIntValue("number"));
			g.put("sales", g.getIntValue("sales") + line.getIntValue("number"));
		}
	}

	private static double sum(JSONArray lines) {
		double amount = 0;
		for (Object o : lines) {
			JSONObject line = (JSONObject) o;
			amount += line.getDoubleValue("price") * line.getIntValue("number");
		}
		return amount;
	}

	static JSONObject submit(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject user = ShopData.jsonMap(f.get("user"));
		int userId = user == null ? 0 : ShopData.userId(user.get("user_id"));
		if (userId == 0) {
			return goodsError("请先登录");
		}
		JSONObject consignee = ShopData.jsonMap(f.get("consignee"));
		if (consignee == null || ShopData.text(consignee.get("consignee")).length() == 0
				|| ShopData.text(consignee.get("address")).length() == 0) {
			return goodsError("请填写收货地址");
		}
		Object lines = lines(d, ShopData.jsonMap(f.get("cartdata")));
		if (lines instanceof String) {
			return goodsError((String) lines);
		}
		double amount = sum((JSONArray) lines);
		// The voucher is sent as its amount; it counts only when the user consumed such a voucher
		// that no order holds yet.
		double voucherAmount = ShopData.toDouble(f.get("voucher"), 0);
		JSONObject voucher = null;
		if (voucherAmount > 0) {
			for (Object o : d.vouchers) {
				JSONObject v = (JSONObject) o;
				if (v.getIntValue("userId") == userId && v.getBooleanValue("used") && !v.containsKey("orderId")
						&& v.getDoubleValue("currency") == voucherAmount) {
					voucher = v;
					break;
				}
			}
			if (voucher == null) {
				return goodsError("代金券无效");
			}
		}
		JSONObject order = newOrder(d, "goods", userId);
		order.put("lines", lines);
		order.put("consignee", consignee);
		JSONObject inv = ShopData.jsonMap(f.get("inv"));
		order.put("inv", inv == null ? new JSONObject() : inv);
		order.put("remark", ShopData.text(f.get("remark")));
		order.put("referer", ShopData.text(f.get("referer")));
		order.put("shipping_id", ShopData.text(f.get("shipping_id")));
		setAmounts(order, amount, voucher == null ? 0 : Math.min(voucherAmount, amount));
		if (voucher != null) {
			voucher.put("orderId", order.getString("id"));
		}
		takeStock(d, (JSONArray) lines);
		JSONObject r = ShopData.reply("ordersubmit");
		r.put("orderinfo", orderInfo(d, order));
		return r;
	}

	private static void setAmounts(JSONObject order, double amount, double voucher) {
		order.put("amount", ShopData.money(amount));
		order.put("voucher", ShopData.money(voucher));
		order.put("total", ShopData.money(amount - voucher));
	}

	/** What GenerateOrderActivity shows: price is the total before the voucher. */
	private static JSONObject orderInfo(ShopData d, JSONObject order) {
		JSONObject payment = d.seed.getJSONObject("payment");
		JSONObject info = new JSONObject(true);
		info.put("orderid", order.getString("id"));
		info.put("order_id", order.getString("id"));
		info.put("order_sn", order.getString("sn"));
		info.put("valid_time", order.getString("valid_time"));
		info.put("paymenttype", payment.getString("paymenttype"));
		info.put("pay_desc", payment.getString("pay_desc"));
		info.put("price", order.getString("amount"));
		info.put("currency", order.getString("voucher"));
		return info;
	}

	// ----- payment

	static JSONObject pay(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject order = d.order(f.get("order_id"));
		String type = ShopData.text(f.get("order_type"));
		String kind = type.startsWith("coupon_") ? "coupon" : type;
		if (order == null || !order.getString("kind").equals(kind)) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单不存在");
			return r;
		}
		if (!UNPAID.equals(order.getString("status"))) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单" + order.getString("status") + "，无需付款");
			return r;
		}
		if ("goods".equals(kind)) {
			for (Object o : order.getJSONArray("lines")) {
				JSONObject line = (JSONObject) o;
				JSONObject g = d.goods(line.getString("goods_id"));
				if (g == null || g.getDoubleValue("price") != line.getDoubleValue("price")) {
					JSONObject r = ShopData.reply("change_price");
					r.put("order_id", order.getString("id"));
					return r;
				}
			}
		}
		JSONObject r = ShopData.reply("order_pay");
		r.put("order_id", order.getString("id"));
		r.put("order_sn", order.getString("sn"));
		r.put("order_amount", order.getString("total"));
		r.put("bank_info", "http://shop.example/server/pay.php?order_id=" + order.getString("id") + "&order_type=" + type);
		return r;
	}

	/** The pay page bank_info names: a stand-in for the bank's page that takes no payment. */
	static String payPage(Call c, ShopData d) {
		JSONObject order = d.order(c.query().get("order_id"));
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"><title>农行支付</title></head><body>");
		if (order == null) {
			html.append("<p>订单不存在。</p>");
		} else {
			html.append("<p>订单号：").append(order.getString("sn")).append("</p>");
			html.append("<p>应付金额：￥").append(order.getString("total")).append("</p>");
			html.append("<p>订单状态：").append(order.getString("status")).append("</p>");
			html.append("<p>这是支付服务的替身页面，不受理付款；订单保持原状态。</p>");
		}
		html.append("<p><a href=\"http://backtoapp.com/\">返回</a></p></body></html>");
		return html.toString();
	}

	// ----- order lists and steps

	/** order_type codes of the order lists: 0 goods, 3 coupons (set-meal and other coupons alike). */
	static String typeCode(JSONObject order) {
		if ("coupon".equals(order.getString("kind"))) {
			return "3";
		}
		return "0";
	}

	static boolean listed(JSONObject order, String type) {
		String status = order.getString("status");
		if ("no_pay".equals(type)) {
			return UNPAID.equals(status);
		} else if ("no_ship".equals(type)) {
			return SHIPPED.equals(status);
		} else if ("no_comment".equals(type)) {
			return TO_COMMENT.equals(status);
		}
		return "all".equals(type);
	}

	/** A user's orders of some kinds, newest first. */
	static List<JSONObject> ordersOf(ShopData d, int userId, String... kinds) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = d.orders.size() - 1; i >= 0; i--) {
			JSONObject order = d.orders.getJSONObject(i);
			if (order.getIntValue("userId") == userId && java.util.Arrays.asList(kinds).contains(order.getString("kind"))) {
				list.add(order);
			}
		}
		return list;
	}

	static JSONObject list(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("user_id"));
		String type = ShopData.text(f.get("type"));
		JSONArray list = new JSONArray();
		for (JSONObject order : ordersOf(d, userId, "goods", "coupon")) {
			if (!listed(order, type)) {
				continue;
			}
			JSONArray rows = new JSONArray();
			JSONObject head = new JSONObject(true);
			head.put("order_id", order.getString("id"));
			head.put("order_sn", order.getString("sn"));
			head.put("total_fee", order.getString("total"));
			head.put("order_status", order.getString("status"));
			head.put("order_type", typeCode(order));
			head.put("add_time", order.getString("created"));
			rows.add(head);
			for (Object o : order.getJSONArray("lines")) {
				JSONObject line = (JSONObject) o;
				JSONObject row = new JSONObject(true);
				row.put("goods_id", line.getString("goods_id"));
				row.put("goods_name", line.getString("name"));
				row.put("goods_price", line.getString("price"));
				row.put("goods_number", line.getString("number"));
				row.put("goods_thumb", line.getString("thumb"));
				rows.add(row);
			}
			list.add(rows);
		}
		JSONObject r = ShopData.reply("order_list");
		r.put("type", type);
		r.put("orderlist", list);
		return r;
	}

	/** The user's goods order named by order_id (id or sn), or null. */
	private static JSONObject goodsOrder(ShopData d, Map<String, String> f) {
		JSONObject order = d.order(f.get("order_id"));
		if (order == null || !"goods".equals(order.getString("kind"))
				|| order.getIntValue("userId") != ShopData.userId(f.get("user_id"))) {
			return null;
		}
		return order;
	}

	static JSONObject detail(Call c, ShopData d) {
		JSONObject order = goodsOrder(d, c.form());
		if (order == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单不存在");
			return r;
		}
		JSONArray products = new JSONArray();
		for (Object o : order.getJSONArray("lines")) {
			JSONObject line = (JSONObject) o;
			JSONObject p = new JSONObject(true);
			p.put("id", line.getString("goods_id"));
			p.put("pic", line.getString("thumb"));
			p.put("name", line.getString("name"));
			p.put("price", line.getString("price"));
			p.put("number", line.getString("number"));
			p.put("subtotal", ShopData.money(line.getDoubleValue("price") * line.getIntValue("number")));
			products.add(p);
		}
		JSONObject invSent = order.getJSONObject("inv");
		boolean needInv = ShopData.toInt(invSent.get("need_inv"), 0) == 1;
		JSONObject inv = new JSONObject(true);
		inv.put("inv_title", needInv ? ShopData.text(invSent.get("inv_payee")) : "");
		inv.put("inv_content", needInv ? ShopData.text(invSent.get("inv_content")) : "");
		JSONObject payment = d.seed.getJSONObject("payment");
		JSONObject paymentInfo = new JSONObject(true);
		paymentInfo.put("pay_id", payment.getString("pay_id"));
		paymentInfo.put("pay_name", payment.getString("pay_name"));
		JSONObject consignee = order.getJSONObject("consignee");
		JSONObject address = new JSONObject(true);
		address.put("consignee", ShopData.text(consignee.get("consignee")));
		address.put("address", ShopData.text(consignee.get("address")));
		address.put("zipcode", ShopData.text(consignee.get("zipcode")));
		address.put("mobile", ShopData.text(consignee.get("mobile")));
		address.put("province", String.valueOf(ShopData.toInt(consignee.get("province"), 0)));
		address.put("city", String.valueOf(ShopData.toInt(consignee.get("city"), 0)));
		address.put("country", String.valueOf(ShopData.toInt(consignee.get("country"), 0)));
		JSONObject info = new JSONObject(true);
		info.put("orderid", order.getString("id"));
		info.put("order_id", order.getString("id"));
		info.put("order_sn", order.getString("sn"));
		info.put("order_status", order.getString("status"));
		info.put("valid_time", order.getString("valid_time"));
		info.put("add_time", order.getString("created"));
		JSONObject checkout = new JSONObject(true);
		checkout.put("goods_amount", order.getString("amount"));
		checkout.put("voucher", order.getString("voucher"));
		checkout.put("total_price", order.getString("total"));
		JSONObject r = ShopData.reply("order_detail");
		r.put("remark", order.getString("remark"));
		r.put("product_list", products);
		r.put("inv", inv);
		r.put("payment_info", paymentInfo);
		r.put("address_info", address);
		r.put("order_info", info);
		r.put("checkout", checkout);
		return r;
	}

	/** Puts back the stock an unpaid order took and frees its voucher; the order is cancelled. */
	private static void cancelOrder(ShopData d, JSONObject order) {
		String kind = order.getString("kind");
		if ("goods".equals(kind)) {
			for (Object o : order.getJSONArray("lines")) {
				JSONObject line = (JSONObject) o;
				JSONObject g = d.goods(line.getString("goods_id"));
				if (g != null) {
					g.put("stock", g.getIntValue("stock") + line.getIntValue("number"));
					g.put("sales", g.getIntValue("sales") - line.getIntValue("number"));
				}
			}
			for (Object o : d.vouchers) {
				JSONObject v = (JSONObject) o;
				if (order.getString("id").equals(v.getString("orderId"))) {
					v.remove("orderId");
					v.put("used", false);
				}
			}
		} else if ("coupon".equals(kind)) {
			JSONObject coupon = d.coupon(order.getString("coupon_id"));
			if (coupon != null) {
				coupon.put("stock", coupon.getIntValue("stock") + order.getIntValue("num"));
			}
		}
		order.put("status", CANCELLED);
	}

	static JSONObject cancel(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject order = d.order(f.get("order_id"));
		if (order == null || order.getIntValue("userId") != ShopData.userId(f.get("user_id"))) {
			JSONObject r = ShopData.reply("order_cancel_error");
			r.put("result", "订单不存在");
			return r;
		}
		if (!UNPAID.equals(order.getString("status"))) {
			JSONObject r = ShopData.reply("order_cancel_error");
			r.put("result", "订单" + order.getString("status") + "，不能取消");
			return r;
		}
		cancelOrder(d, order);
		JSONObject r = ShopData.reply("order_cancel");
		r.put("result", "success");
		r.put("order_id", order.getString("id"));
		return r;
	}

	static JSONObject reorder(Call c, ShopData d) {
		JSONObject old = d.order(c.form().get("order_id"));
		if (old == null || !"goods".equals(old.getString("kind")) || !UNPAID.equals(old.getString("status"))) {
			JSONObject r = ShopData.reply("reorder_error");
			r.put("error_info", "订单不能重新生成");
			return r;
		}
		Map<String, Object> counts = new java.util.LinkedHashMap<String, Object>();
		for (Object o : old.getJSONArray("lines")) {
			JSONObject line = (JSONObject) o;
			if (d.goods(line.getString("goods_id")) == null) {
				JSONObject r = ShopData.reply("reorder_error");
				r.put("error_info", line.getString("name") + "已下架");
				return r;
			}
			counts.put(line.getString("goods_id"), line.getIntValue("number"));
		}
		cancelOrder(d, old);
		Object lines = lines(d, counts);
		if (lines instanceof String) {
			JSONObject r = ShopData.reply("reorder_error");
			r.put("error_info", lines);
			return r;
		}
		JSONObject order = newOrder(d, "goods", old.getIntValue("userId"));
		order.put("lines", lines);
		order.put("consignee", old.getJSONObject("consignee"));
		order.put("inv", old.getJSONObject("inv"));
		order.put("remark", old.getString("remark"));
		order.put("referer", old.getString("referer"));
		order.put("shipping_id", old.getString("shipping_id"));
		order.put("reorder_of", old.getString("id"));
		setAmounts(order, sum((JSONArray) lines), 0);
		takeStock(d, (JSONArray) lines);
		JSONObject r = ShopData.reply("reorder_submit");
		r.put("orderinfo", orderInfo(d, order));
		return r;
	}

	static JSONObject comment(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("user_id"));
		JSONObject order = d.order(f.get("order_id"));
		if (order == null || order.getIntValue("userId") != userId) {
			return ShopData.reply("error,no_order");
		}
		String status = order.getString("status");
		if (UNPAID.equals(status)) {
			return ShopData.reply("error,no_pay");
		}
		if (!TO_COMMENT.equals(status)) {
			return ShopData.reply("error,no_comment");
		}
		JSONArray goods = ShopData.jsonList(f.get("goods"));
		if (goods == null || goods.isEmpty()) {
			return ShopData.reply("error,no_goods");
		}
		List<String> ids = new ArrayList<String>();
		for (Object o : order.getJSONArray("lines")) {
			ids.add(((JSONObject) o).getString("goods_id"));
		}
		String name = ShopData.text(f.get("user_name"));
		if (name.length() == 0) {
			name = d.userName(userId);
		}
		List<JSONObject> added = new ArrayList<JSONObject>();
		for (Object o : goods) {
			JSONObject item = (JSONObject) o;
			String goodsId = ShopData.text(item.get("goods_id"));
			if (!ids.contains(goodsId)) {
				return ShopData.reply("error,no_goods");
			}
			JSONObject comment = new JSONObject(true);
			comment.put("goods_id", goodsId);
			comment.put("username", name.length() == 0 ? "匿名用户" : name);
			comment.put("content", ShopData.text(item.get("content")));
			comment.put("comment_rank", ShopData.text(item.get("comment_rank")));
			comment.put("add_time", ShopData.now());
			comment.put("order_id", order.getString("id"));
			added.add(comment);
		}
		d.comments.addAll(added);
		order.put("status", "coupon".equals(order.getString("kind")) ? COUPON_DONE : DONE);
		return ShopData.reply("add_comment succes");
	}

	/** Changes an unpaid goods order's consignee, invoice or remark (fields as in ordersubmit). */
	static JSONObject update(Call c, ShopData d) {
		Map<String, String> f = c.form();
		JSONObject order = goodsOrder(d, f);
		if (order == null || !UNPAID.equals(order.getString("status"))) {
			JSONObject r = ShopData.reply("update_order_error");
			r.put("error_info", "订单不能修改");
			return r;
		}
		JSONObject consignee = ShopData.jsonMap(f.get("consignee"));
		if (consignee != null) {
			order.put("consignee", consignee);
		}
		JSONObject inv = ShopData.jsonMap(f.get("inv"));
		if (inv != null) {
			order.put("inv", inv);
		}
		if (f.containsKey("remark")) {
			order.put("remark", ShopData.text(f.get("remark")));
		}
		return ShopData.reply("update_order_success");
	}

	static JSONObject userCenter(Call c, ShopData d) {
		int userId = ShopData.userId(c.form().get("user_id"));
		int all = 0, noPay = 0, noShip = 0, noComment = 0;
		for (JSONObject order : ordersOf(d, userId, "goods", "coupon")) {
			all++;
			noPay += listed(order, "no_pay") ? 1 : 0;
			noShip += listed(order, "no_ship") ? 1 : 0;
			noComment += listed(order, "no_comment") ? 1 : 0;
		}
		JSONObject r = ShopData.reply("user_center");
		r.put("all", String.valueOf(all));
		r.put("no_pay", String.valueOf(noPay));
		r.put("no_ship", String.valueOf(noShip));
		r.put("no_comment", String.valueOf(noComment));
		return r;
	}

	static JSONObject shippingConfirm(Call c, ShopData d) {
		JSONObject order = d.order(c.form().get("order_sn"));
		if (order == null || !"goods".equals(order.getString("kind")) || !SHIPPED.equals(order.getString("status"))) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "订单不是待收货状态");
			return r;
		}
		order.put("status", TO_COMMENT);
		order.put("received_time", ShopData.now());
		JSONObject r = ShopData.reply("confirm");
		r.put("order_sn", order.getString("sn"));
		return r;
	}

	// ----- phone recharge

	static JSONObject recharge(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("user_id"));
		String mobile = ShopData.text(f.get("mobile")).replace(" ", "");
		JSONObject operator = ShopRoutes.operator(d, mobile);
		String face = ShopData.text(f.get("price"));
		if (userId == 0 || operator == null || !operator.getJSONArray("faceValues").contains(face)) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", userId == 0 ? "请先登录" : "手机号或充值金额有误");
			return r;
		}
		double amount = Double.parseDouble(face) * operator.getDoubleValue("discount");
		JSONObject order = newOrder(d, "recharge", userId);
		order.put("mobile", mobile);
		order.put("company", operator.getString("name"));
		order.put("price", face);
		order.put("lines", new JSONArray());
		setAmounts(order, amount, 0);
		JSONObject info = new JSONObject(true);
		info.put("order_id", order.getString("id"));
		info.put("order_sn", order.getString("sn"));
		info.put("mobile", mobile);
		info.put("company", operator.getString("name"));
		info.put("order_amount", order.getString("total"));
		info.put("price", face);
		info.put("pay_name", d.seed.getJSONObject("payment").getString("pay_name"));
		JSONObject r = ShopData.reply("recharge_order");
		r.put("order_info", info);
		return r;
	}

	static JSONObject rechargeList(Call c, ShopData d) {
		Map<String, String> f = c.form();
		int userId = ShopData.userId(f.get("user_id"));
		String type = ShopData.text(f.get("type"));
		JSONArray list = new JSONArray();
		for (JSONObject order : ordersOf(d, userId, "recharge")) {
			if ("no_pay".equals(type) && !UNPAID.equals(order.getString("status"))) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("order_id", order.getString("id"));
			item.put("order_sn", order.getString("sn"));
			item.put("order_price", order.getString("total"));
			item.put("price", order.getString("price"));
			item.put("order_phone", order.getString("mobile"));
			item.put("add_time", order.getString("created"));
			item.put("order_status", order.getString("status"));
			list.add(item);
		}
		JSONObject r = ShopData.reply("recharge_order_list");
		r.put("type", type);
		r.put("recharge_order_list", list);
		return r;
	}
}
