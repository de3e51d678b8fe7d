/*
 * Builds requests to the app-store server for hot and recommended apps, search, coupons, city
 * location, branches and ads, and turns each reply into shared state in DataCenter and a screen
 * change. Each send method posts a one-body request and names its success and error handlers as
 * strings; those handlers read the first response body, copy or merge its data into DataCenter,
 * and then open an activity through change or reload a view through loadView. On startup-style
 * flows the handlers chain: the city callback requests ads, the ad callback requests the hot list,
 * and the hot-list callback requests the app-ground list or shows the hot home view, depending on
 * DataCenter's isLocal flag. The download-path callback decides per app type whether to record the
 * app as ready, launch an installed package, or start an Async download, and persists the app
 * through AppDao.
 */
package com.brinolin.abc.controler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.download.Async;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.BaseControler;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.BranchListActivity;
import com.brinolin.abc.view.app.hotapp.AppDetailsActivity1;
import com.brinolin.abc.view.app.hotapp.CouponDetailsActivity;
import com.brinolin.abc.view.app.hotapp.HistorySearchActivity;
import com.brinolin.abc.view.app.hotapp.HotAppHome;
import com.brinolin.abc.view.app.hotapp.HotSearchActivity;
import com.brinolin.abc.view.app.hotapp.SearchResultActivity;
import com.brinolin.abc.view.app.myapp.MyAppHome;
import com.brinolin.abc.view.app.myapp.MyStore;
import com.brinolin.abc.view.app.myapp.SystemMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * <p>
 * Title: HotAppControler
 * </p>
 * <p>
 * Description: 热门应用 控制层
 * </p>
 * 
 */
public class HotAppControler extends BaseControler {
	/**
	 * Lazily created single instance, so every caller shares the flag fields, mApp and the last
	 * Async task below.
	 */
	private static HotAppControler hac;
	/**
	 * Per-item result of the duplicate check in sendReqAppGroundListCallback; true means the
	 * item's id matched no key in the shared app map.
	 */
	boolean flag = false;
	/**
	 * Same role as flag, but for sendReqHotRecommendSearchCallback; the two are kept apart so the
	 * two callbacks do not write the same field.
	 */
	boolean flag1 = false;

	private HotAppControler() {
	};

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HotAppControler getInstance() {
		if (hac == null) {
			hac = new HotAppControler();
		}
		return hac;
	}

	/**
	 * 响应按钮方法
	 * 
	 * @param v
	 */
	public void responseUIChange(View v) {

	}

