package com.brinolin.abc.httpConnection.bii;

/**
 * Bii错误信息：错误代码和提示信息
 */
public class BiiError {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
