// Back-end replacement (test code): the account servers the app names — api.example (/service/...: registration
// and password recovery by SMS code, login, logout, name and password, delivery addresses, invoice settings, the
// message centre and its login notice page, feedback), the captcha and avatar pictures (verifyImg.do, photo.do),
// the BII address (/BII/api.do, one URL dispatched by the Bii method) and plain stand-ins for the outside order
// pages "My orders" opens. State lives in Store.tables; the SMS codes are not sent anywhere but printed to the log.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AccountRoutes {

	static final String SEED = "app-seed.json";

	private static final String[] PATHS = {
		"/service/client/feedbackAdd.json",
		"/service/reg/code.json", "/service/reg/codeAgain.json", "/service/reg/codeSubmit.json", "/service/reg/complete.json",
		"/service/user/login.json", "/service/user/logout.json", "/service/user/editPwd.json", "/service/user/editName.json",
		"/service/user/whenStartUpSaveDeviceId.json", "/service/restriction/verifyImg",
		"/service/receive/list.json", "/service/receive/add.json", "/service/receive/edit.json",
		"/service/receive/default.json", "/service/receive/delete.json",
		"/service/cart/bill.json", "/service/cart/billDetail.json",
		"/service/findPwd/code.json", "/service/findPwd/codeAgain.json", "/service/findPwd/codeSubmit.json",
		"/service/findPwd/setPwd.json",
		"/service/message/list.json", "/service/message/detail.json", "/service/message/delete.json",
		"/service/message/clear.json", "/service/message/notice.html",
		"/service/verifyImg.do", "/app/user/photo.do", "/api/user/photo.do",
		"/ticcwap/QueryOrderTipApp.action", "/ShopServer/Order/QueryOrderList.html", "/ShopServer/sceneryOrder/list.html",
		"/BII/api.do", "/BII/ImageValidation/validation.gif"
	};

	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final Object lock = new Object();
	private final Random random = new Random();
	private final Store store;
	private final JSONArray users;
	private final JSONArray addresses;
	private final JSONArray invoices;
	private final JSONArray messages;
	private final JSONArray feedback;
	private final JSONArray devices;
	private final Map<Integer, byte[]> avatars;
	/** The most recent pending flow of each kind, for requests that come without the session that started it. */
	private final Map<String, Object> latest;

	@SuppressWarnings("unchecked")
	private AccountRoutes(Store store) {
		this.store = store;
		JSONObject seed = store.seed(SEED);
		users = table(store, "users", seed.getJSONArray("users"), "id");
		addresses = table(store, "addresses", seed.getJSONArray("addresses"), "id");
		invoices = table(store, "invoices", seed.getJSONArray("invoices"), "id");
		messages = table(store, "messages", seed.getJSONArray("messages"), "messageId");
		feedback = table(store, "feedback", null, "id");
		devices = table(store, "devices", null, "deviceId");
		store.tables.putIfAbsent("avatars", new ConcurrentHashMap<Integer, byte[]>());
		avatars = (Map<Integer, byte[]>) store.tables.get("avatars");
		store.tables.putIfAbsent("account.latest", new ConcurrentHashMap<String, Object>());
		latest = (Map<String, Object>) store.tables.get("account.latest");
	}

	public static void register(Server s) {
		final AccountRoutes a = new AccountRoutes(s.store);
		Route r = new Route() {
			public Object handle(Call c) throws Exception {
				synchronized (a.lock) {
					return a.handle(c);
				}
			}
		};
		for (String path : PATHS) {
			s.route(path, r);
		}
	}

	/**
	 * The shared table of that name (a JSONArray over a CopyOnWriteArrayList, so other routes may read it
	 * while this one writes), with copies of the seed rows whose key is not there yet.
	 */
	static JSONArray table(Store store, String name, JSONArray seedRows, String key) {
		store.tables.putIfAbsent(name, new JSONArray(new CopyOnWriteArrayList<Object>()));
		JSONArray table = (JSONArray) store.tables.get(name);
		if (seedRows != null) {
			synchronized (table) {
				for (int i = 0; i < seedRows.size(); i++) {
					JSONObject row = JSON.parseObject(seedRows.getJSONObject(i).toJSONString());
					if (find(table, key, row.getString(key)) == null) {
						table.add(row);
					}
				}
			}
		}
		return table;
	}

	/** Adds a message to a user's message centre (status "0", unread) and returns it. */
	static JSONObject addMessage(Store store, int userId, String content) {
		JSONArray table = table(store, "messages", null, "messageId");
		synchronized (table) {
			JSONObject m = new JSONObject(true);
			m.put("messageId", nextId(table, "messageId"));
			m.put("userId", userId);
			m.put("content", content);
			m.put("status", "0");
			m.put("ctime", now());
			table.add(m);
			return m;
		}
	}

	private Object handle(Call c) throws Exception {
		String path = c.path();
		JSONObject p = c.params();
		if (path.equals("/service/client/feedbackAdd.json")) {
			return feedback(p);
		} else if (path.startsWith("/service/reg/")) {
			return register(c, path.substring("/service/reg/".length()), p);
		} else if (path.startsWith("/service/findPwd/")) {
			return findPassword(c, path.substring("/service/findPwd/".length()), p);
		} else if (path.startsWith("/service/user/")) {
			return user(c, path.substring("/service/user/".length()), p);
		} else if (path.equals("/service/restriction/verifyImg")) {
			return restriction(c);
		} else if (path.startsWith("/service/receive/")) {
			return address(path.substring("/service/receive/".length()), p);
		} else if (path.equals("/service/cart/bill.json")) {
			return saveInvoice(p);
		} else if (path.equals("/service/cart/billDetail.json")) {
			return invoiceDetail(p);
		} else if (path.equals("/service/message/notice.html")) {
			return noticePage(c);
		} else if (path.startsWith("/service/message/")) {
			return message(path.substring("/service/message/".length()), p);
		} else if (path.equals("/service/verifyImg.do")) {
			String text = captchaText();
			c.session().put("captcha", text);
			latest.put("captcha", text);
			c.contentType("image/png");
			return AccountPictures.captcha(text, "png");
		} else if (path.endsWith("/user/photo.do")) {
			return photo(c);
		} else if (path.equals("/BII/ImageValidation/validation.gif")) {
			String text = captchaText();
			c.session().put("biiCaptcha", text);
			c.contentType("image/gif");
			return AccountPictures.captcha(text, "gif");
		} else if (path.equals("/BII/api.do")) {
			return bii(c);
		} else if (path.startsWith("/ticcwap/")) {
			return outsideOrders(c, "机票");
		} else if (path.startsWith("/ShopServer/Order/")) {
			return outsideOrders(c, "彩票");
		} else if (path.startsWith("/ShopServer/sceneryOrder/")) {
			return outsideOrders(c, "门票");
		}
		throw new IllegalStateException("no account route for " + path);
	}

	// ---- registration (A2-A5) ----

	private Object register(Call c, String step, JSONObject p) {
		if (step.equals("code.json")) {
			String phone = phone(p.getString("regPhone"));
			if (phone == null) {
				return fail("reg.phone_invalid", "请输入正确的手机号码");
			}
			if (find(users, "phone", phone) != null) {
				return fail("reg.phone_registered", "该手机号已注册");
			}
			JSONObject flow = new JSONObject();
			flow.put("phone", phone);
			flow.put("verified", false);
			startFlow(c, "reg", flow);
			sendCode(c, flow, "注册");
			return ok(new JSONObject());
		}
		JSONObject flow = flow(c, "reg");
		if (flow == null) {
			return fail("reg.no_code", "请先获取短信验证码");
		}
		if (step.equals("codeAgain.json")) {
			// The phone sent here is the label text of the screen; the phone is the one the code went to.
			sendCode(c, flow, "注册");
			return ok(new JSONObject());
		} else if (step.equals("codeSubmit.json")) {
			if (!flow.getString("code").equals(trim(p.getString("regCode")))) {
				return fail("reg.code_wrong", "短信验证码错误");
			}
			flow.put("verified", true);
			return ok(new JSONObject());
		} else if (step.equals("complete.json")) {
			if (!flow.getBooleanValue("verified")) {
				return fail("reg.not_verified", "请先验证手机号");
			}
			String name = trim(p.getString("username"));
			String password = p.getString("password");
			if (name == null || password == null || password.length() == 0) {
				return fail("reg.incomplete", "请填写用户名和密码");
			}
			if (nameTaken(name, -1)) {
				return fail("reg.name_taken", "该用户名已被使用");
			}
			String phone = flow.getString("phone");
			if (find(users, "phone", phone) != null) {
				endFlow(c, "reg", flow);
				return fail("reg.phone_registered", "该手机号已注册");
			}
			JSONObject user = new JSONObject(true);
			synchronized (users) {
				user.put("id", nextId(users, "id"));
				user.put("user_name", name);
				user.put("password", password);
				user.put("phone", phone);
				user.put("email", "");
				user.put("points", 0);
				users.add(user);
			}
			endFlow(c, "reg", flow);
			c.session().put("userId", user.getIntValue("id"));
			addMessage(store, user.getIntValue("id"), "欢迎注册，" + name + "！");
			JSONObject info = new JSONObject(true);
			info.put("id", user.getIntValue("id"));
			info.put("username", name);
			info.put("phone", phone);
			JSONObject result = new JSONObject(true);
			result.put("userInfo", info);
			return ok(result);
		}
		throw new IllegalStateException("no registration step " + step);
	}

	// ---- password recovery (A19-A22) ----

	private Object findPassword(Call c, String step, JSONObject p) {
		if (step.equals("code.json")) {
			String captcha = (String) c.session().get("captcha");
			if (captcha == null) {
				captcha = (String) latest.get("captcha");
			}
			String typed = trim(p.getString("verifyCode"));
			if (captcha == null || typed == null || !captcha.equalsIgnoreCase(typed)) {
				return fail("findPwd.captcha_wrong", "图片验证码错误");
			}
			String phone = phone(p.getString("findPwdPhone"));
			if (phone == null || find(users, "phone", phone) == null) {
				return fail("findPwd.phone_unknown", "该手机号未注册");
			}
			c.session().remove("captcha");
			latest.remove("captcha", captcha);
			JSONObject flow = new JSONObject();
			flow.put("phone", phone);
			flow.put("verified", false);
			startFlow(c, "findPwd", flow);
			sendCode(c, flow, "找回密码");
			return ok(new JSONObject());
		}
		JSONObject flow = flow(c, "findPwd");
		if (flow == null) {
			return fail("findPwd.no_code", "请先获取短信验证码");
		}
		if (step.equals("codeAgain.json")) {
			String phone = phone(p.getString("findPwdPhone"));
			if (phone != null && !phone.equals(flow.getString("phone"))) {
				return fail("findPwd.phone_changed", "手机号与获取验证码时不一致");
			}
			sendCode(c, flow, "找回密码");
			return ok(new JSONObject());
		} else if (step.equals("codeSubmit.json")) {
			if (!flow.getString("code").equals(trim(p.getString("findPwdCode")))) {
				return fail("findPwd.code_wrong", "短信验证码错误");
			}
			flow.put("verified", true);
			return ok(new JSONObject());
		} else if (step.equals("setPwd.json")) {
			if (!flow.getBooleanValue("verified")) {
				return fail("findPwd.not_verified", "请先验证手机号");
			}
			String password = p.getString("newPassword");
			if (password == null || password.length() == 0) {
				return fail("findPwd.empty", "请输入新密码");
			}
			// verifyCode carries the second entry of the new password.
			if (!password.equals(p.getString("verifyCode"))) {
				return fail("findPwd.mismatch", "两次输入的密码不一致");
			}
			JSONObject user = find(users, "phone", flow.getString("phone"));
			if (user == null) {
				endFlow(c, "findPwd", flow);
				return fail("findPwd.phone_unknown", "该手机号未注册");
			}
			user.put("password", password);
			endFlow(c, "findPwd", flow);
			return ok(new JSONObject());
		}
		throw new IllegalStateException("no password recovery step " + step);
	}

	private void sendCode(Call c, JSONObject flow, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		flow.put("code", code);
		c.log("SMS to " + flow.getString("phone") + " (" + purpose + "): code " + code);
	}

	private JSONObject flow(Call c, String kind) {
		JSONObject flow = (JSONObject) c.session().get(kind);
		if (flow == null) {
			flow = (JSONObject) latest.get(kind);
			if (flow != null) {
				c.session().put(kind, flow);
			}
		}
		return flow;
	}

	private void startFlow(Call c, String kind, JSONObject flow) {
		c.session().put(kind, flow);
		latest.put(kind, flow);
	}

	private void endFlow(Call c, String kind, JSONObject flow) {
		c.session().remove(kind);
		latest.remove(kind, flow);
	}

	// ---- user (A6-A10) ----

	private Object user(Call c, String step, JSONObject p) {
		if (step.equals("login.json")) {
			String name = trim(p.getString("loginName"));
			String password = p.getString("password");
			JSONObject user = null;
			if (name != null) {
				user = find(users, "user_name", name);
				if (user == null) {
					user = find(users, "phone", name);
				}
			}
			if (user == null || password == null || !password.equals(user.getString("password"))) {
				return fail("login.failed", "用户名或密码错误");
			}
			int id = user.getIntValue("id");
			String device = trim(p.getString("deviceID"));
			if (device != null) {
				user.put("deviceId", device);
			}
			c.session().put("userId", id);
			return ok(loginResult(user));
		} else if (step.equals("logout.json")) {
			c.session().remove("userId");
			return ok(new JSONObject());
		} else if (step.equals("editPwd.json")) {
			JSONObject user = userOf(p);
			if (user == null) {
				return fail("user.unknown", "用户不存在，请重新登录");
			}
			if (!user.getString("password").equals(p.getString("password"))) {
				return fail("user.password_wrong", "原密码错误");
			}
			String password = p.getString("newPassword");
			if (password == null || password.length() == 0) {
				return fail("user.password_empty", "请输入新密码");
			}
			user.put("password", password);
			return ok(new JSONObject());
		} else if (step.equals("editName.json")) {
			JSONObject user = userOf(p);
			if (user == null) {
				return fail("user.unknown", "用户不存在，请重新登录");
			}
			String name = trim(p.getString("username"));
			if (name == null) {
				name = trim(p.getString("userName"));
			}
			if (name == null) {
				return fail("user.name_empty", "请输入用户名");
			}
			if (nameTaken(name, user.getIntValue("id"))) {
				return fail("user.name_taken", "该用户名已被使用");
			}
			user.put("user_name", name);
			return ok(new JSONObject());
		} else if (step.equals("whenStartUpSaveDeviceId.json")) {
			String device = trim(p.getString("deviceId"));
			if (device == null) {
				device = trim(p.getString("deviceID"));
			}
			if (device == null) {
				return fail("device.empty", "缺少设备号");
			}
			JSONObject row = find(devices, "deviceId", device);
			if (row == null) {
				row = new JSONObject(true);
				row.put("deviceId", device);
				devices.add(row);
			}
			row.putAll(p);
			row.put("deviceId", device);
			row.put("time", now());
			return ok(new JSONObject());
		}
		throw new IllegalStateException("no user step " + step);
	}

	/** The request made without a request list (restriction/verifyImg) answers for the session's login. */
	private Object restriction(Call c) {
		Integer id = (Integer) c.session().get("userId");
		JSONObject user = id == null ? null : find(users, "id", String.valueOf(id));
		if (user == null) {
			return fail("login.required", "请先登录");
		}
		return ok(loginResult(user));
	}

	private JSONObject loginResult(JSONObject user) {
		int id = user.getIntValue("id");
		JSONObject u = new JSONObject(true);
		u.put("id", String.valueOf(id));
		u.put("username", user.getString("user_name"));
		u.put("phone", user.getString("phone"));
		u.put("email", user.getString("email"));
		u.put("points", String.valueOf(user.getIntValue("points")));
		JSONObject result = new JSONObject(true);
		result.put("user", u);
		result.put("count", String.valueOf(cartCount(id)));
		int unread = 0;
		for (JSONObject m : rows(messages, "userId", id)) {
			if ("0".equals(m.getString("status"))) {
				unread++;
			}
		}
		if (unread > 0) {
			JSONObject msg = new JSONObject(true);
			msg.put("message", "您有" + unread + "条未读消息，是否查看？");
			msg.put("url", "http://api.example/service/message/notice.html");
			result.put("containsMsg", "1");
			result.put("msg", msg);
		} else {
			result.put("containsMsg", "0");
		}
		return result;
	}

	/** Pieces of goods in the user's shopping cart (the shop routes' carts). */
	private int cartCount(int userId) {
		ShopData d = ShopData.of(store);
		int count = 0;
		synchronized (d) {
			for (Object o : d.carts) {
				JSONObject row = (JSONObject) o;
				if (row.getIntValue("userId") == userId) {
					count += row.getIntValue("count");
				}
			}
		}
		return count;
	}

	// ---- addresses (A12-A16) ----

	private Object address(String step, JSONObject p) {
		JSONObject user = userOf(p);
		if (user == null) {
			return fail("user.unknown", "用户不存在，请重新登录");
		}
		int userId = user.getIntValue("id");
		List<JSONObject> own = rows(addresses, "userId", userId);
		if (step.equals("list.json")) {
			JSONArray list = new JSONArray();
			for (JSONObject a : own) {
				JSONObject row = new JSONObject(true);
				for (String key : new String[] { "id", "name", "telphone", "province", "city", "region", "location", "zipcode", "isDefault" }) {
					row.put(key, a.get(key));
				}
				list.add(row);
			}
			JSONObject result = new JSONObject(true);
			result.put("locationList", list);
			return ok(result);
		}
		if (step.equals("add.json")) {
			String error = checkAddress(p);
			if (error != null) {
				return fail("address.invalid", error);
			}
			JSONObject a = new JSONObject(true);
			synchronized (addresses) {
				a.put("id", nextId(addresses, "id"));
				a.put("userId", userId);
				fillAddress(a, p);
				a.put("isDefault", "0");
				addresses.add(a);
			}
			own.add(a);
			if ("1".equals(p.getString("isDefault")) || own.size() == 1) {
				makeDefault(own, a);
			}
			return ok(null);
		}
		JSONObject a = null;
		for (JSONObject o : own) {
			if (o.getString("id").equals(trim(p.getString("id")))) {
				a = o;
			}
		}
		if (a == null) {
			return fail("address.unknown", "该地址不存在");
		}
		if (step.equals("edit.json")) {
			String error = checkAddress(p);
			if (error != null) {
				return fail("address.invalid", error);
			}
			fillAddress(a, p);
			if ("1".equals(p.getString("isDefault"))) {
				makeDefault(own, a);
			} else if ("1".equals(a.getString("isDefault"))) {
				// Unmarked as default: the next address takes over, the only one stays default.
				for (JSONObject o : own) {
					if (o != a) {
						makeDefault(own, o);
						break;
					}
				}
			}
			return ok(null);
		} else if (step.equals("default.json")) {
			makeDefault(own, a);
			return ok(null);
		} else if (step.equals("delete.json")) {
			addresses.remove(a);
			own.remove(a);
			if ("1".equals(a.getString("isDefault")) && !own.isEmpty()) {
				makeDefault(own, own.get(0));
			}
			return ok(null);
		}
		throw new IllegalStateException("no address step " + step);
	}

	private static String checkAddress(JSONObject p) {
		if (trim(p.getString("name")) == null || trim(p.getString("telphone")) == null
				|| trim(p.getString("location")) == null) {
			return "请填写收货人、电话和详细地址";
		}
		for (String key : new String[] { "province", "city", "region" }) {
			if (intOf(p.getString(key)) < 0) {
				return "请选择省、市、区";
			}
		}
		return null;
	}

	private static void fillAddress(JSONObject a, JSONObject p) {
		a.put("name", trim(p.getString("name")));
		a.put("telphone", trim(p.getString("telphone")));
		a.put("province", intOf(p.getString("province")));
		a.put("city", intOf(p.getString("city")));
		a.put("region", intOf(p.getString("region")));
		a.put("location", trim(p.getString("location")));
		String zipcode = trim(p.getString("zipcode"));
		a.put("zipcode", zipcode == null ? "" : zipcode);
	}

	private static void makeDefault(List<JSONObject> own, JSONObject a) {
		for (JSONObject o : own) {
			o.put("isDefault", o == a ? "1" : "0");
		}
	}

	// ---- invoice settings (A17, A18) ----

	private Object saveInvoice(JSONObject p) {
		JSONObject user = userOf(p);
		if (user == null) {
			return fail("user.unknown", "用户不存在，请重新登录");
		}
		String title = codeOf(p.getString("title"));
		String content = trim(p.getString("content"));
		if ("2".equals(title) && content == null) {
			return fail("invoice.company_empty", "请填写公司名称");
		}
		List<JSONObject> own = rows(invoices, "userId", user.getIntValue("id"));
		JSONObject inv;
		if (own.isEmpty()) {
			inv = new JSONObject(true);
			synchronized (invoices) {
				inv.put("id", nextId(invoices, "id"));
				inv.put("userId", user.getIntValue("id"));
				inv.put("type", "2");
				inv.put("detail", "2");
				invoices.add(inv);
			}
		} else {
			inv = own.get(0);
		}
		inv.put("title", title == null ? "1" : title);
		inv.put("content", content == null ? "" : content);
		if (codeOf(p.getString("type")) != null) {
			inv.put("type", codeOf(p.getString("type")));
		}
		if (codeOf(p.getString("detail")) != null) {
			inv.put("detail", codeOf(p.getString("detail")));
		}
		return ok(null);
	}

	private Object invoiceDetail(JSONObject p) {
		JSONObject user = userOf(p);
		if (user == null) {
			return fail("user.unknown", "用户不存在，请重新登录");
		}
		List<JSONObject> own = rows(invoices, "userId", user.getIntValue("id"));
		if (own.isEmpty()) {
			return fail("invoice.none", "请先填写发票信息");
		}
		JSONObject inv = own.get(0);
		JSONObject result = new JSONObject(true);
		result.put("id", inv.getIntValue("id"));
		result.put("tilte", inv.getString("title"));
		result.put("type", inv.getString("type"));
		result.put("content", inv.getString("content"));
		result.put("detail", inv.getString("detail"));
		return ok(result);
	}

	private static String codeOf(String value) {
		value = trim(value);
		return "1".equals(value) || "2".equals(value) ? value : null;
	}

	// ---- message centre (A23-A26) ----

	private Object message(String step, JSONObject p) {
		JSONObject user = userOf(p);
		if (user == null) {
			return fail("user.unknown", "用户不存在，请重新登录");
		}
		List<JSONObject> own = rows(messages, "userId", user.getIntValue("id"));
		Collections.sort(own, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.getString("ctime").compareTo(a.getString("ctime"));
				return byTime != 0 ? byTime : b.getIntValue("messageId") - a.getIntValue("messageId");
			}
		});
		if (step.equals("list.json")) {
			String lastTime = trim(p.getString("lastTime"));
			List<JSONObject> picked = new ArrayList<JSONObject>();
			for (JSONObject m : own) {
				if (lastTime == null || m.getString("ctime").compareTo(lastTime) > 0) {
					picked.add(m);
				}
			}
			int size = intOf(p.getString("size"));
			size = size > 0 ? size : 10;
			int page = Math.max(1, intOf(p.getString("start")));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < picked.size() && i < page * size; i++) {
				JSONObject m = picked.get(i);
				JSONObject row = new JSONObject(true);
				row.put("messageId", m.getIntValue("messageId"));
				row.put("content", m.getString("content"));
				row.put("status", m.getString("status"));
				row.put("ctime", m.getString("ctime"));
				list.add(row);
			}
			JSONObject result = new JSONObject(true);
			result.put("messageList", list);
			result.put("lastTime", own.isEmpty() ? "" : own.get(0).getString("ctime"));
			return ok(result);
		}
		if (step.equals("clear.json")) {
			String ids = p.getString("messageIds");
			if (ids != null) {
				for (String id : ids.split(",")) {
					JSONObject m = ownMessage(own, id);
					if (m != null) {
						messages.remove(m);
					}
				}
			}
			return ok(null);
		}
		JSONObject m = ownMessage(own, p.getString("messageId"));
		if (m == null) {
			return fail("message.unknown", "该消息不存在");
		}
		if (step.equals("detail.json")) {
			m.put("status", "1");
			JSONObject detail = new JSONObject(true);
			detail.put("reviewDate", m.getString("ctime"));
			detail.put("content", m.getString("content"));
			JSONObject result = new JSONObject(true);
			result.put("message", detail);
			return ok(result);
		} else if (step.equals("delete.json")) {
			messages.remove(m);
			return ok(null);
		}
		throw new IllegalStateException("no message step " + step);
	}

	private static JSONObject ownMessage(List<JSONObject> own, String id) {
		id = trim(id);
		for (JSONObject m : own) {
			if (m.getString("messageId").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** The page the login notice opens (url?userId=): the user's unread messages, which it marks read. */
	private Object noticePage(Call c) {
		JSONObject user = find(users, "id", trim(c.query().get("userId")));
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>消息</title></head><body>");
		if (user == null) {
			html.append("<p>请先登录。</p>");
		} else {
			List<JSONObject> unread = new ArrayList<JSONObject>();
			for (JSONObject m : rows(messages, "userId", user.getIntValue("id"))) {
				if ("0".equals(m.getString("status"))) {
					unread.add(m);
				}
			}
			html.append("<h3>").append(escape(user.getString("user_name"))).append("，您有").append(unread.size())
					.append("条未读消息</h3><ul>");
			for (JSONObject m : unread) {
				html.append("<li><small>").append(escape(m.getString("ctime"))).append("</small><br>")
						.append(escape(m.getString("content"))).append("</li>");
				m.put("status", "1");
			}
			html.append("</ul>");
		}
		html.append("<p><a href=\"http://backtoapp.com/\">返回</a></p></body></html>");
		return html.toString();
	}

	/**
	 * A plain stand-in for the order list of an outside service (air tickets, lottery, scenic spot tickets) that
	 * "My orders" opens with the user's id or phone: no such service takes orders here, so the list is empty.
	 */
	private Object outsideOrders(Call c, String kind) {
		Map<String, String> q = c.query();
		JSONObject user = find(users, "id", trim(q.get("userId")));
		if (user == null) {
			user = find(users, "phone", trim(q.get("userid")));
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(kind)
				.append("订单</title></head><body><h3>").append(kind).append("订单</h3>");
		if (user == null) {
			html.append("<p>请先登录。</p>");
		} else {
			html.append("<p>").append(escape(user.getString("user_name"))).append("，您暂无").append(kind).append("订单。</p>");
		}
		html.append("<p><a href=\"http://backtoapp.com/\">返回</a></p></body></html>");
		return html.toString();
	}

	// ---- feedback (A1) ----

	private Object feedback(JSONObject p) {
		String content = trim(p.getString("content"));
		if (content == null) {
			return fail("feedback.empty", "请填写反馈内容");
		}
		JSONObject row = new JSONObject(true);
		synchronized (feedback) {
			row.put("id", nextId(feedback, "id"));
			row.put("host", "api.example");
			row.putAll(p);
			row.put("content", content);
			row.put("time", now());
			feedback.add(row);
		}
		return ok(null);
	}

	// ---- avatar (G2; upload through UploadIMG's multipart form) ----

	private Object photo(Call c) throws Exception {
		if ("POST".equals(c.httpMethod())) {
			Map<String, AccountPictures.Part> parts = AccountPictures.multipart(c.raw());
			String id = c.query().get("userId");
			if (id == null && parts.containsKey("userId")) {
				id = parts.get("userId").text();
			}
			JSONObject user = find(users, "id", trim(id));
			AccountPictures.Part photo = parts.get("photo");
			if (user == null || photo == null || photo.data.length == 0) {
				throw new IllegalArgumentException("photo.do needs userId and a photo part");
			}
			int userId = user.getIntValue("id");
			avatars.put(userId, photo.data);
			String name = parts.containsKey("picName") ? parts.get("picName").text() : photo.fileName;
			c.log("avatar of user " + userId + ": " + photo.data.length + " bytes (" + name + ")");
			JSONObject reply = new JSONObject(true);
			reply.put("result", "avatar/" + userId + "/" + name);
			return reply;
		}
		JSONObject user = find(users, "id", trim(c.query().get("userId")));
		if (user == null) {
			throw new IllegalArgumentException("no user " + c.query().get("userId"));
		}
		byte[] data = avatars.get(user.getIntValue("id"));
		if (data == null) {
			c.contentType("image/png");
			return Placeholder.png("avatar/" + user.getIntValue("id"));
		}
		c.contentType(AccountPictures.typeOf(data));
		return data;
	}

	private String captchaText() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
		}
		return text.toString();
	}

	// ---- BII address (F): one URL, the Bii method is the route ----

	private Object bii(Call c) {
		String method = c.method();
		Map<String, Object> session = c.session();
		String conversation = conversationId(c);
		@SuppressWarnings("unchecked")
		Map<String, String> tokens = (Map<String, String>) session.get("conversations");
		if (tokens == null) {
			tokens = new ConcurrentHashMap<String, String>();
			session.put("conversations", tokens);
		}
		if ("PSNCreatConversation".equals(method) || "PSNCreatConversationLoginPre".equals(method)) {
			String id = UUID.randomUUID().toString().replace("-", "");
			tokens.put(id, "");
			return ok(id);
		} else if ("PSNGetTokenId".equals(method) || "PSNGetTokenIdLoginPre".equals(method)
				|| "PSNGetRandomLoginPre".equals(method)) {
			if (conversation == null || !tokens.containsKey(conversation)) {
				return fail("conversation.unknown", "会话已失效，请重新进入");
			}
			if ("PSNGetTokenId".equals(method) && session.get("userId") == null) {
				return fail("login.required", "请先登录");
			}
			String value = "PSNGetRandomLoginPre".equals(method)
					? String.format("%08d", random.nextInt(100000000))
					: UUID.randomUUID().toString().replace("-", "");
			tokens.put(conversation, value);
			return ok(value);
		} else if ("Logout".equals(method)) {
			session.remove("userId");
			tokens.clear();
			return ok(null);
		}
		return fail("method.unknown", "不支持的交易：" + method);
	}

	private static String conversationId(Call c) {
		Object body = c.json();
		if (body instanceof JSONObject) {
			JSONArray list = ((JSONObject) body).getJSONArray("request");
			if (list != null && !list.isEmpty() && list.get(0) instanceof JSONObject) {
				return trim(list.getJSONObject(0).getString("conversationId"));
			}
		}
		return null;
	}

	// ---- helpers ----

	private JSONObject userOf(JSONObject p) {
		return find(users, "id", trim(p.getString("userId")));
	}

	private boolean nameTaken(String name, int exceptId) {
		for (Object o : users) {
			JSONObject u = (JSONObject) o;
			if (u.getIntValue("id") != exceptId && (name.equals(u.getString("user_name")) || name.equals(u.getString("phone")))) {
				return true;
			}
		}
		return false;
	}

	static JSONObject find(JSONArray table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (Object o : table) {
			JSONObject row = (JSONObject) o;
			if (value.equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	static List<JSONObject> rows(JSONArray table, String key, int value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : table) {
			JSONObject row = (JSONObject) o;
			if (row.getIntValue(key) == value) {
				list.add(row);
			}
		}
		return list;
	}

	static int nextId(JSONArray table, String key) {
		int max = 0;
		for (Object o : table) {
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		}
		return max + 1;
	}

	/** 11 digits starting with 1, spaces removed; else null. */
	private static String phone(String text) {
		String phone = text == null ? "" : text.replace(" ", "");
		return phone.matches("1\\d{10}") ? phone : null;
	}

	static String trim(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.length() == 0 ? null : s;
	}

	static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static JSONObject ok(Object result) {
		return Bii.ok(result);
	}

	static JSONObject fail(String code, String message) {
		return Bii.fail("02", code, message);
	}
}
