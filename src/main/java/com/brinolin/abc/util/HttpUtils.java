package com.brinolin.abc.util;

import com.brinolin.abc.globle.ConstantGloble;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class HttpUtils {

	/** 以 GET 打开 url 的输入流；失败时返回 null */
	public static InputStream getStreamFromURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(ConstantGloble.CONNECTION_TIME_OUT);
			conn.setReadTimeout(ConstantGloble.SOCKET_TIME_OUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
