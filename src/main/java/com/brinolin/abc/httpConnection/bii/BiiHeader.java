package com.brinolin.abc.httpConnection.bii;

import com.brinolin.abc.globle.ConstantGloble;

/**
 * Bii报文头，调用方只new出来，内容全部取默认值
 */
public class BiiHeader {
	/** 客户端标识 */
	private String agent = ConstantGloble.APP_USER_AGENT_PREFIX;
	/** 应用程序的OS环境 */
	private String device = ConstantGloble.APP_OS;
	/** 应用版本 */
	private String version = ConstantGloble.VERSION;
	/** 客户端的语言 */
	private String local = ConstantGloble.DEFAULT_LOCAL;

	public String getAgent() {
		return agent;
	}

	public String getDevice() {
		return device;
	}

	public String getVersion() {
		return version;
	}

	public String getLocal() {
		return local;
	}
}
