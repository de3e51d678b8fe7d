package com.brinolin.abc.httpConnection.bii;

import java.util.List;

/**
 * Bii请求报文：报文头 + 请求体列表
 */
public class BiiRequest {
	private BiiHeader header;
	private List<BiiRequestBody> request;

	public BiiHeader getHeader() {
		return header;
	}

	public void setHeader(BiiHeader header) {
		this.header = header;
	}

	public List<BiiRequestBody> getRequest() {
		return request;
	}

	public void setRequest(List<BiiRequestBody> request) {
		this.request = request;
	}
}
