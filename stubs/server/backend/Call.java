// Back-end replacement (test code): one request to the stand-in servers, as the routes see it.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

public class Call {

	final HttpExchange exchange;
	private final String path;
	private final String host;
	private final byte[] raw;
	private final Map<String, Object> session;
	String contentType;
	private Map<String, String> query;
	private Map<String, String> form;
	private Object json;
	private boolean jsonRead;

	Call(HttpExchange exchange, String path, byte[] raw, Map<String, Object> session) {
		this.exchange = exchange;
		this.path = path;
		this.raw = raw;
		this.session = session;
		URI uri = exchange.getRequestURI();
		String h = uri.getHost();
		if (h == null) {
			h = exchange.getRequestHeaders().getFirst("Host");
			if (h != null && h.indexOf(':') >= 0) {
				h = h.substring(0, h.indexOf(':'));
			}
		}
		this.host = h;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** URL path, doubled slashes collapsed. */
	public String path() {
		return path;
	}

	/** The host the request was meant for (absolute URI or Host header), without port. */
	public String host() {
		return host;
	}

	/** HTTP method (GET, POST ...). */
	public String httpMethod() {
		return exchange.getRequestMethod();
	}

	public Map<String, String> query() {
		if (query == null) {
			query = decode(exchange.getRequestURI().getRawQuery());
		}
		return query;
	}

	/** Form fields of an application/x-www-form-urlencoded body, url-decoded. */
	public Map<String, String> form() {
		if (form == null) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				form = decode(new String(raw, StandardCharsets.UTF_8));
			} else {
				form = new LinkedHashMap<String, String>();
			}
		}
		return form;
	}

	/** The body parsed as JSON, or null when it is none. */
	public Object json() {
		if (!jsonRead) {
			jsonRead = true;
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{") || text.startsWith("[")) {
				try {
					json = JSON.parse(text);
				} catch (Exception e) {
					json = null;
				}
			}
		}
		return json;
	}

	private JSONObject biiRequest() {
		Object body = json();
		if (body instanceof JSONObject) {
			JSONArray list = ((JSONObject) body).getJSONArray("request");
			if (list != null && !list.isEmpty() && list.get(0) instanceof JSONObject) {
				return list.getJSONObject(0);
			}
		}
		return null;
	}

	/** Bii request[0].method, or null. */
	public String method() {
		JSONObject r = biiRequest();
		return r == null ? null : r.getString("method");
	}

	/** Bii request[0].params, never null. */
	public JSONObject params() {
		JSONObject r = biiRequest();
		JSONObject p = r == null ? null : r.getJSONObject("params");
		return p == null ? new JSONObject() : p;
	}

	/** Per-cookie session state. */
	public Map<String, Object> session() {
		return session;
	}

	public byte[] raw() {
		return raw;
	}

	/** Content type for a byte[] reply. */
	public void contentType(String type) {
		contentType = type;
	}

	public void log(String message) {
		System.out.println("[backend] " + message);
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.length() == 0) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}
}
