// Back-end replacement (test code): the shop servers' routes. This file holds the catalogue of
// shop.example (categories, goods, search, keywords, phone recharge check) and registers the
// other shop route files (orders, coupons, cart and favourites, hotels, portal content).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ShopRoutes {

	/** A shop route: runs with the shop state locked. */
	public interface Handler {
		Object handle(Call c, ShopData d) throws Exception;
	}

	public static void register(Server s) {
		form(s, "/abc_server/home.php", null, ShopRoutes::home);
		form(s, "/abc_server/search.php", "shop_search", ShopRoutes::search);
		form(s, "/abc_server/keywords.php", "keywords", ShopRoutes::keywords);
		form(s, "/abc_server/recharge_check.php", "recharge_check", ShopRoutes::rechargeCheck);
		form(s, "/server/category.php", "category", ShopRoutes::category);
		form(s, "/server/category_list.php", "category_list", ShopRoutes::categoryList);
		form(s, "/server/goods.php", "goods", ShopRoutes::goods);
		form(s, "/server/goods_desc.php", "goods_desc", ShopRoutes::goodsDesc);
		form(s, "/server/get_comment.php", "get_comment", ShopRoutes::comments);
		OrderRoutes.register(s);
		CouponRoutes.register(s);
		CartRoutes.register(s);
		HotelRoutes.register(s);
		PortalRoutes.register(s);
	}

	/**
	 * A shop-protocol route (form POST, JSON object reply). When request is given, a body whose
	 * "request" field differs is answered with response "error".
	 */
	static void form(Server s, String path, final String request, final Handler h) {
		s.route(path, c -> {
			if (request != null && !request.equals(c.form().get("request"))) {
				JSONObject r = ShopData.reply("error");
				r.put("error_info", "unknown request: " + c.form().get("request"));
				return r;
			}
			ShopData d = ShopData.of(s.store);
			synchronized (d) {
				return h.handle(c, d);
			}
		});
	}

	/** Any other shop route (Bii envelope replies, pages): runs with the shop state locked. */
	static void route(Server s, String path, final Handler h) {
		s.route(path, c -> {
			ShopData d = ShopData.of(s.store);
			synchronized (d) {
				return h.handle(c, d);
			}
		});
	}

	/** Bii failure for a request without a logged-in user, or null when there is one. */
	static JSONObject needUser(int userId) {
		return userId == 0 ? Bii.fail("02", "user.not_login", "请先登录") : null;
	}

	// ----- catalogue

	static JSONObject home(Call c, ShopData d) {
		List<JSONObject> goods = sorted(all(d), "best");
		JSONArray goodsInfo = new JSONArray();
		for (JSONObject g : goods.subList(0, Math.min(4, goods.size()))) {
			JSONObject item = new JSONObject(true);
			item.put("id", g.getString("id"));
			item.put("name", g.getString("name"));
			item.put("price", g.getString("price"));
			item.put("market_price", g.getString("market_price"));
			item.put("thumb", ShopData.MALL + g.getString("thumb"));
			goodsInfo.add(item);
		}
		JSONArray categories = new JSONArray();
		for (Object o : d.seed.getJSONArray("categories")) {
			JSONObject top = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", top.getString("id"));
			item.put("name", top.getString("name"));
			item.put("cat_thumb", top.getString("thumb"));
			categories.add(item);
		}
		JSONObject r = ShopData.reply("home_recommend_goods");
		r.put("goods_info", goodsInfo);
		r.put("category_info", categories);
		return r;
	}

	static JSONObject category(Call c, ShopData d) {
		JSONArray list = new JSONArray();
		for (Object o : d.seed.getJSONArray("categories")) {
			JSONObject top = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", top.getString("id"));
			item.put("name", top.getString("name"));
			item.put("cat_thumb", top.getString("thumb"));
			item.put("cat_id", children(top));
			list.add(item);
		}
		JSONObject r = ShopData.reply("category");
		r.put("category", list);
		return r;
	}

	private static JSONArray children(JSONObject top) {
		JSONArray list = new JSONArray();
		for (Object o : top.getJSONArray("children")) {
			JSONObject child = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", child.getString("id"));
			item.put("name", child.getString("name"));
			list.add(item);
		}
		return list;
	}

	static JSONObject categoryList(Call c, ShopData d) {
		Map<String, String> f = c.form();
		String catId = ShopData.text(f.get("cat_id"));
		JSONObject top = d.topCategory(catId);
		if (top == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "没有这个分类");
			return r;
		}
		List<String> ids = new ArrayList<String>();
		if (catId.equals(top.getString("id"))) {
			for (Object o : top.getJSONArray("children")) {
				ids.add(((JSONObject) o).getString("id"));
			}
		} else {
			ids.add(catId);
		}
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject g : all(d)) {
			if (ids.contains(g.getString("cat_id"))) {
				goods.add(g);
			}
		}
		String type = ShopData.text(f.get("type"));
		goods = sorted(goods, type);
		int page = Math.max(1, ShopData.toInt(f.get("page"), 1));
		int size = 10;
		JSONArray catGoods = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
			JSONObject g = goods.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", g.getString("id"));
			item.put("name", g.getString("name"));
			item.put("shop_price", g.getString("price"));
			item.put("market_price", g.getString("market_price"));
			item.put("thumb", ShopData.MALL + g.getString("thumb"));
			catGoods.add(item);
		}
		JSONObject head = new JSONObject(true);
		head.put("id", top.getString("id"));
		head.put("name", top.getString("name"));
		head.put("cat_child", children(top));
		JSONObject headerCat = new JSONObject(true);
		headerCat.put(top.getString("id"), head);
		JSONObject r = ShopData.reply("category_list");
		r.put("type", type);
		r.put("cat_id", catId);
		r.put("page", page);
		r.put("total", goods.size());
		r.put("header_cat", headerCat);
		r.put("cat_goods", catGoods);
		return r;
	}

	static JSONObject goods(Call c, ShopData d) {
		JSONObject g = d.goods(c.form().get("goods_id"));
		if (g == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "商品不存在");
			return r;
		}
		JSONArray pics = new JSONArray();
		for (Object p : g.getJSONArray("pics")) {
			pics.add(ShopData.MALL + p);
		}
		JSONObject goods = new JSONObject(true);
		goods.put("goods_id", g.getString("id"));
		goods.put("name", g.getString("name"));
		goods.put("price", g.getString("price"));
		goods.put("market_price", g.getString("market_price"));
		goods.put("count_comment", commentsOf(d, g.getString("id")).size());
		goods.put("pic", pics);
		JSONObject r = ShopData.reply("goods");
		r.put("goods", goods);
		r.put("goods_limit", String.valueOf(g.getIntValue("stock")));
		r.put("goods_thumb", ShopData.MALL + g.getString("thumb"));
		r.put("properties", g.getJSONArray("properties"));
		return r;
	}

	static JSONObject goodsDesc(Call c, ShopData d) {
		JSONObject g = d.goods(c.form().get("goods_id"));
		if (g == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "商品不存在");
			return r;
		}
		JSONObject r = ShopData.reply("goods_desc");
		r.put("goods_id", g.getString("id"));
		r.put("goods_name", g.getString("name"));
		r.put("goods_desc", g.getString("desc"));
		return r;
	}

	static JSONObject comments(Call c, ShopData d) {
		String goodsId = ShopData.text(c.form().get("goods_id"));
		JSONArray list = new JSONArray();
		for (JSONObject comment : commentsOf(d, goodsId)) {
			JSONObject item = new JSONObject(true);
			item.put("content", comment.getString("content"));
			item.put("add_time", comment.getString("add_time"));
			item.put("username", comment.getString("username"));
			item.put("comment_rank", comment.getString("comment_rank"));
			list.add(item);
		}
		JSONObject r = ShopData.reply("get_comment");
		r.put("goods_id", goodsId);
		r.put("comments", list);
		return r;
	}

	/** Comments on one goods (or coupon) id, newest first. */
	static List<JSONObject> commentsOf(ShopData d, String goodsId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : d.comments) {
			JSONObject comment = (JSONObject) o;
			if (goodsId.equals(comment.getString("goods_id"))) {
				list.add(comment);
			}
		}
		Collections.sort(list, Comparator.comparing((JSONObject x) -> x.getString("add_time")).reversed());
		return list;
	}

	static JSONObject search(Call c, ShopData d) {
		Map<String, String> f = c.form();
		String keywords = ShopData.text(f.get("keywords"));
		String type = ShopData.text(f.get("search_type"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : all(d)) {
			if (keywords.length() == 0 || matches(g, keywords)) {
				found.add(g);
			}
		}
		found = sorted(found, type);
		JSONArray list = new JSONArray();
		for (JSONObject g : found) {
			JSONObject item = new JSONObject(true);
			item.put("id", g.getString("id"));
			item.put("name", g.getString("name"));
			item.put("price", g.getString("price"));
			item.put("marketprice", g.getString("market_price"));
			item.put("pic", ShopData.MALL + g.getString("thumb"));
			list.add(item);
		}
		if (keywords.length() > 0) {
			d.searches.remove(keywords);
			d.searches.add(0, keywords);
			while (d.searches.size() > 10) {
				d.searches.remove(d.searches.size() - 1);
			}
		}
		JSONObject r = ShopData.reply("shop_search");
		r.put("search_type", type);
		r.put("keywords", keywords);
		r.put("productlist", list);
		return r;
	}

	private static boolean matches(JSONObject g, String keywords) {
		String hay = (g.getString("name") + " " + g.getString("keywords")).toLowerCase();
		for (String word : keywords.toLowerCase().split("\\s+")) {
			if (word.length() > 0 && !hay.contains(word)) {
				return false;
			}
		}
		return true;
	}

	static JSONObject keywords(Call c, ShopData d) {
		JSONObject r = ShopData.reply("keywords");
		r.put("keywords", d.seed.getJSONArray("hotKeywords"));
		return r;
	}

	static JSONObject rechargeCheck(Call c, ShopData d) {
		String mobile = ShopData.text(c.form().get("mobile")).replace(" ", "");
		JSONObject operator = operator(d, mobile);
		if (operator == null) {
			JSONObject r = ShopData.reply("error");
			r.put("error_info", "手机号有误");
			return r;
		}
		JSONArray company = new JSONArray();
		company.add(operator.getString("name"));
		company.add(operator.getJSONArray("faceValues"));
		JSONObject info = new JSONObject(true);
		info.put("company", company);
		info.put("discount", operator.getString("discount"));
		info.put("mobile", mobile);
		JSONObject r = ShopData.reply("recharge_check");
		r.put("recharge_info", info);
		return r;
	}

	/** The operator of an 11-digit mobile number by its first three digits, or null. */
	static JSONObject operator(ShopData d, String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return null;
		}
		for (Object o : d.seed.getJSONArray("operators")) {
			JSONObject op = (JSONObject) o;
			if (op.getJSONArray("prefixes").contains(mobile.substring(0, 3))) {
				return op;
			}
		}
		return null;
	}

	// ----- helpers

	private static List<JSONObject> all(ShopData d) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : d.seed.getJSONArray("goods")) {
			list.add((JSONObject) o);
		}
		return list;
	}

	/** best: by rank, hot: by sales, price: cheapest first; each falling back to id order. */
	static List<JSONObject> sorted(List<JSONObject> goods, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>(goods);
		Comparator<JSONObject> order;
		if ("hot".equals(type)) {
			order = Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed();
		} else if ("price".equals(type)) {
			order = Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("price"));
		} else {
			order = Comparator.comparingInt((JSONObject g) -> g.getIntValue("rank")).reversed();
		}
		Collections.sort(list, order.thenComparing((JSONObject g) -> g.getString("id")));
		return list;
	}
}
