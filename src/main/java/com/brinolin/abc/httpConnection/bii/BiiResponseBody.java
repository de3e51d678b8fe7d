package com.brinolin.abc.httpConnection.bii;

/**
 * Bii返回体：状态（01代表成功）、结果、错误信息
 */
public class BiiResponseBody {
	private String status;
	private Object result;
	private BiiError error;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public BiiError getError() {
		return error;
	}

	public void setError(BiiError error) {
		this.error = error;
	}
}
