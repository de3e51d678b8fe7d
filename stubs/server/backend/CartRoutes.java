// Back-end replacement (test code): per-user shopping cart (added on opa.example, listed and
// changed on shop.example), favourites, vouchers and share texts, all in the Bii protocol.
package backend;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CartRoutes {

	public static void register(Server s) {
		ShopRoutes.route(s, "/OPA/cart/add.json", CartRoutes::add);
		ShopRoutes.route(s, "/ABCOPA/cart/list.json", CartRoutes::list);
		ShopRoutes.route(s, "/ABCOPA/cart/delete.json", CartRoutes::delete);
		ShopRoutes.route(s, "/ABCOPA/cart/batchdelete.json", CartRoutes::batchDelete);
		ShopRoutes.route(s, "/ABCOPA/cart/modify.json", CartRoutes::modify);
		ShopRoutes.route(s, "/OPA/collection/add.json", CartRoutes::collect);
		ShopRoutes.route(s, "/OPA/collection/goodslist.json", (c, d) -> collections(c, d, "1", "goodslist"));
		ShopRoutes.route(s, "/OPA/collection/applist.json", (c, d) -> collections(c, d, "2", "applist"));
		ShopRoutes.route(s, "/OPA/collection/delete.json", CartRoutes::uncollect);
		ShopRoutes.route(s, "/OPA/bonus/query.json", CartRoutes::vouchers);
		ShopRoutes.route(s, "/OPA/bonus/consume.json", CartRoutes::consume);
		ShopRoutes.route(s, "/OPA/bonus/generate.json", CartRoutes::invite);
		ShopRoutes.route(s, "/OPA/shareAction/getShareAddr.json", CartRoutes::shares);
	}

	private static JSONObject row(ShopData d, int userId, String goodsId) {
		for (Object o : d.carts) {
			JSONObject row = (JSONObject) o;
			if (row.getIntValue("userId") == userId && goodsId.equals(row.getString("goodsId"))) {
				return row;
			}
		}
		return null;
	}

	static JSONObject add(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONObject g = d.goods(p.get("goodsId"));
		if (g == null) {
			return Bii.fail("02", "cart.no_goods", "商品已下架");
		}
		int count = ShopData.toInt(p.get("count"), 0);
		if (count <= 0) {
			return Bii.fail("02", "cart.count", "数量有误");
		}
		JSONObject row = row(d, userId, g.getString("id"));
		int total = count + (row == null ? 0 : row.getIntValue("count"));
		if (total > g.getIntValue("stock")) {
			return Bii.fail("02", "cart.stock", g.getString("name") + "库存不足，仅剩" + g.getIntValue("stock") + "件");
		}
		if (row == null) {
			row = new JSONObject(true);
			row.put("id", String.valueOf(d.nextId("shop.cart")));
			row.put("userId", userId);
			row.put("goodsId", g.getString("id"));
			row.put("platform", ShopData.text(p.get("platform")));
			d.carts.add(row);
		}
		row.put("count", total);
		JSONObject result = new JSONObject(true);
		result.put("id", row.getString("id"));
		result.put("count", total);
		return Bii.ok(result);
	}

	static JSONObject list(Call c, ShopData d) {
		int userId = ShopData.userId(c.params().get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONArray list = new JSONArray();
		for (Object o : d.carts) {
			JSONObject row = (JSONObject) o;
			JSONObject g = d.goods(row.getString("goodsId"));
			if (row.getIntValue("userId") != userId || g == null) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", row.getString("id"));
			item.put("goodsId", g.getString("id"));
			item.put("goodsName", g.getString("name"));
			item.put("goodsThumb", ShopData.MALL + g.getString("thumb"));
			item.put("count", row.getIntValue("count"));
			item.put("price", g.getString("price"));
			item.put("stock", g.getIntValue("stock"));
			list.add(item);
		}
		JSONObject result = new JSONObject(true);
		result.put("goodsList", list);
		return Bii.ok(result);
	}

	static JSONObject delete(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		String id = ShopData.text(p.get("id"));
		for (Iterator<Object> it = d.carts.iterator(); it.hasNext();) {
			JSONObject row = (JSONObject) it.next();
			if (row.getIntValue("userId") == userId && id.equals(row.getString("id"))) {
				it.remove();
				JSONObject result = new JSONObject(true);
				result.put("id", id);
				return Bii.ok(result);
			}
		}
		return Bii.fail("02", "cart.no_row", "购物车里没有这件商品");
	}

	static JSONObject batchDelete(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		List<String> ids = Arrays.asList(ShopData.text(p.get("goodsIds")).split("\\s*,\\s*"));
		int removed = 0;
		for (Iterator<Object> it = d.carts.iterator(); it.hasNext();) {
			JSONObject row = (JSONObject) it.next();
			if (row.getIntValue("userId") == userId && ids.contains(row.getString("goodsId"))) {
				it.remove();
				removed++;
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("count", removed);
		return Bii.ok(result);
	}

	static JSONObject modify(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONArray changes = p.getJSONArray("goodsList");
		if (changes == null || changes.isEmpty()) {
			return Bii.fail("02", "cart.no_change", "没有修改");
		}
		// Checked first, so that either every count changes or none does.
		for (Object o : changes) {
			JSONObject change = (JSONObject) o;
			String goodsId = ShopData.text(change.get("goodsId"));
			int count = ShopData.toInt(change.get("count"), 0);
			JSONObject g = d.goods(goodsId);
			if (row(d, userId, goodsId) == null || g == null) {
				return Bii.fail("02", "cart.no_row", "购物车里没有这件商品");
			}
			if (count <= 0) {
				return Bii.fail("02", "cart.count", "数量有误");
			}
			if (count > g.getIntValue("stock")) {
				return Bii.fail("02", "cart.stock", g.getString("name") + "库存不足，仅剩" + g.getIntValue("stock") + "件");
			}
		}
		for (Object o : changes) {
			JSONObject change = (JSONObject) o;
			row(d, userId, ShopData.text(change.get("goodsId"))).put("count", ShopData.toInt(change.get("count"), 0));
		}
		JSONObject result = new JSONObject(true);
		result.put("count", changes.size());
		return Bii.ok(result);
	}

	// ----- favourites: type "1" goods, "2" apps

	static JSONObject collect(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		String goodsId = ShopData.text(p.get("goodsId"));
		String type = ShopData.text(p.get("type"));
		if (goodsId.length() == 0 || !("1".equals(type) || "2".equals(type))) {
			return Bii.fail("02", "collection.bad", "收藏失败");
		}
		if ("1".equals(type) && d.goods(goodsId) == null) {
			return Bii.fail("02", "collection.no_goods", "商品已下架");
		}
		for (Object o : d.favourites) {
			JSONObject f = (JSONObject) o;
			if (f.getIntValue("userId") == userId && goodsId.equals(f.getString("goodsId")) && type.equals(f.getString("type"))) {
				return Bii.fail("02", "collection.exists", "已经收藏过了");
			}
		}
		JSONObject f = new JSONObject(true);
		f.put("id", String.valueOf(d.nextId("shop.favourite")));
		f.put("userId", userId);
		f.put("goodsId", goodsId);
		f.put("type", type);
		for (String key : new String[] { "goodsName", "description", "goodsThumb", "price", "marketprice" }) {
			f.put(key, ShopData.text(p.get(key)));
		}
		JSONObject g = "1".equals(type) ? d.goods(goodsId) : null;
		if (g != null) {
			f.put("goodsName", g.getString("name"));
			f.put("goodsThumb", ShopData.MALL + g.getString("thumb"));
			f.put("price", g.getString("price"));
			f.put("marketprice", g.getString("market_price"));
		}
		f.put("addTime", ShopData.now());
		d.favourites.add(f);
		JSONObject result = new JSONObject(true);
		result.put("id", f.getString("id"));
		return Bii.ok(result);
	}

	/** A user's favourites of one type, newest first, paged by start (page, from 1) and size. */
	static JSONObject collections(Call c, ShopData d, String type, String key) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		int page = Math.max(1, ShopData.toInt(p.get("start"), 1));
		int size = Math.max(1, ShopData.toInt(p.get("size"), 10));
		JSONArray mine = new JSONArray();
		for (int i = d.favourites.size() - 1; i >= 0; i--) {
			JSONObject f = d.favourites.getJSONObject(i);
			if (f.getIntValue("userId") == userId && type.equals(f.getString("type"))) {
				mine.add(f);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			list.add(mine.get(i));
		}
		JSONObject result = new JSONObject(true);
		result.put("total", mine.size());
		result.put(key, list);
		return Bii.ok(result);
	}

	static JSONObject uncollect(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		String id = ShopData.text(p.get("id"));
		for (Iterator<Object> it = d.favourites.iterator(); it.hasNext();) {
			JSONObject f = (JSONObject) it.next();
			if (f.getIntValue("userId") == userId && id.equals(f.getString("id"))) {
				it.remove();
				JSONObject result = new JSONObject(true);
				result.put("id", id);
				return Bii.ok(result);
			}
		}
		return Bii.fail("02", "collection.none", "没有这个收藏");
	}

	// ----- vouchers

	/** A user's vouchers; the seed's welcome vouchers are given to each user once. */
	private static JSONArray vouchersOf(ShopData d, int userId) {
		JSONArray mine = new JSONArray();
		for (Object o : d.vouchers) {
			JSONObject v = (JSONObject) o;
			if (v.getIntValue("userId") == userId) {
				mine.add(v);
			}
		}
		if (mine.isEmpty()) {
			for (Object o : d.seed.getJSONArray("vouchers")) {
				JSONObject v = new JSONObject(true);
				v.put("id", String.valueOf(d.nextId("shop.voucher")));
				v.put("userId", userId);
				v.put("currency", ((JSONObject) o).getString("currency"));
				v.put("used", false);
				d.vouchers.add(v);
				mine.add(v);
			}
		}
		return mine;
	}

	static JSONObject vouchers(Call c, ShopData d) {
		int userId = ShopData.userId(c.params().get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONArray list = new JSONArray();
		for (Object o : vouchersOf(d, userId)) {
			JSONObject v = (JSONObject) o;
			if (!v.getBooleanValue("used")) {
				JSONObject item = new JSONObject(true);
				item.put("id", v.getString("id"));
				item.put("currency", v.getString("currency"));
				list.add(item);
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("paymentList", list);
		return Bii.ok(result);
	}

	static JSONObject consume(Call c, ShopData d) {
		JSONObject p = c.params();
		int userId = ShopData.userId(p.get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONObject v = ShopData.find(vouchersOf(d, userId), "id", p.get("id"));
		if (v == null || v.getBooleanValue("used")) {
			return Bii.fail("02", "bonus.unusable", "代金券不可用");
		}
		v.put("used", true);
		JSONObject result = new JSONObject(true);
		result.put("id", v.getString("id"));
		result.put("currency", v.getString("currency"));
		return Bii.ok(result);
	}

	static JSONObject invite(Call c, ShopData d) {
		int userId = ShopData.userId(c.params().get("userId"));
		if (userId == 0) {
			return ShopRoutes.needUser(userId);
		}
		JSONObject result = new JSONObject(true);
		result.put("inviteUrl", "http://opa.example/OPA/invite.html?userId=" + userId);
		return Bii.ok(result);
	}

	static JSONObject shares(Call c, ShopData d) {
		JSONObject result = new JSONObject(true);
		result.put("shareList", d.seed.getJSONArray("shares"));
		return Bii.ok(result);
	}
}
