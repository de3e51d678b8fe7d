// Back-end replacement (test code): platform.example content (ads, side-menu messages, search
// words, client version check), locate-service.example's city lookup, and plain stand-in pages
// for the outside web services the app opens in its WebViews (avatars are AccountRoutes' own).
package backend;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PortalRoutes {

	public static void register(Server s) {
		ShopRoutes.route(s, "/ABCOPA/getAdList.json", PortalRoutes::ads);
		ShopRoutes.route(s, "/ABCOPA/adDetail.json", PortalRoutes::adDetail);
		ShopRoutes.route(s, "/ABCOPA/keywords/hotlist.json", PortalRoutes::hotWords);
		ShopRoutes.route(s, "/ABCOPA/keywords/history.json", PortalRoutes::history);
		ShopRoutes.route(s, "/ABCOPA/message/sidebar.json", PortalRoutes::sidebar);
		ShopRoutes.route(s, "/ABCOPA/client/check.json", PortalRoutes::version);
		ShopRoutes.route(s, "/ABCOPA/client/abc.apk", PortalRoutes::clientPackage);
		ShopRoutes.route(s, "/abc_server/locate.json", PortalRoutes::locate);
		ShopRoutes.route(s, "/OPA/campaign.html", PortalRoutes::campaign);
		String[][] pages = {
				{ "/OPA/invite.html", "邀请好友" },
				{ "/eInstant/www/index.php", "秒杀" },
				{ "/touch/lc/", "理财" },
				{ "/ABCServer/game.html", "游戏" },
				{ "/ABCServer/lotteryType/list.html", "彩票" },
				{ "/ABCServer/scenery/index.html", "景点门票" },
				{ "/ticcwap/preQueryFlightNext.do", "机票" } };
		for (final String[] page : pages) {
			s.route(page[0], c -> standIn(c, page[1]));
		}
	}

	/** Ads by position: "1" the home carousel, "4" the popup. */
	static JSONObject ads(Call c, ShopData d) {
		JSONObject result = new JSONObject(true);
		result.put("1", new JSONArray());
		result.put("4", new JSONArray());
		for (Object o : d.seed.getJSONArray("ads")) {
			JSONObject ad = (JSONObject) o;
			JSONArray list = result.getJSONArray(ad.getString("position"));
			if (list != null) {
				JSONObject item = new JSONObject(true);
				item.put("id", ad.getString("id"));
				item.put("adType", ad.getString("adType"));
				item.put("title", ad.getString("title"));
				item.put("pictureUrl", ad.getString("pictureUrl"));
				list.add(item);
			}
		}
		return Bii.ok(result);
	}

	static JSONObject adDetail(Call c, ShopData d) {
		JSONObject ad = ShopData.find(d.seed.getJSONArray("ads"), "id", c.params().get("id"));
		if (ad == null) {
			return Bii.fail("02", "ad.not_found", "广告已下线");
		}
		JSONObject result = new JSONObject(true);
		result.put("id", ad.getString("id"));
		result.put("adType", ad.getString("adType"));
		result.put("title", ad.getString("title"));
		if ("4".equals(ad.getString("adType")) || "5".equals(ad.getString("adType"))) {
			result.put("campaign", ad.getString("campaign"));
			result.put("adcontent", ad.getString("adcontent"));
		} else {
			result.put("adLayout", ad.getString("adLayout"));
			result.put("topic", ad.getJSONArray("topic") == null ? new JSONArray() : ad.getJSONArray("topic"));
		}
		return Bii.ok(result);
	}

	private static JSONArray searchItems(Iterable<Object> words) {
		JSONArray list = new JSONArray();
		for (Object word : words) {
			JSONObject item = new JSONObject(true);
			item.put("searchItem", word);
			list.add(item);
		}
		return list;
	}

	static JSONObject hotWords(Call c, ShopData d) {
		return Bii.ok(searchItems(d.seed.getJSONArray("appKeywords")));
	}

	/** The latest goods searches, newest first. */
	static JSONObject history(Call c, ShopData d) {
		return Bii.ok(searchItems(d.searches));
	}

	static JSONObject sidebar(Call c, ShopData d) {
		return Bii.ok(d.seed.getJSONObject("sidebar"));
	}

	/** Compares dotted versions: "1.2.0" is above "1.1.9". */
	static int compare(String a, String b) {
		String[] x = ShopData.text(a).split("\\.");
		String[] y = ShopData.text(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? ShopData.toInt(x[i], 0) : 0;
			int q = i < y.length ? ShopData.toInt(y[i], 0) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	static JSONObject version(Call c, ShopData d) {
		String client = ShopData.text(c.params().get("version"));
		JSONObject latest = d.seed.getJSONObject("version");
		JSONObject result = new JSONObject(true);
		result.put("version", latest.getString("version"));
		result.put("hasUpdate", compare(latest.getString("version"), client) > 0);
		result.put("isForcedUpdate", compare(latest.getString("minVersion"), client) > 0);
		result.put("url", latest.getString("url"));
		result.put("msg", latest.getString("msg"));
		return Bii.ok(result);
	}

	/** The client package the version check's url names, of the latest version. */
	static byte[] clientPackage(Call c, ShopData d) {
		c.contentType("application/vnd.android.package-archive");
		return AppStorePackages.clientApk("ANDROID", d.seed.getJSONObject("version"));
	}

	/** The city named by "city" (or "province"), else the one nearest latitude/longitude. */
	static JSONObject locate(Call c, ShopData d) {
		JSONObject p = c.params();
		String name = ShopData.text(p.get("city")).replace("市", "");
		String province = ShopData.text(p.get("province")).replace("省", "").replace("市", "");
		double[] pos = ShopData.position(p.get("latitude"), p.get("longitude"));
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Object o : d.seed.getJSONArray("provinces")) {
			JSONObject prov = (JSONObject) o;
			for (Object x : prov.getJSONArray("cities")) {
				JSONObject city = (JSONObject) x;
				double dist;
				if (name.length() > 0 || province.length() > 0) {
					dist = name.equals(city.getString("name")) ? 0
							: province.equals(prov.getString("name")) ? 1 : Double.MAX_VALUE;
				} else {
					dist = pos == null ? Double.MAX_VALUE - 1 : ShopData.distance(pos[0], pos[1],
							city.getDoubleValue("latitude"), city.getDoubleValue("longitude"));
				}
				if (dist < bestDistance) {
					best = city;
					bestDistance = dist;
				}
			}
		}
		if (best == null) {
			return Bii.fail("02", "locate.none", "无法确定所在城市");
		}
		JSONObject result = new JSONObject(true);
		result.put("id", best.getString("id"));
		result.put("branchName", best.getString("name"));
		result.put("regionId", best.getString("regionId"));
		return Bii.ok(result);
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "<p><a href=\"http://backtoapp.com/\">返回</a></p></body></html>";
	}

	static String campaign(Call c, ShopData d) {
		String campaign = ShopData.text(c.query().get("campaign"));
		JSONObject ad = ShopData.find(d.seed.getJSONArray("ads"), "campaign", campaign);
		if (ad == null) {
			return page("活动", "<p>活动已结束。</p>");
		}
		String user = ShopData.text(c.query().get("userId"));
		return page(ad.getString("title"), "<p>" + (user.length() > 0 ? "用户" + user + "，" : "") + "欢迎参加本次活动。</p>");
	}

	/** A plain stand-in for an outside web service's page. */
	static String standIn(Call c, String title) {
		StringBuilder body = new StringBuilder("<p>这是" + title + "服务的替身页面。</p><ul>");
		for (Map.Entry<String, String> e : c.query().entrySet()) {
			body.append("<li>").append(e.getKey()).append("=").append(e.getValue()).append("</li>");
		}
		return page(title, body.append("</ul>").toString());
	}
}
