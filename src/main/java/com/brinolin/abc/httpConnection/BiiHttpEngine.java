package com.brinolin.abc.httpConnection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络通讯引擎：Bii报文以JSON提交，商城请求以表单提交，返回结果放在
 * {"resposecode": HTTP状态码, "content": 返回内容}中，请求被取消时返回null
 */
public class BiiHttpEngine {
	private static final String TAG = "BiiHttpEngine";
	/** 连接超时、无网络等没有HTTP状态码时返回的状态码 */
	private static final int HTTP_CODE_NO_RESPONSE = -1;
	private static final String SET_COOKIE = "Set-Cookie";

	/** 代理，由initProxy设置，null为直连 */
	private static volatile Proxy proxy = null;

	/** 用户取消了加载对话框 */
	private volatile boolean cancelled = false;
	/** 加载对话框，只在UI线程中使用 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * 代理配置：取系统代理设置(http.proxyHost/http.proxyPort)，之后的请求经此代理发送
	 * @param act 当前Activity，可为null
	 */
	public static void initProxy(Activity act) {
		String host = android.net.Proxy.getDefaultHost();
		if (host == null) {
			proxy = null;
			return;
		}
		int port = android.net.Proxy.getDefaultPort();
		if (port <= 0) {
			port = ConstantGloble.HTTP_PORT;
		}
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}

	/**
	 * 发送Bii请求，content为BiiResponse
	 */
	public HashMap<String, Object> httpSend(String url, String method, Context context,
			BiiRequest body, boolean flag, Activity act) {
		HashMap<String, Object> result = send(url, "application/json",
				JSON.toJSONString(body), flag, act);
		if (result != null && result.get(ConstantGloble.HTTP_RESPOSE_CONTENT) != null) {
			result.put(ConstantGloble.HTTP_RESPOSE_CONTENT,
					toBiiResponse((String) result.get(ConstantGloble.HTTP_RESPOSE_CONTENT)));
		}
		return result;
	}

	/**
	 * 发送商城请求，Map中每项为一个表单字段，content为返回的JSON对象
	 */
	@SuppressWarnings("rawtypes")
	public HashMap<String, Object> httpSend(String url, String method, Context context,
			Map body, boolean flag, Activity act) {
		HashMap<String, Object> result = send(url, "application/x-www-form-urlencoded",
				toForm(body), flag, act);
		if (result != null && result.get(ConstantGloble.HTTP_RESPOSE_CONTENT) != null) {
			Object content = null;
			try {
				content = JSON.parseObject((String) result.get(ConstantGloble.HTTP_RESPOSE_CONTENT));
			} catch (Exception e) {
				LogGloble.w(TAG, "response is not a json object: " + url, e);
			}
			result.put(ConstantGloble.HTTP_RESPOSE_CONTENT, content);
		}
		return result;
	}

