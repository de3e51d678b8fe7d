// Back-end replacement (test code): the app-store servers the app names — appstore.example, appserver.example,
// app-service.example and life.example (/LLBTMPA/...): app lists sorted and paged, search with hot words, branches
// and localities, app details, download paths and the packages they point to, ads by position, coupons and their
// stores, provinces and cities, branch messages, feedback, statistics and download counters, version records.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppStoreRoutes {

	private static final String PREFIX = "/LLBTMPA/";

	private static final String[] PATHS = {
		"hotRecommendList.json", "appSearch.json", "getAppDetail.json", "downloadApp.json", "getSearchWords.json",
		"getBranchList.json", "localizeList.json", "locate.json", "locateBranch.json", "getLocalize.json",
		"getAdList.json", "adDetail.json", "couponSearch.json", "couponDetail.json", "getNearbyCoupons.json",
		"couponListByMB.json", "provinceList.json", "cityList.json", "getUpdateInfo.json",
		"messageList.json", "feedbackAdd.json", "lifeAppList.json", "clientUpdateInfo.json", "statisticAll.json",
		"package/*", "web/*", "client/*"
	};

	/** The branch whose items are offered everywhere ("全国"). */
	private static final int NATIONWIDE = 1;

	private final Object lock = new Object();
	private final JSONArray apps;
	private final JSONArray branches;
	private final JSONArray provinces;
	private final JSONArray cities;
	private final JSONArray hotWords;
	private final JSONArray searches;
	private final JSONArray ads;
	private final JSONArray coupons;
	private final JSONArray broadcasts;
	private final JSONArray feedback;
	private final JSONObject statistics;
	private final JSONObject clientVersions;

	private AppStoreRoutes(Store store) {
		JSONObject seed = store.seed(AccountRoutes.SEED);
		apps = AccountRoutes.table(store, "apps", seed.getJSONArray("apps"), "id");
		branches = AccountRoutes.table(store, "branches", seed.getJSONArray("branches"), "id");
		provinces = AccountRoutes.table(store, "provinces", seed.getJSONArray("provinces"), "id");
		cities = AccountRoutes.table(store, "cities", seed.getJSONArray("cities"), "id");
		hotWords = AccountRoutes.table(store, "appHotWords", seed.getJSONArray("hotWords"), "id");
		searches = AccountRoutes.table(store, "appSearches", null, "id");
		ads = AccountRoutes.table(store, "appAds", seed.getJSONArray("ads"), "id");
		coupons = AccountRoutes.table(store, "appCoupons", seed.getJSONArray("coupons"), "id");
		broadcasts = AccountRoutes.table(store, "broadcasts", seed.getJSONArray("broadcasts"), "id");
		feedback = AccountRoutes.table(store, "feedback", null, "id");
		store.tables.putIfAbsent("statistics", new JSONObject(true));
		statistics = (JSONObject) store.tables.get("statistics");
		store.tables.putIfAbsent("clientVersions", seed.getJSONObject("clientVersions").clone());
		clientVersions = (JSONObject) store.tables.get("clientVersions");
	}

	public static void register(Server s) {
		final AppStoreRoutes a = new AppStoreRoutes(s.store);
		Route r = new Route() {
			public Object handle(Call c) throws Exception {
				synchronized (a.lock) {
					return a.handle(c);
				}
			}
		};
		for (String path : PATHS) {
			s.route(PREFIX + path, r);
		}
	}

	private Object handle(Call c) throws Exception {
		String name = c.path().startsWith(PREFIX) ? c.path().substring(PREFIX.length()) : c.path();
		JSONObject p = c.params();
		if (name.equals("hotRecommendList.json")) {
			return hotRecommendList(p);
		} else if (name.equals("appSearch.json")) {
			return appSearch(p);
		} else if (name.equals("getAppDetail.json")) {
			JSONObject app = AccountRoutes.find(apps, "id", AccountRoutes.trim(p.getString("id")));
			return ok(app == null ? null : detail(app));
		} else if (name.equals("downloadApp.json")) {
			return downloadApp(p);
		} else if (name.equals("getSearchWords.json")) {
			return searchWords();
		} else if (name.equals("getBranchList.json")) {
			JSONArray list = new JSONArray();
			for (Object o : branches) {
				JSONObject b = (JSONObject) o;
				list.add(pick(b, "id", "branchName"));
			}
			JSONObject result = new JSONObject(true);
			result.put("branchList", list);
			return ok(result);
		} else if (name.equals("localizeList.json")) {
			JSONArray list = new JSONArray();
			for (Object o : branches) {
				JSONObject b = (JSONObject) o;
				JSONObject row = new JSONObject(true);
				row.put("branchId", b.getString("id"));
				row.put("branchName", b.getString("branchName"));
				list.add(row);
			}
			return ok(list);
		} else if (name.equals("locate.json")) {
			return locate(p);
		} else if (name.equals("locateBranch.json")) {
			return locateBranch(p);
		} else if (name.equals("getLocalize.json")) {
			return localize(p);
		} else if (name.equals("getAdList.json")) {
			return adList(p);
		} else if (name.equals("adDetail.json")) {
			JSONObject ad = AccountRoutes.find(ads, "id", AccountRoutes.trim(p.getString("id")));
			return ok(ad == null ? null : adRow(ad));
		} else if (name.equals("couponSearch.json")) {
			return couponSearch(p);
		} else if (name.equals("couponDetail.json")) {
			return couponDetail(p);
		} else if (name.equals("getNearbyCoupons.json")) {
			return nearbyCoupons(p);
		} else if (name.equals("couponListByMB.json")) {
			return couponsOfStore(p);
		} else if (name.equals("provinceList.json")) {
			JSONArray list = new JSONArray();
			for (Object o : provinces) {
				list.add(pick((JSONObject) o, "id", "name"));
			}
			return ok(list);
		} else if (name.equals("cityList.json")) {
			JSONArray list = new JSONArray();
			for (JSONObject city : AccountRoutes.rows(cities, "provinceId", AccountRoutes.intOf(p.getString("provinceId")))) {
				list.add(pick(city, "id", "name"));
			}
			return ok(list);
		} else if (name.equals("getUpdateInfo.json")) {
			return updateInfo(p);
		} else if (name.equals("messageList.json")) {
			return messageList(p);
		} else if (name.equals("feedbackAdd.json")) {
			return feedback(p);
		} else if (name.equals("lifeAppList.json")) {
			JSONArray list = new JSONArray();
			for (Object o : apps) {
				JSONObject app = (JSONObject) o;
				if ("life".equals(app.getString("category"))) {
					list.add(row(app));
				}
			}
			return ok(list);
		} else if (name.equals("clientUpdateInfo.json")) {
			return clientUpdate(p);
		} else if (name.equals("statisticAll.json")) {
			return statistic(p);
		} else if (name.startsWith("package/")) {
			return packageFile(c, name.substring("package/".length()));
		} else if (name.startsWith("web/")) {
			JSONObject app = appOfFile(name.substring("web/".length()), "index.html");
			if (!"0".equals(app.getString("typeId"))) {
				throw new IllegalArgumentException("not a web app: " + name);
			}
			return AppStorePackages.page(app, latest(app));
		} else if (name.startsWith("client/")) {
			return clientFile(c, name.substring("client/".length()));
		}
		throw new IllegalStateException("no app store route for " + c.path());
	}

	// ---- app lists, search and hot words (C1, C2, D1, D4, C9) ----

	private Object hotRecommendList(JSONObject p) {
		List<JSONObject> list = visibleApps(p.getString("branchId"));
		Collections.sort(list, BY_DOWNLOADS);
		JSONArray result = new JSONArray();
		for (int i = 0; i < list.size() && i < 10; i++) {
			result.add(row(list.get(i)));
		}
		return ok(result);
	}

	private Object appSearch(JSONObject p) {
		final String keyword = lower(p.getString("keyword"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : visibleApps(p.getString("branchId"))) {
			if (keyword == null || contains(app.getString("name"), keyword)
					|| contains(app.getString("synopsis"), keyword) || contains(app.getString("details"), keyword)) {
				found.add(app);
			}
		}
		String sort = AccountRoutes.trim(p.getString("sortType"));
		// A list with neither word nor sort (the square's first page) is the newest first, as its later pages ("001").
		if ("001".equals(sort) || sort == null && keyword == null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					int byDate = latest(b).getString("date").compareTo(latest(a).getString("date"));
					return byDate != 0 ? byDate : a.getIntValue("id") - b.getIntValue("id");
				}
			});
		} else if ("003".equals(sort)) {
			Collections.sort(found, BY_DOWNLOADS);
		} else if (keyword != null) {
			// Relevance: a match in the name first, then by downloads.
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					boolean inA = contains(a.getString("name"), keyword);
					boolean inB = contains(b.getString("name"), keyword);
					return inA != inB ? (inA ? -1 : 1) : BY_DOWNLOADS.compare(a, b);
				}
			});
		}
		int start = Math.max(0, AccountRoutes.intOf(p.getString("startPosition")));
		if (start == 0) {
			countSearch(p, keyword == null ? null : p.getString("keyword").trim(), found.size());
		}
		JSONArray list = new JSONArray();
		int count = AccountRoutes.intOf(p.getString("numberOfRecords"));
		count = count > 0 ? count : 20;
		for (int i = start; i < found.size() && i < start + count; i++) {
			list.add(row(found.get(i)));
		}
		JSONObject result = new JSONObject(true);
		result.put("contentList", list);
		result.put("totalRecords", found.size());
		return ok(result);
	}

	/** Keeps the search history; a word searched (or a hot word tapped) counts towards the hot words. */
	private void countSearch(JSONObject p, String keyword, int results) {
		JSONObject word = AccountRoutes.find(hotWords, "id", AccountRoutes.trim(p.getString("id")));
		if (keyword == null && word == null) {
			return;
		}
		if (keyword != null) {
			JSONObject s = new JSONObject(true);
			s.put("id", AccountRoutes.nextId(searches, "id"));
			s.put("keyword", keyword);
			s.put("branchId", p.getString("branchId"));
			s.put("results", results);
			s.put("time", AccountRoutes.now());
			searches.add(s);
			if (word == null) {
				word = AccountRoutes.find(hotWords, "keyWord", keyword);
			}
		}
		if (word == null && results > 0) {
			word = new JSONObject(true);
			word.put("id", AccountRoutes.nextId(hotWords, "id"));
			word.put("keyWord", keyword);
			word.put("count", 0);
			hotWords.add(word);
		}
		if (word != null) {
			word.put("count", word.getIntValue("count") + 1);
		}
	}

	private Object searchWords() {
		List<JSONObject> words = new ArrayList<JSONObject>();
		for (Object o : hotWords) {
			words.add((JSONObject) o);
		}
		Collections.sort(words, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int byCount = b.getIntValue("count") - a.getIntValue("count");
				return byCount != 0 ? byCount : a.getIntValue("id") - b.getIntValue("id");
			}
		});
		JSONArray list = new JSONArray();
		for (int i = 0; i < words.size() && i < 10; i++) {
			list.add(pick(words.get(i), "id", "keyWord"));
		}
		return ok(list);
	}

	// ---- app details, download paths and packages (C4/D3, C8, D9, G4) ----

	private Object downloadApp(JSONObject p) {
		JSONObject app = AccountRoutes.find(apps, "id", AccountRoutes.trim(p.getString("id")));
		if (app == null) {
			return fail("app.unknown", "该应用不存在");
		}
		app.put("downloads", app.getIntValue("downloads") + 1);
		JSONObject result = new JSONObject(true);
		result.put("id", app.getIntValue("id"));
		result.put("url", packageUrl(app));
		result.put("typeId", app.getString("typeId"));
		result.put("version", latest(app).getString("version"));
		result.put("branchNameList", branchNames(app));
		if ("2".equals(app.getString("typeId"))) {
			result.put("appPackage", app.getString("appPackage"));
			result.put("appEntrance", app.getString("appEntrance"));
		}
		return ok(result);
	}

	private static String packageUrl(JSONObject app) {
		String id = app.getString("id");
		if ("0".equals(app.getString("typeId"))) {
			return "http://appstore.example" + PREFIX + "web/" + id + "/index.html";
		}
		return "http://appstore.example" + PREFIX + "package/" + id + "/" + AppStorePackages.fileName(app);
	}

	private byte[] packageBytes(JSONObject app) {
		JSONObject version = latest(app);
		if ("0".equals(app.getString("typeId"))) {
			return AppStorePackages.page(app, version).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		return "2".equals(app.getString("typeId")) ? AppStorePackages.apk(app, version) : AppStorePackages.zip(app, version);
	}

	private Object packageFile(Call c, String rest) {
		JSONObject app = appOfFile(rest, null);
		if ("0".equals(app.getString("typeId")) || !rest.endsWith("/" + AppStorePackages.fileName(app))) {
			throw new IllegalArgumentException("no package " + rest);
		}
		c.contentType("2".equals(app.getString("typeId")) ? "application/vnd.android.package-archive" : "application/zip");
		return packageBytes(app);
	}

	/** The app named by "<id>/<file>"; file must equal the given name when one is given. */
	private JSONObject appOfFile(String rest, String file) {
		int slash = rest.indexOf('/');
		JSONObject app = slash < 0 ? null : AccountRoutes.find(apps, "id", rest.substring(0, slash));
		if (app == null || (file != null && !rest.substring(slash + 1).equals(file))) {
			throw new IllegalArgumentException("no app file " + rest);
		}
		return app;
	}

	private Object updateInfo(JSONObject p) {
		// params: app id -> the version installed on the device
		JSONArray list = new JSONArray();
		for (String id : p.keySet()) {
			JSONObject app = AccountRoutes.find(apps, "id", id);
			if (app == null) {
				continue;
			}
			String installed = p.getString(id);
			boolean newer = false;
			boolean forced = false;
			for (Object o : app.getJSONArray("versions")) {
				JSONObject v = (JSONObject) o;
				if (compareVersions(v.getString("version"), installed) > 0) {
					newer = true;
					forced |= v.getBooleanValue("forced");
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("id", app.getIntValue("id"));
			row.put("isForcedUpdate", forced);
			row.put("hasUpdate", newer);
			list.add(row);
		}
		return ok(list);
	}

	// ---- branches and localities (D5, D6, C5, C7, C11) ----

	private Object locate(JSONObject p) {
		double[] at = location(p);
		JSONObject city = null;
		if (at != null) {
			double best = Double.MAX_VALUE;
			for (Object o : cities) {
				JSONObject c = (JSONObject) o;
				double d = distance(at[0], at[1], c.getDoubleValue("latitude"), c.getDoubleValue("longitude"));
				if (d < best) {
					best = d;
					city = c;
				}
			}
		} else {
			String name = AccountRoutes.trim(p.getString("city"));
			city = name == null ? null : AccountRoutes.find(cities, "name", name);
		}
		if (city == null) {
			return fail("locate.failed", "定位失败，请手动选择所在地区");
		}
		JSONObject province = AccountRoutes.find(provinces, "id", city.getString("provinceId"));
		JSONObject branch = AccountRoutes.find(branches, "id", province.getString("branchId"));
		JSONObject result = new JSONObject(true);
		result.put("id", branch.getString("id"));
		result.put("branchName", branch.getString("branchName"));
		result.put("regionId", city.getString("id"));
		return ok(result);
	}

	private Object locateBranch(JSONObject p) {
		String name = lower(p.getString("province"));
		JSONObject branch = AccountRoutes.find(branches, "id", String.valueOf(NATIONWIDE));
		for (Object o : provinces) {
			JSONObject province = (JSONObject) o;
			if (name != null && (name.equals(province.getString("pinyin")) || name.equals(province.getString("name")))) {
				branch = AccountRoutes.find(branches, "id", province.getString("branchId"));
			}
		}
		return ok(pick(branch, "id", "branchName"));
	}

	private Object localize(JSONObject p) {
		JSONObject branch = AccountRoutes.find(branches, "id", AccountRoutes.trim(p.getString("branchId")));
		if (branch == null) {
			return fail("branch.unknown", "没有该机构");
		}
		int local = 0;
		for (Object o : apps) {
			if (((JSONObject) o).getJSONArray("branchIds").contains(branch.getIntValue("id"))) {
				local++;
			}
		}
		JSONObject result = pick(branch, "id", "branchName");
		result.put("appCount", local);
		return ok(result);
	}

	// ---- ads (C10, D2) ----

	private Object adList(JSONObject p) {
		String branch = AccountRoutes.trim(p.getString("branchId"));
		JSONObject result = new JSONObject(true);
		for (String pos : new String[] { "1", "2", "3" }) {
			result.put(pos, new JSONArray());
		}
		for (Object o : ads) {
			JSONObject ad = (JSONObject) o;
			if (visible(ad, branch)) {
				result.getJSONArray(ad.getString("adPos")).add(adRow(ad));
			}
		}
		return ok(result);
	}

	private JSONObject adRow(JSONObject ad) {
		JSONObject row = new JSONObject(true);
		row.put("id", ad.getIntValue("id"));
		row.put("adPos", ad.getString("adPos"));
		row.put("pictureUrl", ad.getString("pictureUrl"));
		row.put("adType", ad.getString("adType"));
		boolean available = true;
		if ("0".equals(ad.getString("adType"))) {
			available = AccountRoutes.find(apps, "id", ad.getString("resourceId")) != null;
		} else if ("1".equals(ad.getString("adType"))) {
			JSONObject coupon = AccountRoutes.find(coupons, "id", ad.getString("resourceId"));
			available = coupon != null && valid(coupon);
		}
		if (!"2".equals(ad.getString("adType"))) {
			row.put("resourceId", ad.getString("resourceId"));
			row.put("buttonText", ad.getString("buttonText"));
		}
		row.put("resourceStatus", String.valueOf(available));
		row.put("adcontent", ad.getString("adcontent"));
		return row;
	}

	// ---- coupons and their stores (C3, C12, life.example) ----

	private Object couponSearch(JSONObject p) {
		String keyword = lower(p.getString("keyword"));
		String region = AccountRoutes.trim(p.getString("regionId"));
		final double[] at = location(p);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : coupons) {
			JSONObject coupon = (JSONObject) o;
			if (valid(coupon) && inRegion(coupon, region) && (keyword == null || matches(coupon, keyword))) {
				found.add(coupon);
			}
		}
		if (at != null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(nearest(a, at), nearest(b, at));
				}
			});
		}
		return ok(page(found, p, at));
	}

	private Object nearbyCoupons(JSONObject p) {
		final double[] at = location(p);
		if (at == null) {
			return fail("locate.failed", "无法获取您的位置，请稍后再试");
		}
		int range = AccountRoutes.intOf(p.getString("maxRange"));
		range = range > 0 ? range : 9000;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : coupons) {
			JSONObject coupon = (JSONObject) o;
			if (valid(coupon) && nearest(coupon, at) <= range) {
				found.add(coupon);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(nearest(a, at), nearest(b, at));
			}
		});
		return ok(page(found, p, at));
	}

	private JSONObject page(List<JSONObject> found, JSONObject p, double[] at) {
		int start = Math.max(0, AccountRoutes.intOf(p.getString("startPosition")));
		int count = AccountRoutes.intOf(p.getString("numberOfRecords"));
		count = count > 0 ? count : 20;
		JSONArray list = new JSONArray();
		for (int i = start; i < found.size() && i < start + count; i++) {
			JSONObject coupon = found.get(i);
			JSONObject row = pick(coupon, "id", "name", "description", "pictureUrl");
			row.put("distanceStr", at == null ? "" : distanceText(nearest(coupon, at)));
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("contentList", list);
		result.put("totalRecords", found.size());
		return result;
	}

	private Object couponDetail(JSONObject p) {
		return ok(couponDetail(coupons, p.getString("id")));
	}

	/** A coupon's details and the stores that accept it; empty when it is unknown or not on sale. */
	static JSONObject couponDetail(JSONArray coupons, String id) {
		JSONObject coupon = AccountRoutes.find(coupons, "id", AccountRoutes.trim(id));
		if (coupon == null || !valid(coupon)) {
			return new JSONObject();
		}
		JSONObject result = pick(coupon, "id", "name", "pictureUrl", "startTime", "endTime", "details", "originalPrice", "currentPrice");
		JSONArray stores = new JSONArray();
		for (Object o : coupon.getJSONArray("stores")) {
			stores.add(pick((JSONObject) o, "merchantBranchId", "merchantName", "address", "telephone"));
		}
		result.put("merchantBranchList", stores);
		return result;
	}

	private Object couponsOfStore(JSONObject p) {
		String store = AccountRoutes.trim(p.getString("merchantBranchId"));
		JSONArray list = new JSONArray();
		for (Object o : coupons) {
			JSONObject coupon = (JSONObject) o;
			if (valid(coupon) && AccountRoutes.find(coupon.getJSONArray("stores"), "merchantBranchId", store) != null) {
				JSONObject row = pick(coupon, "id", "name", "currentPrice", "originalPrice");
				row.put("couponPicture", coupon.getString("pictureUrl"));
				list.add(row);
			}
		}
		return ok(list);
	}

	/** A region id is a city id, or a branch id (the app sends either); "1" and none mean everywhere. */
	private boolean inRegion(JSONObject coupon, String region) {
		if (region == null || region.equals(String.valueOf(NATIONWIDE)) || region.equals(coupon.getString("regionId"))) {
			return true;
		}
		JSONObject city = AccountRoutes.find(cities, "id", coupon.getString("regionId"));
		JSONObject province = city == null ? null : AccountRoutes.find(provinces, "id", city.getString("provinceId"));
		return province != null && region.equals(province.getString("branchId"))
				&& AccountRoutes.find(cities, "id", region) == null;
	}

	private static boolean matches(JSONObject coupon, String keyword) {
		if (contains(coupon.getString("name"), keyword) || contains(coupon.getString("details"), keyword)
				|| contains(coupon.getString("description"), keyword)) {
			return true;
		}
		for (Object o : coupon.getJSONArray("stores")) {
			if (contains(((JSONObject) o).getString("merchantName"), keyword)) {
				return true;
			}
		}
		return false;
	}

	private static boolean valid(JSONObject coupon) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return coupon.getString("startTime").compareTo(today) <= 0 && coupon.getString("endTime").compareTo(today) >= 0;
	}

	private static double nearest(JSONObject coupon, double[] at) {
		double best = Double.MAX_VALUE;
		for (Object o : coupon.getJSONArray("stores")) {
			JSONObject s = (JSONObject) o;
			best = Math.min(best, distance(at[0], at[1], s.getDoubleValue("latitude"), s.getDoubleValue("longitude")));
		}
		return best;
	}

	/** Metres between two points (haversine). */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String distanceText(double metres) {
		return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
	}

	/** latitude and longitude when both are numbers, else null. */
	private static double[] location(JSONObject p) {
		try {
			double lat = Double.parseDouble(p.getString("latitude").trim());
			double lon = Double.parseDouble(p.getString("longitude").trim());
			return Double.isNaN(lat) || Double.isNaN(lon) ? null : new double[] { lat, lon };
		} catch (Exception e) {
			return null;
		}
	}

	// ---- app-service.example (E1-E5) ----

	private Object messageList(JSONObject p) {
		String branch = AccountRoutes.trim(p.getString("branchId"));
		String lastTime = AccountRoutes.trim(p.getString("lastTime"));
		String newest = lastTime == null ? "" : lastTime;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : broadcasts) {
			JSONObject m = (JSONObject) o;
			if (visible(m, branch) && (lastTime == null || m.getString("reviewDate").compareTo(lastTime) > 0)) {
				found.add(m);
				if (m.getString("reviewDate").compareTo(newest) > 0) {
					newest = m.getString("reviewDate");
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject m : found) {
			JSONObject row = pick(m, "id", "title", "content", "relatedType", "pictureUrl", "buttonName", "reviewDate");
			JSONObject b = AccountRoutes.find(branches, "id", m.getString("branchId"));
			row.put("branchName", b == null ? "" : b.getString("branchName"));
			row.put("resourceId", m.containsKey("resourceId") ? m.getString("resourceId") : "");
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("lastTime", newest);
		result.put("messageList", list);
		return ok(result);
	}

	private Object feedback(JSONObject p) {
		String content = AccountRoutes.trim(p.getString("content"));
		if (content == null) {
			return fail("feedback.empty", "请填写反馈内容");
		}
		String phone = AccountRoutes.trim(p.getString("phone"));
		if (phone != null && !phone.matches("1\\d{10}")) {
			return fail("feedback.phone_invalid", "请输入正确的手机号码");
		}
		JSONObject row = new JSONObject(true);
		synchronized (feedback) {
			row.put("id", AccountRoutes.nextId(feedback, "id"));
			row.put("host", "app-service.example");
			row.putAll(p);
			row.put("content", content);
			row.put("time", AccountRoutes.now());
			feedback.add(row);
		}
		return ok(null);
	}

	private Object clientUpdate(JSONObject p) {
		String product = AccountRoutes.trim(p.getString("product"));
		JSONArray versions = product == null ? null : clientVersions.getJSONArray(product);
		if (versions == null || versions.isEmpty()) {
			return fail("client.unknown", "未知的客户端");
		}
		String installed = AccountRoutes.trim(p.getString("version"));
		JSONObject newest = versions.getJSONObject(0);
		boolean forced = false;
		for (Object o : versions) {
			JSONObject v = (JSONObject) o;
			if (compareVersions(v.getString("version"), newest.getString("version")) > 0) {
				newest = v;
			}
			if (compareVersions(v.getString("version"), installed) > 0) {
				forced |= v.getBooleanValue("forced");
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("version", newest.getString("version"));
		result.put("hasUpdate", compareVersions(newest.getString("version"), installed) > 0);
		result.put("isForcedUpdate", forced);
		result.put("url", "http://app-service.example" + PREFIX + "client/" + product + "-" + newest.getString("version") + ".apk");
		result.put("msg", newest.getString("msg"));
		return ok(result);
	}

	private Object clientFile(Call c, String file) {
		for (String product : clientVersions.keySet()) {
			for (Object o : clientVersions.getJSONArray(product)) {
				JSONObject v = (JSONObject) o;
				if (file.equals(product + "-" + v.getString("version") + ".apk")) {
					c.contentType("application/vnd.android.package-archive");
					return AppStorePackages.clientApk(product, v);
				}
			}
		}
		throw new IllegalArgumentException("no client package " + file);
	}

	/** Adds the client's counts (group -> {id -> count}), e.g. adClick, appShare, couponShare, couponCollect. */
	private Object statistic(JSONObject p) {
		JSONObject result = new JSONObject(true);
		for (String group : p.keySet()) {
			JSONObject counts = p.getJSONObject(group);
			if (counts == null) {
				continue;
			}
			JSONObject totals = statistics.getJSONObject(group);
			if (totals == null) {
				totals = new JSONObject(true);
				statistics.put(group, totals);
			}
			for (String id : counts.keySet()) {
				int n = AccountRoutes.intOf(counts.getString(id));
				if (n > 0) {
					totals.put(id, totals.getIntValue(id) + n);
				}
			}
			result.put(group, totals.clone());
		}
		return ok(result);
	}

	// ---- rows ----

	private JSONObject row(JSONObject app) {
		JSONObject row = pick(app, "id", "name", "synopsis", "iconUrl");
		row.put("downloadSum", String.valueOf(app.getIntValue("downloads")));
		row.put("reviewDate", latest(app).getString("date"));
		row.put("branchNameList", branchNames(app));
		return row;
	}

	private JSONObject detail(JSONObject app) {
		JSONObject detail = row(app);
		JSONObject version = latest(app);
		detail.put("version", version.getString("version"));
		detail.put("packageSize", sizeText(packageBytes(app).length));
		detail.put("details", app.getString("details"));
		StringBuilder branchs = new StringBuilder();
		for (Object name : branchNames(app)) {
			branchs.append(branchs.length() == 0 ? "" : "，").append(name);
		}
		detail.put("branchs", branchs.toString());
		detail.put("versionInfo", version.getString("info"));
		JSONArray pictures = new JSONArray();
		pictures.addAll(app.getJSONArray("pictures"));
		detail.put("pictureUrlList", pictures);
		return detail;
	}

	private JSONArray branchNames(JSONObject app) {
		JSONArray names = new JSONArray();
		for (Object id : app.getJSONArray("branchIds")) {
			JSONObject b = AccountRoutes.find(branches, "id", String.valueOf(id));
			if (b != null) {
				names.add(b.getString("branchName"));
			}
		}
		return names;
	}

	private List<JSONObject> visibleApps(String branch) {
		branch = AccountRoutes.trim(branch);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : apps) {
			if (visible((JSONObject) o, branch)) {
				list.add((JSONObject) o);
			}
		}
		return list;
	}

	/**
	 * Offered in a branch: items of that branch and nationwide ones; "1" (全国) means nationwide ones only, no
	 * branch (or "0") everything. Items carry branchIds (apps, ads) or one branchId (branch messages).
	 */
	private static boolean visible(JSONObject item, String branch) {
		if (branch == null || branch.equals("0")) {
			return true;
		}
		JSONArray ids = item.getJSONArray("branchIds");
		if (ids == null) {
			ids = new JSONArray();
			ids.add(item.getIntValue("branchId"));
		}
		return ids.contains(NATIONWIDE) || ids.contains(AccountRoutes.intOf(branch));
	}

	/** The newest of an app's version records. */
	private static JSONObject latest(JSONObject app) {
		JSONObject newest = null;
		for (Object o : app.getJSONArray("versions")) {
			JSONObject v = (JSONObject) o;
			if (newest == null || compareVersions(v.getString("version"), newest.getString("version")) > 0) {
				newest = v;
			}
		}
		return newest;
	}

	/** Compares dotted version numbers part by part; a missing version counts as the lowest. */
	static int compareVersions(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? Math.max(0, AccountRoutes.intOf(x[i])) : 0;
			int n = i < y.length ? Math.max(0, AccountRoutes.intOf(y[i])) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	private static final Comparator<JSONObject> BY_DOWNLOADS = new Comparator<JSONObject>() {
		public int compare(JSONObject a, JSONObject b) {
			int byCount = b.getIntValue("downloads") - a.getIntValue("downloads");
			return byCount != 0 ? byCount : a.getIntValue("id") - b.getIntValue("id");
		}
	};

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject row = new JSONObject(true);
		for (String key : keys) {
			row.put(key, from.get(key));
		}
		return row;
	}

	private static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase().contains(keyword);
	}

	private static String lower(String s) {
		s = AccountRoutes.trim(s);
		return s == null ? null : s.toLowerCase();
	}

	private static String sizeText(int bytes) {
		return bytes < 1024 ? bytes + "B" : String.format("%.1fKB", bytes / 1024.0);
	}

	private static JSONObject ok(Object result) {
		return Bii.ok(result);
	}

	private static JSONObject fail(String code, String message) {
		return Bii.fail("02", code, message);
	}
}
