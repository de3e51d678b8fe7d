package com.brinolin.abc.db;

/**
 * 使用统计，对应 static 表
 */
public class Static {

	private String key;
	private String id;
	/** 次数 */
	private String count;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
