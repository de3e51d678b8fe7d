package com.brinolin.abc.controler;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.download.Async;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.util.App;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.AppActivity;
import com.brinolin.abc.view.app.AppDetailActivity;
import com.brinolin.abc.view.app.AppListActivity;
import com.brinolin.abc.view.app.BaseControler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * <p>
 * Title: AppControler
 * </p>
 * <p>
 * Description: E用汇 控制层（MainActivity 第4页，应用列表、应用详情、应用下载）
 * </p>
 */
public class AppControler extends BaseControler {
	private static AppControler ac;
	/** 当前详情页的应用id */
	private String detailId;
	private App mApp = null;

	private AppControler() {
	}

	public static AppControler getInstance() {
		if (ac == null) {
			ac = new AppControler();
		}
		return ac;
	}

	@Override
	public void responseUIChange(View v) {
	}

	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexpList) {
		return false;
	}

	@Override
	public void getData(int dataId, Object vData) {
	}

	/**
	 * 加载界面
	 */
	@Override
	public void loadView(int stateId, Object data) {
		View view = null;
		switch (stateId) {
		case ConstantGloble.APP:
			view = AppActivity.getInstance().loadView(data);
			break;
		default:
			break;
		}
		MainActivity.getInstance().setView(view, ConstantGloble.APP);
	}

	/**
	 * act跳转
	 */
	@Override
	public void change(int stateId, Object obj) {
		switch (stateId) {
		case ConstantGloble.APPLIST:
			Intent listIntent = new Intent(MainActivity.getInstance(), AppListActivity.class);
			MainActivity.getInstance().startActivity(listIntent);
			break;
		case ConstantGloble.APP_GRUND_DETAIL:
			Intent detailIntent = new Intent(MainActivity.getInstance(), AppDetailActivity.class);
			MainActivity.getInstance().startActivity(detailIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 应用大厅列表接口的请求
	 */
	public void sendReqAppGroundList(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("appSearch");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/appSearch.json", "post", request,
				"sendReqAppGroundListCallback", "requestErrorCallback");
	}

	/**
	 * 应用大厅列表接口的回调：列表存入DataCenter后打开应用列表页
	 */
	public void sendReqAppGroundListCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray contentList = (JSONArray) result.get("contentList");
		for (int i = 0; i < contentList.size(); i++) {
			addApp((Map<String, Object>) contentList.get(i));
		}
		DataCenter.getInstance().setHotList(contentList);
		change(ConstantGloble.APPLIST, contentList);
	}

	/**
	 * 应用详情接口
	 */
	public void sendReqAppDetail(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("getAppDetail");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/getAppDetail.json", "post", request,
				"sendReqAppDetailCallback", "requestErrorCallback");
	}

	/**
	 * 应用详情接口的回调：详情存入DataCenter后打开应用详情页
	 */
	public void sendReqAppDetailCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		if (result == null) {
			Toast.makeText(MainActivity.getInstance(), "很抱歉，该应用无法为您服务", Toast.LENGTH_LONG).show();
			return;
		}
		addApp(result);
		detailId = String.valueOf(result.get("id"));
		DataCenter.getInstance().setAppdetailsList(result);
		change(ConstantGloble.APP_GRUND_DETAIL, result);
	}

	/**
	 * 未在应用表中的应用以未下载状态加入
	 */
	private void addApp(Map<String, Object> map) {
		Map<String, App> appMap = DataCenter.getInstance().getAppMap();
		String id = String.valueOf(map.get("id"));
		if (appMap.get(id) == null) {
			App app = new App();
			app.setId(id);
			app.setIconURI("http://appstore.example/store/" + map.get("iconUrl"));
			app.setSynopsis((String) map.get("synopsis"));
			app.setName((String) map.get("name"));
			app.setBranchNameList((List<String>) map.get("branchNameList"));
			app.setStatus("0");
			appMap.put(id, app);
		}
		DataCenter.getInstance().setAppMap(appMap);
	}

	/**
	 * 下载应用路径接口
	 */
	public void SenqReqForDownloadPath(Map<String, String> map) {
		mApp = DataCenter.getInstance().getAppMap().get(String.valueOf(map.get("id")));
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("downloadApp");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/downloadApp.json", "post", request,
				"SenqReqForDownloadPathCallback", "SenqReqForDownloadPathErrorCallback");
	}

	public void SenqReqForDownloadPathErrorCallback(int code) {
		mApp.setStatus("0");
		ShowView.showDialog("通讯失败，请稍后重试", act);
		update(mApp);
	}

	/**
	 * 下载应用路径接口的回调：网页应用直接可用，原生应用已安装时直接打开，其余下载
	 */
	public void SenqReqForDownloadPathCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		String id = String.valueOf(result.get("id"));
		String uri = (String) result.get("url");
		App app = DataCenter.getInstance().getAppMap().get(id);
		if (uri == null || "".equals(uri)) {
			Toast.makeText(MainActivity.getInstance(), "应用下载地址有误，请重新上传！", Toast.LENGTH_LONG).show();
			app.setStatus("0");
			update(app);
			return;
		}
		String typeId = String.valueOf(result.get("typeId"));
		app.setType(typeId);
		app.setVersion(String.valueOf(result.get("version")));
		app.setBranchNameList((List<String>) result.get("branchNameList"));
		if ("0".equals(typeId)) {
			app.setOpenPath(uri);
			Async.complete(app);
			return;
		}
		if ("2".equals(typeId)) {
			String packageName = (String) result.get("appPackage");
			String appEntranceName = (String) result.get("appEntrance");
			if (packageName == null || appEntranceName == null
					|| "".equals(packageName) || "".equals(appEntranceName)) {
				Toast.makeText(MainActivity.getInstance(), "原生应用上传有误，请重新上传！", Toast.LENGTH_LONG).show();
				app.setStatus("0");
				update(app);
				return;
			}
			app.setAppPackage(packageName);
			app.setAppEntrance(appEntranceName);
			PackageManager pm = MainActivity.getInstance().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				// 已安装，直接打开
				Async.complete(app);
				MainActivity.getInstance().startActivity(intent);
				return;
			}
		}
		app.setDownloadPath(uri);
		String[] params = new String[0];
		if ("2".equals(typeId)) {
			String fileName = ConstantGloble.SDCARDDOWNLOADPATH + id + "/"
					+ uri.substring(uri.lastIndexOf("/") + 1);
			app.setInstallationPath(fileName);
			params = new String[] { fileName };
		}
		Async asyncTask = new Async();
		Map<String, Async> task = new Hashtable<String, Async>();
		task.put(id, asyncTask);
		DataCenter.listTask.add(task);
		asyncTask.setId(id);
		asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), params);
	}

	/**
	 * 下载状态改变后刷新应用列表页，下载完成时刷新该应用的详情页
	 */
	public void update(App app) {
		if (act instanceof AppListActivity) {
			((AppListActivity) act).dataChange();
		}
		if ("3".equals(app.getStatus()) && app.getId().equals(detailId)) {
			AppDetailActivity.getIntance().getOk();
		}
	}
}
