package com.brinolin.abc.vo;

import com.brinolin.abc.view.widget.SlideViewinfo;

/**
 * 收藏的应用
 */
public class CollectionApp {

	private String id;
	private String appId;
	private String appName;
	/** 图标地址 */
	private String appUrl;
	private String appContent;
	private String type;
	/** 列表中显示这一行的滑动删除视图 */
	public SlideViewinfo slideView;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppContent() {
		return appContent;
	}

	public void setAppContent(String appContent) {
		this.appContent = appContent;
	}

	public void setType(String type) {
		this.type = type;
	}
}
