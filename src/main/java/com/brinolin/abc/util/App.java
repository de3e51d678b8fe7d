package com.brinolin.abc.util;

import java.util.List;

/**
 * 应用商店中的插件：目录信息加本地下载/安装状态，由 AppDao 存入 app 表
 */
public class App {

	private String id;
	private String name;
	/** 图标地址 */
	private String iconURI;
	/** 简介 */
	private String synopsis;
	/** 适用的支行 */
	private List<String> branchNameList;
	/** 已添加的支行，逗号分隔 */
	private String allbranch;
	/** "0" 网页应用，"2" 本地安装包，其它为下载解压的应用 */
	private String type;
	private String version;
	/** "0" 未下载，"1" 下载中，"2" 暂停，"3" 已下载 */
	private String status;
	/** 下载进度 0-100 */
	private int progress;
	/** 打开路径，长度小于 2 表示尚不能打开 */
	private String openPath = "";
	private String downloadPath;
	/** 安装包在 SD 卡上的路径 */
	private String installationPath;
	private String appPackage;
	private String appEntrance;
	/** 有新版本 */
	private boolean update;
	/** 须先强制更新 */
	private boolean forceUpdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconURI() {
		return iconURI;
	}

	public void setIconURI(String iconURI) {
		this.iconURI = iconURI;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public List<String> getBranchNameList() {
		return branchNameList;
	}

	public void setBranchNameList(List<String> branchNameList) {
		this.branchNameList = branchNameList;
	}

	public String getAllbranch() {
		return allbranch;
	}

	public void setAllbranch(String allbranch) {
		this.allbranch = allbranch;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getOpenPath() {
		return openPath;
	}

	public void setOpenPath(String openPath) {
		this.openPath = openPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getInstallationPath() {
		return installationPath;
	}

	public void setInstallationPath(String installationPath) {
		this.installationPath = installationPath;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppEntrance() {
		return appEntrance;
	}

	public void setAppEntrance(String appEntrance) {
		this.appEntrance = appEntrance;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