	/**
	 * 界面数据校验方法
	 * 
	 * @param regexpList
	 * @return
	 */
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexpList) {

		return false;
	}

	/**
	 * 查询数据
	 * 
	 * @param dataId
	 * @param vData
	 */
	public void getData(int dataId, Object vData) {
	}

	/**
	 * 加载界面
	 * 
	 * @param stateId
	 */
	public void loadView(int stateId, Object data) {
		// Only state 1 is handled; any other id leaves view null, and that null is still handed to
		// Main for slot 1.
		View view = null;
		switch (stateId) {
		case 1:
			view = HotAppHome.getInstance().loadView(data);
			break;
		default:
			break;
		}
		Main.getInstance().setView(view, 1);
	}

	/**
	 * act跳转
	 * 
	 * @param stateId
	 * @param obj
	 */
	public void change(int stateId, Object obj) {
		// Maps a screen id to an activity: 72 branch list, 73 search result, 16 coupon details, 78
		// app details, 79 history search. obj is never read; every callback that calls this stores
		// its data in DataCenter first.
		switch (stateId) {
		case 72:
			Intent  intenttt = new Intent(Main.getInstance(), BranchListActivity.class);
			intenttt.setType("home");
			Main.getInstance().startActivity(intenttt);
			break;
		case 73:
			// Ids 73 and 16 start from act, the activity held by the base controller, while 72, 78
			// and 79 start from Main.
			Intent intent = new Intent(act,
					SearchResultActivity.class);
			act.startActivity(intent);
			break;
		case 16:
			Intent intent1 = new Intent(act,
					CouponDetailsActivity.class);
			act.startActivity(intent1);
			break;

		case 78:
			Intent intentss = new Intent(Main.getInstance(),
					AppDetailsActivity1.class);
			Main.getInstance().startActivity(intentss);
			break;
		case 79:
			Intent hotIntent = new Intent(Main.getInstance(),
					HistorySearchActivity.class);
			Main.getInstance().startActivity(hotIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 热门应用 推荐应用应用 列表接口的请求
	 * 
	 * @param map
	 */
	public void sendReqAppGroundList(Map<String, String> map) {
		// Every request here has the same shape: an empty header and one body carrying the server
		// method name and the caller's params, wrapped in a one-element list.
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("hotRecommendList");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		// The handler names passed as strings match public methods of this class, so renaming a
		// handler means changing the string too.
		requestData("http://appstore.example/LLBTMPA/hotRecommendList.json", "post",
				request, "sendReqAppGroundListCallback",
				"requestErrorCallback");
	}

	/**
	 * 热门应用 推荐应用应用 列表接口的回调
	 * 
	 * @param data
	 */
	public void sendReqAppGroundListCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		// Only the first response body is read; an empty response list would throw here.
		BiiResponseBody resBody = resBodys.get(0);
		JSONArray array = (JSONArray) resBody.getResult();
		Map<String, Object> allmap = new HashMap<String, Object>();
		Map<String, App> mmap = new HashMap<String, App>();
		// Starts from a copy of the shared app map, so every app already known keeps its existing
		// App object and status.
		for (String key : DataCenter.getInstance().getAppMap().keySet()) {
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
		for (int i = 0; i < array.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) array.get(i);
			// With an empty shared map every item in the reply is added; otherwise an item is
			// skipped when its id is already a key there.
			if (DataCenter.getInstance().getAppMap().isEmpty()
					|| DataCenter.getInstance().getAppMap().size() == 0) {
			} else {
				// Each pass assigns flag at least once, so a value left by an earlier item or call
				// never decides the current one. Ids are compared as strings, e.g. numeric id 7
				// matches key "7".
				for (String key : DataCenter.getInstance().getAppMap().keySet()) {
					if (key != null && key.equals(String.valueOf(map.get("id")))) {
						flag = false;
						break;
					} else {
						flag = true;
					}
				}
				// The check reads the shared map, not mmap, so an id that appears twice in one
				// reply is added twice and the later item wins.
				if (!flag) {
					continue;
				}
			}
			App app = new App();
			app.setId(String.valueOf(map.get("id")));
			app.setBranchNameList((List<String>) map.get("branchNameList"));
			// The server returns a relative icon path, which is appended to the fixed server base.
			app.setIconURI("http://appstore.example/LLBTMPA/"
					+ ((String) map.get("iconUrl")));
			app.setSynopsis((String) map.get("synopsis"));
			app.setName((String) map.get("name"));
			// Newly listed apps start with status "0"; the download paths below set other values.
			app.setStatus("0");
			mmap.put(String.valueOf(map.get("id")), app);

		}
		// The merged map and the raw array both replace what DataCenter held before.
		DataCenter.getInstance().setAppMap(mmap);
		DataCenter.getInstance().setHotList(array);
		// If isLocal is set, the next step of the startup chain requests the first app-ground
		// page; otherwise the hot home view is loaded from the data just stored.
		if (DataCenter.getInstance().isLocal()) {
			DataCenter.getInstance().setAppgroundMore(true);
			Map<String, String> appmap = new HashMap<String, String>();
			appmap.put("keyword", "");
			appmap.put("startPosition", "0");
			// The first page is requested: start at record 0, 20 records, empty keyword, channel
			// "1".
			appmap.put("numberOfRecords", "20");
			appmap.put("channelId", "1");
			SharedPreferences branch = Main.getInstance().getSharedPreferences("branch",
					Context.MODE_PRIVATE);
			// The branch id comes from the "branch" preferences, falling back to "1" when none was
			// saved.
			appmap.put("branchId", branch.getString("branchID", "1"));
			AppGroundControler.getInstance().sendReqAppGroundList(appmap);
		} else {
			// 切换数据
			loadView(1, null);
		}
	}

	/**
	 * 热门推荐搜索
	 * 
	 * @param map
	 */
	public void sendReqHotRecommendSearch(Map<String, String> map) {
		// Sends the same appSearch method as sendReqAppSearch but routes the reply to a different
		// handler, which merges results into the app map.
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
				"sendReqHotRecommendSearchCallback", "requestErrorCallback");
	}

	/**
	 * 热门推荐搜索
	 * 
	 * @param data
	 */
	public void sendReqHotRecommendSearchCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Unlike the hot list, this reply is an object whose contentList holds the items.
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray contentList = (JSONArray) result.get("contentList");
		Map<String, Object> allmap = new HashMap<String, Object>();
		Map<String, App> mmap = new HashMap<String, App>();
		for (String key : DataCenter.getInstance().getAppMap().keySet()) {
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
		for (int i = 0; i < contentList.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) contentList.get(i);
			// Same skip rule as in sendReqAppGroundListCallback: with a non-empty shared map an
			// item is added only when its id matches no key there.
			if (DataCenter.getInstance().getAppMap().isEmpty()
					|| DataCenter.getInstance().getAppMap().size() == 0) {
			} else {
				for (String key : DataCenter.getInstance().getAppMap().keySet()) {
					if (key != null && key.equals(String.valueOf(map.get("id")))) {
						flag1 = false;
						break;
					} else {
						flag1 = true;
					}
				}

				if (!flag1) {
					continue;
				}
			}
			App app = new App();
			app.setId(String.valueOf(map.get("id")));
			app.setIconURI("http://appstore.example/LLBTMPA/"
					+ ((String) map.get("iconUrl")));
			app.setSynopsis((String) map.get("synopsis"));
			app.setBranchNameList((List<String>) map.get("branchNameList"));
			app.setName((String) map.get("name"));
			app.setStatus("0");
			mmap.put(String.valueOf(map.get("id")), app);
		}
		DataCenter.getInstance().setAppMap(mmap);
		// All of contentList is stored, including items whose ids were already known and were
		// therefore not rebuilt.
		DataCenter.getInstance().setAllApp(contentList);// 保存的是所有的热门推荐Apptogo
		// An empty result returns from the hot search screen rather than opening an empty result
		// list.
		if (contentList.size() == 0) {
			HotSearchActivity.getInstance().back();
		} else {
			change(73, result);
		}
	}

	/**
	 * 搜索优惠券接口
	 * 
	 * @param map
	 */
	public void sendReqCouponSearch(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("couponSearch");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/couponSearch.json", "post", request,
				"sendReqCouponSearchCallback", "requestErrorCallback");
	}

	/**
	 * 搜索优惠券接口
	 * 
	 * @param data
	 */

	public void sendReqCouponSearchCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray arr = (JSONArray) result.get("contentList");
		// totalRecords is read through its string form, so a missing value becomes "null" and
		// parseInt throws.
		DataCenter.getInstance().setCoutotalRecords(
				Integer.parseInt(result.get("totalRecords") + ""));
		// With isCoupMore set, the reply goes to setPreList and opens the result screen, or goes
		// back when empty; otherwise a non-empty page goes to setPreMoreList and the already open
		// result screen rebuilds its list.
		if (DataCenter.getInstance().isCoupMore()) {
			DataCenter.getInstance().setPreList(arr);
			if (arr.size() == 0) {
				HistorySearchActivity.getInstance().back();
			} else {
				change(73, result);
			}
		} else {
			if (arr.size() != 0) {
				DataCenter.getInstance().setPreMoreList(arr);
				SearchResultActivity.getInstance().initList();
			}
		}
	}

	/**
	 * 应用搜索接口
	 * 
	 * @param map
	 */
	public void sendReqAppSearch(Map<String, String> map) {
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
				"sendReqAppSearchCallback", "requestErrorCallback");
	}

	/**
	 * 应用搜索接口
	 * 
	 * @param data
	 */
	public void sendReqAppSearchCallback(Object data) {
		// Handles its reply the same way as sendReqCouponSearchCallback and writes the same
		// DataCenter fields.
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray arr = (JSONArray) result.get("contentList");
		DataCenter.getInstance().setCoutotalRecords(
				Integer.parseInt(result.get("totalRecords") + ""));
		if (DataCenter.getInstance().isCoupMore()) {
			DataCenter.getInstance().setPreList(arr);
			if (arr.size() == 0) {
				HistorySearchActivity.getInstance().back();
			} else {
				change(73, result);
			}
		} else {
			if (arr.size() != 0) {
				DataCenter.getInstance().setPreMoreList(arr);
				SearchResultActivity.getInstance().initList();
			}
		}
	}

	/**
	 * 请求更多热门应用搜索列表接口
	 * 
	 * @param map
	 */
	public void sendReqHotResultList(Map<String, String> map) {
		// Posts the same hotRecommendList method as sendReqAppGroundList; only the handler
		// differs.
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("hotRecommendList");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/hotRecommendList.json", "post",
				request, "sendReqHotResultListCallback",
				"requestErrorCallback");
	}

	/**
	 * 热门应用 推荐应用应用 列表接口的回调
	 * 
	 * @param data
	 */
	public void sendReqHotResultListCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		JSONArray array = (JSONArray) resBody.getResult();
		Map<String, Object> allmap = new HashMap<String, Object>();
		Map<String, App> mmap = new HashMap<String, App>();
		for (String key : DataCenter.getInstance().getAppMap().keySet()) {
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
		for (int i = 0; i < array.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) array.get(i);
			// With an empty shared map every item is added directly below.
			if (DataCenter.getInstance().getAppMap().isEmpty()
					|| DataCenter.getInstance().getAppMap().size() == 0) {
			} else {
				// The first pass either finds the id already in mmap or adds it, after which every
				// further pass finds it, so the item ends up added once only if it was absent.
				for (String key : DataCenter.getInstance().getAppMap().keySet()) {
					if (mmap.containsKey(String.valueOf(map.get("id")))) {
						continue;
					} else {
						App app = new App();
						app.setId(String.valueOf(map.get("id")));
						app.setIconURI("http://appstore.example/LLBTMPA/"
								+ ((String) map.get("iconUrl")));
						app.setSynopsis((String) map.get("synopsis"));
						app.setBranchNameList((List<String>) map
								.get("branchNameList"));
						app.setName((String) map.get("name"));
						app.setStatus("0");
						mmap.put(String.valueOf(map.get("id")), app);
					}
				}
				// Skips the direct add below, since the loop above already handled this item.
				continue;
			}
			App app = new App();
			app.setId(String.valueOf(map.get("id")));
			app.setIconURI("http://appstore.example/LLBTMPA/"
					+ ((String) map.get("iconUrl")));
			app.setSynopsis((String) map.get("synopsis"));
			app.setName((String) map.get("name"));
			app.setBranchNameList((List<String>) map.get("branchNameList"));
			app.setStatus("0");
			mmap.put(String.valueOf(map.get("id")), app);
		}

		DataCenter.getInstance().setAppMap(mmap);

		// The raw array is stored as the hot search result before the result screen is opened.
		DataCenter.getInstance().setHotSearchResult(array);

		HotAppControler.getInstance().change(73, array);
	}

	/**
	 * 应用详情接口
	 * 
	 * @param map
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
	 * 应用详情接口
	 * 
	 * @param data
	 */
	public void sendReqAppDetailCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// 存放从服务器请求来的数据
		DataCenter.getInstance().setAppdetailsList(result);
		HotAppControler.getInstance().change(78,
				result);
	}

	/**
	 * Locale接口
	 * 
	 * @param map
	 */
	public void sendReqCityCode(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		// Sends the caller's params to the locate method; the reply fills the "city" preferences.
		requestBody.setMethod("locate");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/locate.json", "post", request,
				"sendReqCityCodeCallback", "requestErrorCallback");
	}

	/**
	 * Locale接口
	 * 
	 * @param data
	 */
	public void sendReqCityCodeCallback(Object data) {

		BiiResponse res = (BiiResponse) data;

		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// id goes through String.valueOf, so a numeric id becomes its text and a missing one
		// becomes "null".
		String id = String.valueOf(result.get("id"));
		// branchName and regionId are cast, so they must arrive as strings or null.
		String branchName = (String) result.get("branchName");
		String regionId = (String) result.get("regionId");
		DataCenter.getInstance().setCityMap(result);
		SharedPreferences share = Main.getInstance().getSharedPreferences("city",
				Context.MODE_PRIVATE);
		DataCenter.getInstance().setCityMap(result);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("id", id);
		edit.putString("branchName", branchName);
		edit.putString("regionId", regionId);
		// commit writes the preferences synchronously, so SendLocalize can read the saved id right
		// away.
		edit.commit();

		// If isLocal is set, the "welcome" preferences get local = true and the ad list is
		// requested with no params, which starts the chain into the hot list; otherwise Main shows
		// its city prompt.
		if (DataCenter.getInstance().isLocal()) {
			SharedPreferences sp = Main.getInstance().getSharedPreferences(
					"welcome", Context.MODE_PRIVATE);
			sp.edit().putBoolean("local", true).commit();
			HotAppControler.getInstance().SendAdList(null);
		} else {
			Main.getInstance().makeCityAlert();
		}
	}

	/**
	 * 获取分行列表接口
	 * 
	 */
	public void SenqRedBranchList(Map<String, String> map) {

		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("getBranchList");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		// The map argument is ignored; the branch list request always goes out with null params.
		requestBody.setParams(null);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/getBranchList.json", "post", request,
				"SenqReqBranchListCallback", "requestErrorCallback");
	}

	/**
	 * 获取分行列表接口
	 * 
	 */
	public void SenqReqBranchListCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> allmap = (Map<String, Object>) resBody
				.getResult();
		List<Map<String, Object>> list = (List<Map<String, Object>>) allmap
				.get("branchList");
		// The branch list is stored before screen 72 opens.
		DataCenter.getInstance().setBranchList(list);
		HotAppControler.getInstance().change(72,
				list);
	}

	/**
	 * 定位所在分行接口
	 * 
	 */
	public void SendReqLocateBranch(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		// The map argument is ignored; the request always sends a fixed province value and an
		// empty city.
		Map<String, String> map1 = new HashMap<>();
		map1.put("province", "guangdong");
		map1.put("city", "");
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("locateBranch");
		requestBody.setParams(map1);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/locateBranch.json", "post", request,
				"SendReqLocateBranchCallback", "requestErrorCallback");
	}

	/**
	 * 定位所在分行接口
	 * 
	 */
	public void SendReqLocateBranchCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> map = (Map<String, Object>) resBody.getResult();
	}

	/**
	 * 下载应用路径接口
	 * 
	 */
	public void SenqReqForDownloadPath(Map<String, String> map) {

		// Remembers the app being downloaded so the error handler can reset it; only the most
		// recent request's app is held.
		mApp = DataCenter.getInstance().getAppMap()
				.get(String.valueOf(map.get("id")));

		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("downloadApp");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		// Uses its own error handler instead of requestErrorCallback so the app's status can be
		// put back.
		requestData("http://appstore.example/LLBTMPA/downloadApp.json", "post", request,
				"SenqReqForDownloadPathCallback",
				"SenqReqForDownloadPathErrorCallback");
	}

	private App mApp = null;

	/**
	 * Resets the remembered app to status "0", shows a retry dialog on act, and refreshes the
	 * page. It relies on SenqReqForDownloadPath having set mApp first.
	 */
	public void SenqReqForDownloadPathErrorCallback(int code) {
		mApp.setStatus("0");
		ShowView.showDialog("通讯失败，请稍后重试", act);
		Utils.refreshPage();
	}

	/**
	 * 应用详情页hot search list 推荐与热门搜索列表，历史记录列表。
	 */
	public void SendReqHotSearchListForApp(Map<String, String> map) {

		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("getSearchWords");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		// The map argument is ignored; search words are requested with null params.
		requestBody.setParams(null);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/getSearchWords.json",
				"post", request, "SendReqHotSearchListForAppCallback",
				"requestErrorCallback");
	}

	/**
	 * 应用详情页hot search list 回调处理
	 */
	public void SendReqHotSearchListForAppCallback(Object date) {
		BiiResponse res = (BiiResponse) date;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		JSONArray map = (JSONArray) resBody.getResult();
		// Stores the word list before opening the history search screen.
		DataCenter.getInstance().setHotWordList(map);
		HotAppControler.getInstance().change(79, map);
	}

	/**
	 * Hold the most recently started download task and its one-entry id-to-task map; each new
	 * download replaces both, while DataCenter.listTask keeps every map added.
	 */
	Async asyncTask = null;
	Map<String, Async> map = null;

	/**
	 * 下载应用路径接口
	 * 
	 */
	public void SenqReqForDownloadPathCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// appMap is DataCenter's own map; the app is put back into it on the paths that fall
		// through to the end.
		Map<String, App> appMap = DataCenter.getInstance().getAppMap();
		String uri = (String) result.get("url");
		// The app must already be in the shared map under the reply's id; the branches below
		// change that object in place.
		App app = DataCenter.getInstance().getAppMap()
				.get(String.valueOf(result.get("id")));
		// A null or empty url skips every branch and only resets the app to status "0" with a
		// toast.
		if (!("".equals(uri)) && null != uri) {

			app.setType(String.valueOf(result.get("typeId")));
			app.setVersion(String.valueOf(result.get("version")));
			app.setBranchNameList((List<String>) (result.get("branchNameList")));
			Log.d("lst", "uri = " + uri + "id = "
					+ String.valueOf(result.get("id")) + "typeid = "
					+ String.valueOf(result.get("typeId")));
			// typeId "0" needs no download: the url is kept as the open path and the app is
			// recorded as ready at once.
			if (String.valueOf(result.get("typeId")).equals("0")) {
				app.setOpenPath(uri);
				// Adds each of the app's branch names to DataCenter's city list once, keeping the
				// list's order; names already there are skipped.
				List<String> list = DataCenter.getInstance().getCity();
				for (int i = 0; i < app.getBranchNameList().size(); i++) {
					if (!list.contains(app.getBranchNameList().get(i))) {
						list.add(app.getBranchNameList().get(i));
					}
				}
				DataCenter.getInstance().setCity(list);
				// downloadingmap keys lists of apps by branch name; a name seen for the first time
				// gets a new list, otherwise the app is appended to that name's list.
				for (int i = 0; i < app.getBranchNameList().size(); i++) {
					if (DataCenter.getInstance().downloadingmap.get(app
							.getBranchNameList().get(i)) == null) {
						List<App> av = new ArrayList<App>();
						av.add(app);
						DataCenter.getInstance().downloadingmap.put(
								app.getBranchNameList().get(i), av);
					} else {
						DataCenter.getInstance().downloadingmap.get(app
								.getBranchNameList().get(i)).add(app);
						DataCenter.getInstance().downloadingmap
								.put(app.getBranchNameList().get(i),
										DataCenter.getInstance().downloadingmap
												.get(app.getBranchNameList()
														.get(i)));
					}
				}
				// Marks the app as status "3", progress 100, with both update flags cleared.
				app.setStatus("3");
				app.setProgress(100);
				app.setForceUpdate(false);
				app.setUpdate(false);
				// Joins the branch names with commas, e.g. ["A", "B", "C"] gives "A,B,C"; an empty
				// list gives "".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < app.getBranchNameList().size(); i++) {
					if (i != app.getBranchNameList().size() - 1) {
						sb.append(app.getBranchNameList().get(i) + ",");

					} else {
						sb.append(app.getBranchNameList().get(i));
					}
				}
				String all = sb.toString();
				app.setAllbranch(all);
				// AppDao gets Main as its context before the app is written.
				AppDao.getInstance().setContext(Main.getInstance());
				AppDao.getInstance().addOneApp(app);
				Utils.refreshPage();
			} else if (String.valueOf(result.get("typeId")).equals("2")) {
				String packageName = (String) result.get("appPackage");
				String appEntranceName = (String) result.get("appEntrance");
				if (packageName == null || appEntranceName == null
						|| "".equals(packageName) || "".equals(appEntranceName)) {
					Toast.makeText(Main.getInstance(), "原生应用上传有误，请重新上传！",
							Toast.LENGTH_LONG).show();
					app.setStatus("0");
					app.setForceUpdate(false);
					app.setUpdate(false);
					Utils.refreshPage();
					return;
				}
				app.setAppPackage(packageName);
				app.setAppEntrance(appEntranceName);
				PackageInfo packageInfo = null;
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which is turned into a null packageInfo here.
				try {
					packageInfo = Main.getInstance().getPackageManager()
							.getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					packageInfo = null;
					e.printStackTrace();
				}
				// Not installed: the package file is downloaded; installed: the app is recorded as
				// ready and launched.
				if (packageInfo == null) {
					app.setDownloadPath(uri);
					// Builds SDCARDDOWNLOADPATH + id + "/" + last url segment, e.g. id 42 and url
					// ".../files/app.apk" give SDCARDDOWNLOADPATH + "42/app.apk".
					String newFilename = ConstantGloble.SDCARDDOWNLOADPATH
							+ result.get("id")
							+ "/"
							+ app.getDownloadPath().substring(
									uri.lastIndexOf("/") + 1);
					// A last segment such as "..", or a path that otherwise resolves outside the
					// download folder, is refused, and the app is reset to status "0".
					if (!isInsideFolder(ConstantGloble.SDCARDDOWNLOADPATH,
							newFilename)) {
						Toast.makeText(Main.getInstance(), "应用下载地址有误，请重新上传！",
								Toast.LENGTH_LONG).show();
						app.setStatus("0");
						Utils.refreshPage();
						return;
					}
					// The task is registered in DataCenter.listTask under the app id before it
					// starts, so it can be looked up by id while running.
					asyncTask = new Async();
					map = new Hashtable<String, Async>();
					map.put(String.valueOf(result.get("id")), asyncTask);
					DataCenter.getInstance().listTask.add(map);
					asyncTask.setId(String.valueOf(result.get("id")));

					app.setInstallationPath(newFilename);
					// On API 11 and later the task runs on a new cached thread pool, so downloads
					// run in parallel rather than waiting for each other; older versions use plain
					// execute.
					if (Build.VERSION.SDK_INT >= 11) {
						asyncTask.executeOnExecutor(
								Executors.newCachedThreadPool(), newFilename);
					} else {
						asyncTask.execute(newFilename);
					}

				} else {
					// Same ready-app recording as the typeId "0" branch, but without setting an
					// open path.
					List<String> list = DataCenter.getInstance().getCity();
					for (int i = 0; i < app.getBranchNameList().size(); i++) {
						if (!list.contains(app.getBranchNameList().get(i))) {
							list.add(app.getBranchNameList().get(i));
						}
					}
					DataCenter.getInstance().setCity(list);
					for (int i = 0; i < app.getBranchNameList().size(); i++) {
						if (DataCenter.getInstance().downloadingmap.get(app
								.getBranchNameList().get(i)) == null) {
							List<App> av = new ArrayList<App>();
							av.add(app);
							DataCenter.getInstance().downloadingmap.put(app
									.getBranchNameList().get(i), av);
						} else {
							DataCenter.getInstance().downloadingmap.get(
									app.getBranchNameList().get(i)).add(app);
							DataCenter.getInstance()
									.downloadingmap
									.put(app.getBranchNameList().get(i),
											DataCenter
													.getInstance().downloadingmap
													.get(app.getBranchNameList()
															.get(i)));
						}
					}
					app.setStatus("3");
					app.setProgress(100);
					app.setForceUpdate(false);
					app.setUpdate(false);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < app.getBranchNameList().size(); i++) {
						if (i != app.getBranchNameList().size() - 1) {
							sb.append(app.getBranchNameList().get(i) + ",");

						} else {
							sb.append(app.getBranchNameList().get(i));
						}
					}
					String all = sb.toString();
					app.setAllbranch(all);
					AppDao.getInstance().setContext(Main.getInstance());
					AppDao.getInstance().addOneApp(app);
					Utils.refreshPage();
					// 直接打开应用处理程序
					appMap.put(String.valueOf(result.get("id")), app);
					// This branch returns early, so it writes the app back into the shared map
					// itself.
					DataCenter.getInstance().setAppMap(appMap);
					PackageManager localPackageManager = Main.getInstance()
							.getPackageManager();
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity; only a toast is shown then.
					Intent intent = localPackageManager
							.getLaunchIntentForPackage(app.getAppPackage());
					if (intent == null) {
						System.out.println("APP not found!");
						Toast.makeText(Main.getInstance(), "原生应用包有误，请重新上传！",
								Toast.LENGTH_LONG).show();

					} else {
						Main.getInstance().startActivity(intent);
					}
					return;
				}
			} else {
				// Any other typeId starts an Async task with the url stored as the download path
				// and no target file; on older API versions an empty string is passed as the
				// argument.
				app.setDownloadPath(uri);
				asyncTask = new Async();
				map = new Hashtable<String, Async>();
				map.put(String.valueOf(result.get("id")), asyncTask);
				DataCenter.getInstance().listTask.add(map);
				asyncTask.setId(String.valueOf(result.get("id")));
				if (Build.VERSION.SDK_INT >= 11) {
					asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
				} else {
					asyncTask.execute("");
				}
			}
			// Runs for typeId "0", for an uninstalled typeId "2" whose path checks pass, and for
			// other types.
			appMap.put(String.valueOf(result.get("id")), app);
			DataCenter.getInstance().setAppMap(appMap);
		} else {
			Toast.makeText(Main.getInstance(), "应用下载地址有误，请重新上传！",
					Toast.LENGTH_LONG).show();
			app.setStatus("0");
			Utils.refreshPage();
		}
	}

	/**
	 * Returns true only when path resolves to a location strictly inside base; an IOException from
	 * resolving either path counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/appsX" from passing as inside
			// "/data/apps".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			// Both sides are canonical, so ".." steps and symbolic links are resolved before the
			// prefix test.
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 广告列表
	 * 
	 * @param map
	 */
	public void SendAdList(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("getAdList");
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		// The city callback passes null here, so the request can go out with null params.
		requestBody.setParams(map);
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/getAdList.json", "post", request,
				"SendAdListCallback", "requestErrorCallback");
	}

	/**
	 * 广告列表
	 * 
	 * @param data
	 */
	public void SendAdListCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> adResult = (Map<String, Object>) resBody
				.getResult();
		JSONArray ja = new JSONArray();
		Map<String, Object> allmap = new HashMap<String, Object>();
		Map<String, Ads> mmap = new HashMap<String, Ads>();
		// The shared ad map is cleared before the reply is read, and the hot ad list is set to
		// null until the new list is stored below.
		DataCenter.getInstance().getAds().clear();
		for (String key : DataCenter.getInstance().getAds().keySet()) {
			mmap.put(key, DataCenter.getInstance().getAds().get(key));
		}
		DataCenter.getInstance().setHotadlist(null);
		List<Ads> list = new ArrayList<Ads>();
		// Each key of the reply names a group of ads; groups whose value is null are skipped.
		Iterator iter = adResult.keySet().iterator();
		while (iter.hasNext()) {
			String key1 = (String) iter.next();

			ja = (JSONArray) adResult.get(key1);
			if (ja == null) {
				continue;
			}
			for (int j = 0; j < ja.size(); j++) {
				Map<String, Object> map = (Map<String, Object>) ja.get(j);
				// This branch builds one Ads object per item and stores it under the item's id.
				if (DataCenter.getInstance().getAds().isEmpty()
						|| DataCenter.getInstance().getAds().size() == 0) {
					Ads ads = new Ads();
					ads.setPosition(String.valueOf(map.get("adPos")));
					ads.setId(String.valueOf(map.get("id")));
					ads.setPictureUrl((String) map.get("pictureUrl"));
					ads.setAdType(String.valueOf(map.get("adType")));
					ads.setResourceStatus(String.valueOf(map
							.get("resourceStatus")));
					// Ads with adType 2 get no button name; adType is parsed through its string
					// form, so a missing value throws.
					if (!((Integer.parseInt(map.get("adType") + "")) == 2)) {
						ads.setButtonName(String.valueOf(map.get("buttonText")));
					}
					ads.setAdContent(String.valueOf(map.get("adcontent")));
					// resourceId is set only when present.
					if (map.get("resourceId") == null) {
					} else {
						ads.setResourceId(String.valueOf(map.get("resourceId")));
					}
					mmap.put(String.valueOf(map.get("id")), ads);
					// Only ads in group "1" also go into the hot ad list.
					if (key1.equals("1")) {
						list.add(ads);
					}
				} else {
					// Used when the shared ad map has entries: here adType is cast instead of
					// converted, and the button name is set only when buttonText is present.
					for (String key : DataCenter.getInstance().getAds().keySet()) {
						if (key != null && key.equals(String.valueOf(map.get("id")))) {
							continue;
						} else {
							Ads ads = new Ads();
							ads.setPosition(String.valueOf(map.get("adPos")));
							ads.setId(String.valueOf(map.get("id")));
							ads.setResourceId(String.valueOf(map
									.get("resourceId")));
							ads.setPictureUrl((String) map.get("pictureUrl"));
							ads.setAdType((String) map.get("adType"));
							ads.setResourceStatus(String.valueOf(map
									.get("resourceStatus")));
							if (map.get("buttonText") != null) {
								ads.setButtonName(String.valueOf(map
										.get("buttonText")));
							}
							ads.setAdContent(String.valueOf(map
									.get("adcontent")));
							mmap.put(String.valueOf(map.get("id")), ads);
							if (key1.equals("1")) {
								list.add(ads);
							}
						}
					}
				}
			}
		}
		// The ads map and hot ad list are replaced before MyAppHome updates its ad images.
		DataCenter.getInstance().setAds(mmap);
		DataCenter.getInstance().setHotadlist(list);
		MyAppHome.getInstance().setAdImg();
		// If isLocal is set, the chain continues with the hot list request (channel "1" and the
		// saved branch id); otherwise it goes straight to the first app-ground page.
		if (DataCenter.getInstance().isLocal()) {
			Map<String, String> hotmap = new HashMap<String, String>();
			hotmap.put("channelId", "1");
			SharedPreferences branch = Main.getInstance().getSharedPreferences("branch",
					Context.MODE_PRIVATE);
			hotmap.put("branchId", branch.getString("branchID", "1"));
			HotAppControler.getInstance().sendReqAppGroundList(hotmap);
		} else {
			DataCenter.getInstance().setAppgroundMore(true);
			Map<String, String> appmap = new HashMap<String, String>();
			appmap.put("keyword", "");
			appmap.put("startPosition", "0");
			appmap.put("numberOfRecords", "20");
			appmap.put("channelId", "1");
			SharedPreferences branch = Main.getInstance().getSharedPreferences("branch",
					Context.MODE_PRIVATE);
			appmap.put("branchId", branch.getString("branchID", "1"));
			AppGroundControler.getInstance().sendReqAppGroundList(appmap);
		}

	}

	/**
	 * 获取本地化提示接口
	 * 
	 * @param map
	 */
	public void SendLocalize(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		Map<String, String> map1 = new HashMap<>();
		// The map argument is ignored; branchId is the city id saved by sendReqCityCodeCallback,
		// or "1" if none was saved.
		map1.put("branchId",
				Main.getInstance().getSharedPreferences("city", Context.MODE_PRIVATE)
						.getString("id", "1"));
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("getLocalize");
		requestBody.setParams(map1);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/getLocalize.json", "post", request,
				"SendLocalizeCallback", "requestErrorCallback");
	}

	/**
	 * 获取本地化提示接口
	 * 
	 */
	public void SendLocalizeCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();

	}

	/**
	 * PURPOSE:获取优惠券详情接口
	 * 
	 * @param map
	 */
	public void SendCouponDetails(Map<String, String> map) {
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("couponDetail");
		requestBody.setParams(map);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(requestBody);
		request.setRequest(list);
		requestData("http://appstore.example/LLBTMPA/couponDetail.json", "post", request,
				"SendCouponDetailsCallback", "requestErrorCallback");
	}

	/**
	 * 
	 * PURPOSE:获取优惠券详情接口
	 * 
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void SendCouponDetailsCallback(Object data) {
		BiiResponse res = (BiiResponse) data;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// A null or empty detail goes back from MyStore when isCouponType is set, otherwise from
		// SystemMessage, and no details screen opens.
		if (result == null || result.size() == 0) {
			if (DataCenter.getInstance().isCouponType()) {
				MyStore.getInstance().back();
			} else {
				SystemMessage.getInstance().back();
			}
		} else {
			// Stores the coupon detail before screen 16 opens.
			DataCenter.getInstance().setCouponList(result);
			change(16, result);
		}
	}
}
