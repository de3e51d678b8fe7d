package com.brinolin.abc.db;

import com.brinolin.abc.util.SlideViewinfo;

/**
 * 推送/系统消息，对应 message 表
 */
public class Message {

	private String msgid;
	private String title;
	private String content;
	/** 消息类型 */
	private String type;
	/** 图片地址 */
	private String url;
	/** 消息时间，列 reviewDate */
	private String time;
	private String branchName;
	/** "0" 已读，其它未读 */
	private String text;
	/** 资源id，列 resourceId */
	private String resourceid;
	/** 按钮名称 */
	private String btnname;
	/** 列表中显示这一行的滑动删除视图 */
	public SlideViewinfo slideView;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getBtnname() {
		return btnname;
	}

	public void setBtnname(String btnname) {
		this.btnname = btnname;
	}
}
