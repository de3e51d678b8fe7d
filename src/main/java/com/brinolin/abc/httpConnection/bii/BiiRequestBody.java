package com.brinolin.abc.httpConnection.bii;

import java.util.Map;

/**
 * Bii请求体：一个交易（方法名、参数、会话ID）
 */
@SuppressWarnings("rawtypes")
public class BiiRequestBody {
	private String method;
	private Map params;
	private String conversationId;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
}
