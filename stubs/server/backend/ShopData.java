// Back-end replacement (test code): the shop servers' state (catalogue, stock, carts, favourites,
// vouchers, orders, hotel bookings, comments), built from shop-seed.json and kept per Server in
// Store.tables under "shop", with the small helpers the shop routes share.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class ShopData {

	public static final String MALL = "http://www.mall.example/";

	/** Deep copy of shop-seed.json; stock counts in it change as orders are made. */
	public final JSONObject seed;
	/** Goods, coupon and recharge orders; ids are unique across the three kinds. */
	public final JSONArray orders = new JSONArray();
	public final JSONArray carts = new JSONArray();
	public final JSONArray favourites = new JSONArray();
	public final JSONArray vouchers = new JSONArray();
	public final JSONArray hotelOrders = new JSONArray();
	public final JSONArray comments;
	public final JSONArray searches = new JSONArray();
	private final Store store;

	private ShopData(Store store) {
		this.store = store;
		String text = JSON.toJSONString(store.seed("shop-seed.json"));
		seed = JSON.parseObject(text, Feature.OrderedField);
		comments = seed.getJSONArray("comments");
	}

	public static ShopData of(Store store) {
		synchronized (store.tables) {
			ShopData data = (ShopData) store.tables.get("shop");
			if (data == null) {
				data = new ShopData(store);
				store.tables.put("shop", data);
			}
			return data;
		}
	}

	public int nextId(String kind) {
		return store.nextId(kind);
	}

	// ----- catalogue

	public JSONObject goods(Object id) {
		return find(seed.getJSONArray("goods"), "id", id);
	}

	/** Top-level category of a category id (itself when it is one), or null. */
	public JSONObject topCategory(Object id) {
		String key = text(id);
		for (Object o : seed.getJSONArray("categories")) {
			JSONObject top = (JSONObject) o;
			if (key.equals(top.getString("id"))) {
				return top;
			}
			if (find(top.getJSONArray("children"), "id", key) != null) {
				return top;
			}
		}
		return null;
	}

	public JSONObject coupon(Object id) {
		return find(seed.getJSONArray("coupons"), "id", id);
	}

	public JSONObject merchant(Object brandId) {
		return find(seed.getJSONArray("merchants"), "brand_id", brandId);
	}

	/** The shop (branch) with that id, with its merchant under "merchant", or null. */
	public JSONObject shop(Object shopId) {
		for (Object o : seed.getJSONArray("merchants")) {
			JSONObject m = (JSONObject) o;
			JSONObject shop = find(m.getJSONArray("shops"), "shop_id", shopId);
			if (shop != null) {
				JSONObject s = new JSONObject(true);
				s.putAll(shop);
				s.put("merchant", m);
				return s;
			}
		}
		return null;
	}

	public JSONObject hotel(Object id) {
		return find(seed.getJSONArray("hotels"), "hotelId", id);
	}

	// ----- orders

	/** An order by its id or its sn. */
	public JSONObject order(Object idOrSn) {
		String key = text(idOrSn);
		if (key.length() == 0) {
			return null;
		}
		for (Object o : orders) {
			JSONObject order = (JSONObject) o;
			if (key.equals(order.getString("id")) || key.equals(order.getString("sn"))) {
				return order;
			}
		}
		return null;
	}

	// ----- helpers

	public static JSONObject find(JSONArray list, String key, Object value) {
		String wanted = text(value);
		if (list == null || wanted.length() == 0) {
			return null;
		}
		for (Object o : list) {
			JSONObject item = (JSONObject) o;
			if (wanted.equals(item.getString(key))) {
				return item;
			}
		}
		return null;
	}

	/** The value as text; null and "null" give "". */
	public static String text(Object value) {
		if (value == null) {
			return "";
		}
		String s = String.valueOf(value).trim();
		return "null".equals(s) ? "" : s;
	}

	public static int toInt(Object value, int otherwise) {
		try {
			return (int) Double.parseDouble(text(value));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public static double toDouble(Object value, double otherwise) {
		try {
			return Double.parseDouble(text(value));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Two decimals, e.g. 49.0 gives "49.00". */
	public static String money(double amount) {
		return String.format(java.util.Locale.US, "%.2f", amount);
	}

	/** A form field holding a JSON-encoded map (the engine sends Map values so), or null. */
	public static JSONObject jsonMap(String value) {
		Object parsed = jsonValue(value);
		return parsed instanceof JSONObject ? (JSONObject) parsed : null;
	}

	/** A form field holding a JSON-encoded list, or null. */
	public static JSONArray jsonList(String value) {
		Object parsed = jsonValue(value);
		return parsed instanceof JSONArray ? (JSONArray) parsed : null;
	}

	private static Object jsonValue(String value) {
		String s = text(value);
		if (!s.startsWith("{") && !s.startsWith("[")) {
			return null;
		}
		try {
			return JSON.parse(s, Feature.OrderedField);
		} catch (Exception e) {
			return null;
		}
	}

	public static String now() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** A yyyy-MM-dd date, or null when it is not one. */
	public static Date day(String text) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return f.parse(text(text));
		} catch (ParseException e) {
			return null;
		}
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** Latitude and longitude from two texts, or null when either is not a number. */
	public static double[] position(Object lat, Object lon) {
		double la = toDouble(lat, Double.NaN);
		double lo = toDouble(lon, Double.NaN);
		if (Double.isNaN(la) || Double.isNaN(lo)) {
			return null;
		}
		return new double[] { la, lo };
	}

	/** A shop-protocol reply starting with its "response" text. */
	public static JSONObject reply(String response) {
		JSONObject r = new JSONObject(true);
		r.put("response", response);
		return r;
	}

	/** A user id from a request value; 0 when absent or not a number (logged out). */
	public static int userId(Object value) {
		return toInt(value, 0);
	}

	/** Name of a user from the shared users table, or "" when unknown. */
	public String userName(int userId) {
		Object users = store.tables.get("users");
		if (users instanceof JSONArray) {
			JSONObject user = find((JSONArray) users, "id", userId);
			if (user != null) {
				return text(user.get("user_name"));
			}
		}
		return "";
	}

	public static JSONObject copy(Map<String, Object> source, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) {
			r.put(k, source.get(k));
		}
		return r;
	}
}
