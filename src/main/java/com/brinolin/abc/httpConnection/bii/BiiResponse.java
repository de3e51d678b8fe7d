package com.brinolin.abc.httpConnection.bii;

import java.util.List;

/**
 * Bii返回报文：返回体列表，与请求体一一对应
 */
public class BiiResponse {
	private List<BiiResponseBody> response;

	public List<BiiResponseBody> getResponse() {
		return response;
	}

	public void setResponse(List<BiiResponseBody> response) {
		this.response = response;
	}
}