	/**
	 * 以POST发送请求(调用方的method都是post)。content为返回的文本，状态码非200时为null
	 */
	private HashMap<String, Object> send(String url, String contentType,
			String data, boolean flag, Activity act) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		if (flag && act != null) {
			showProgress(act);
		}
		int code = HTTP_CODE_NO_RESPONSE;
		String content = null;
		HttpURLConnection conn = null;
		try {
			Proxy p = proxy;
			conn = (HttpURLConnection) (p != null ? new URL(url).openConnection(p)
					: new URL(url).openConnection());
			conn.setConnectTimeout(ConstantGloble.CONNECTION_TIME_OUT);
			conn.setReadTimeout(ConstantGloble.SOCKET_TIME_OUT);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType + "; charset="
					+ ConstantGloble.CONTENT_CHARSET);
			conn.setRequestProperty(ConstantGloble.USER_AGENT, ConstantGloble.APP_USER_AGENT_PREFIX
					+ "/" + ConstantGloble.VERSION + " (" + ConstantGloble.APP_OS + ")");
			String cookie = getCookie();
			if (cookie != null) {
				conn.setRequestProperty(ConstantGloble.COOKIE, cookie);
			}
			byte[] bytes = data.getBytes(ConstantGloble.CONTENT_CHARSET);
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			code = conn.getResponseCode();
			saveCookie(conn);
			if (code == HttpURLConnection.HTTP_OK) {
				content = read(conn.getInputStream());
			}
		} catch (Exception e) {
			// 连接超时,无网络等异常情况
			LogGloble.w(TAG, "http request failed: " + url, e);
			code = HTTP_CODE_NO_RESPONSE;
			content = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (flag && act != null) {
				dismissProgress(act);
			}
		}
		if (cancelled) {
			return null;
		}
		result.put(ConstantGloble.HTTP_RESPOSE_CODE, Integer.valueOf(code));
		result.put(ConstantGloble.HTTP_RESPOSE_CONTENT, content);
		return result;
	}

	/**
	 * 返回文本转为BiiResponse；不是完整的Bii返回报文时为null
	 */
	private BiiResponse toBiiResponse(String text) {
		try {
			BiiResponse res = JSON.parseObject(text, BiiResponse.class);
			List<BiiResponseBody> bodys = res == null ? null : res.getResponse();
			if (bodys == null || bodys.isEmpty()) {
				LogGloble.w(TAG, "no response body: " + text);
				return null;
			}
			for (BiiResponseBody body : bodys) {
				if (body == null || body.getStatus() == null
						|| (!"01".equals(body.getStatus()) && body.getError() == null)) {
					LogGloble.w(TAG, "bad response body: " + text);
					return null;
				}
			}
			return res;
		} catch (Exception e) {
			LogGloble.w(TAG, "response is not a bii response", e);
			return null;
		}
	}

	/**
	 * Map转为表单：null为空串，Map和List转为JSON，其他取String.valueOf
	 */
	@SuppressWarnings("rawtypes")
	private String toForm(Map body) {
		StringBuilder sb = new StringBuilder();
		if (body == null) {
			return "";
		}
		try {
			for (Object o : body.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				Object value = entry.getValue();
				String text;
				if (value == null) {
					text = "";
				} else if (value instanceof Map || value instanceof List) {
					text = JSON.toJSONString(value);
				} else {
					text = String.valueOf(value);
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), ConstantGloble.CONTENT_CHARSET))
						.append('=')
						.append(URLEncoder.encode(text, ConstantGloble.CONTENT_CHARSET));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private String read(InputStream in) throws java.io.IOException {
		Reader reader = new InputStreamReader(in, ConstantGloble.CONTENT_CHARSET);
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[ConstantGloble.SOCKET_BUFFER_SIZE];
		int n;
		try {
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * 两个BaseControler的cookie都由本类写入，登出时各自清空；任一处已清空则不再带回
	 */
	private static String getCookie() {
		String cookie = com.brinolin.abc.controler.BaseControler.cookie;
		if (cookie == null || cookie.length() == 0
				|| !cookie.equals(com.brinolin.abc.view.app.BaseControler.cookie)) {
			return null;
		}
		return cookie;
	}

	/**
	 * 保存服务器返回的Set-Cookie(只取name=value部分)
	 */
	private static void saveCookie(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!SET_COOKIE.equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String value : header.getValue()) {
				String pair = value.split(";", 2)[0].trim();
				if (pair.length() > 0) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(pair);
				}
			}
		}
		if (sb.length() > 0) {
			String merged = mergeCookie(getCookie(), sb.toString());
			com.brinolin.abc.controler.BaseControler.cookie = merged;
			com.brinolin.abc.view.app.BaseControler.cookie = merged;
		}
	}

	/**
	 * 合并已有cookie与新返回的cookie，同名的以新值为准
	 */
	private static String mergeCookie(String old, String added) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (String s : ((old == null ? "" : old + "; ") + added).split(";")) {
			String pair = s.trim();
			if (pair.length() > 0) {
				pairs.put(pair.split("=", 2)[0].trim(), pair);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String pair : pairs.values()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(pair);
		}
		return sb.toString();
	}

	/**
	 * 在UI线程中显示加载对话框，用户按返回键取消时本次请求结果作废
	 */
	private void showProgress(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (act.isFinishing()) {
					return;
				}
				progressDialog = new CustomProgressDialog(act);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancelled = true;
					}
				});
				progressDialog.show();
			}
		});
	}

	private void dismissProgress(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing() && !act.isFinishing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		});
	}
}
