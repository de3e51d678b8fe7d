// Back-end replacement (test code): replies in the Bii protocol's JSON form.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Bii {

	public static JSONObject ok(Object result) {
		JSONObject one = new JSONObject(true);
		one.put("status", "01");
		one.put("result", result);
		one.put("error", null);
		return wrap(one);
	}

	public static JSONObject fail(String status, String code, String message) {
		JSONObject error = new JSONObject(true);
		error.put("code", code);
		error.put("message", message);
		JSONObject one = new JSONObject(true);
		one.put("status", status);
		one.put("result", null);
		one.put("error", error);
		return wrap(one);
	}

	private static JSONObject wrap(JSONObject one) {
		JSONArray list = new JSONArray();
		list.add(one);
		JSONObject reply = new JSONObject(true);
		reply.put("response", list);
		return reply;
	}
}
