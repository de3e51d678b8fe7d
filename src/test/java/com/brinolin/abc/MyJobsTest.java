package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

	/** Posts a shop form to the back-end replacement as another client of the shop would (test setup). */
	static JSONObject post(String path, String... fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}

	/** Sends a Bii request to the back-end replacement as another client would (test setup); returns its result. */
	static Object bii(String url, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"header\":{},\"request\":[{\"method\":\"m\",\"params\":" + params + "}]}").getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next()).getJSONArray("response").getJSONObject(0).get("result");
		}
	}

	/** A favourite goods of seed user 1 (test setup). */
	static void collect(String goodsId) throws Exception {
		bii("http://opa.example/OPA/collection/add.json", "{\"userId\":\"1\",\"goodsId\":\"" + goodsId + "\",\"type\":\"1\"}");
	}

	/** An unpaid goods order of seed user 1 for goods id and count; returns its id. */
	static String goodsOrder(String goodsId, int count) throws Exception {
		JSONObject r = post("/server/ordersubmit.php", "request", "order_submit", "user", "{\"user_id\":1}",
				"consignee", "{\"consignee\":\"张三\",\"address\":\"人民路1号\",\"mobile\":\"13800000001\"}",
				"cartdata", "{\"" + goodsId + "\":" + count + "}");
		return r.getJSONObject("orderinfo").getString("order_id");
	}

	@Test
	public void probe() throws Exception {
		String steps = System.getProperty("steps");
		if (steps == null) {
			return;
		}
		Harness h = new Harness();
		Harness.signIn();
		java.util.List<String> ids = new java.util.ArrayList<>();
		boolean launched = false;
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(steps))) {
			String[] w = line.trim().split("\\s+");
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			try {
				switch (w[0]) {
				case "goods": ids.add(goodsOrder(w[1], Integer.parseInt(w[2]))); continue;
				case "paid": System.out.println("PAID " + backend.OrderRoutes.markPaid(Harness.server().store, ids.get(Integer.parseInt(w[1])))); continue;
				case "post": System.out.println("POST " + post(w[1], java.util.Arrays.copyOfRange(w, 2, w.length))); continue;
				case "collect": collect(w[1]); continue;
				case "launch": h.launch(); break;
				case "tap": h.tap(line.trim().substring(4)); break;
				case "type": h.type(w[1], w.length > 2 ? w[2] : ""); break;
				case "item": h.item(w[1], Integer.parseInt(w[2])); break;
				case "back": h.back(); break;
				case "rate": ((android.widget.RatingBar) h.find(w[1])).setRating(Float.parseFloat(w[2])); h.settle(); break;
				case "recharge": ids.add(post("/abc_server/recharge_order.php", "request", "recharge_order_common", "user_id", "1", "mobile", w[1], "price", w[2]).getJSONObject("order_info").getString("order_id")); continue;
				case "coupon": ids.add(post("/server/submit_couponorder.php", "request", "submit_couponorder", "userId", "1", "coupon_id", w[1], "coupon_order_num", w[2], "coupon_order_phone", "13800000001").getJSONObject("coupon_order").getString("coupon_orderid")); continue;
				}
			} catch (Throwable t) {
				System.out.println("STEPFAIL " + line + " " + t);
				t.printStackTrace(System.out);
			}
			System.out.println("PROBE " + line + "\n  " + h.describe());
		}
	}
}
