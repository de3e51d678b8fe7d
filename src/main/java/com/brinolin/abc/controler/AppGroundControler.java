/*
 * Drives the app-listing screens. Each sendReq method wraps its parameters in a BiiRequest with
 * one body that names a server method, posts it through the inherited requestData, and names a
 * matching callback by string. Each callback reads the first response body, stores the data in the
 * DataCenter singleton, and then either rebuilds the home view through loadView or opens a screen
 * through change, whose integer codes select the activity. The list, search and detail callbacks
 * also merge received apps into DataCenter's app map, keyed by id string, and
 * sendReqforAppupdateCallback later updates those entries in place. Screens opened this way read
 * their content from DataCenter, so each callback stores its data before calling change.
 */
package com.brinolin.abc.controler;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.util.App;
import com.brinolin.abc.view.app.AdActivity;
import com.brinolin.abc.view.app.BaseControler;
import com.brinolin.abc.view.app.LocateListActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.AppGroundHome;
import com.brinolin.abc.view.app.appground.AppGroundSearchResult;
import com.brinolin.abc.view.app.appground.BranchListActivity;
import com.brinolin.abc.view.app.hotapp.AppDetailsActivity1;
import com.brinolin.abc.view.app.hotapp.CityListActivity;
import com.brinolin.abc.view.app.hotapp.HistorySearchActivity;
import com.brinolin.abc.view.app.hotapp.HotSearchActivity;
import com.brinolin.abc.view.app.hotapp.ProvinceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppGroundControler extends BaseControler  {
	/**
	 * Single shared controller, created on the first getInstance call and reused afterwards. The
	 * private constructor makes every caller go through getInstance.
	 */
	private static AppGroundControler agc = null;

	/**
	 * Set while scanning the stored app map, and ends true only when no stored key equals the
	 * incoming id. Both the app list callback and the app detail callback use it, and each sets it
	 * before reading it whenever the stored map is non-empty.
	 */
	boolean flag = false;
	/**
	 * Same role as flag, used only by the search-result callback.
	 */
	boolean flag11 = false;
	private AppGroundControler() {
	}

	public static AppGroundControler getInstance() {
		if (agc == null) {
			agc = new AppGroundControler();
		}
		return agc;
	}

	@Override
	public void loadView(int state, Object obj) {
		View v = null;
		switch (state) {
		case 0:
			v = AppGroundHome.getInstance().loadView(obj);
			break;
		}
		Main.getInstance().setView(v, 0);
	}

	@Override
	public void responseUIChange(View v) {

	}

	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> reg) {
		return false;
	}

	@Override
	public void responseOnclick(int state, Object data) {
	}

	@Override
	public void getData(int state, Object data) {
	}

	@Override
	public void change(int index, Object data) {
		Intent intent = null;

		switch (index) {

		case 70:

			intent = new Intent(Main.getInstance(), HotSearchActivity.class);
			Main.getInstance().startActivity(intent);
			break;

		case 72:
			intent = new Intent(Main.getInstance(), BranchListActivity.class);
			Main.getInstance().startActivity(intent);
			break;

		case 77:
			intent = new Intent(Main.getInstance(), LocateListActivity.class);
			Main.getInstance().startActivity(intent);
			break;

		case 871:

			intent = new Intent(Main.getInstance(),
					AppGroundSearchResult.class);
			Main.getInstance().startActivity(intent);
			break;

		case 37:

			intent = new Intent(Main.getInstance(), AppDetailsActivity1.class);
			Main.getInstance().startActivity(intent);

			break;

		// Cases 76 and 50 start from the HistorySearchActivity and ProvinceList instances rather
		// than Main, so those screens must already exist when these codes are used.
		case 76:

			intent = new Intent(HistorySearchActivity.getInstance(), ProvinceList.class);
			HistorySearchActivity.getInstance().startActivity(intent);
			break;
		case 50:

			intent = new Intent(ProvinceList.getInstance(), CityListActivity.class);
			ProvinceList.getInstance().startActivity(intent);
			break;

		}
	}
	
	
	/**
	 * APP点联请求列表
	 * @param params
	 */
	public void sendReqAppGroundList(Map<String,String> params){
		BiiHeader head = new BiiHeader();
		
		BiiRequest re = new  BiiRequest();
		
		re.setHeader(head);
		
		BiiRequestBody body = new BiiRequestBody();
		
		body.setMethod("appSearch");
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		
		// The caller's map is sent as the params of the single body, under the server method
		// appSearch.
		body.setParams(params);
		
		bodyList.add(body);
		
		re.setRequest(bodyList);
		
		// The success and error handlers are passed as names. The first string must stay equal to
		// the callback method below.
		requestData("http://appserver.example/LLBTMPA/appSearch.json","post", re,
				"sendReqAppGroundListCallback", "requestErrorCallback");
		
	}
	
	public void sendReqAppGroundListCallback(Object data){
		
		// Only the first response body is read.
		BiiResponse res = (BiiResponse) data;
		
		BiiResponseBody resBody = res.getResponse().get(0);
		
		// A Map result is a page of apps. Anything else clears the load and more flags in
		// DataCenter and rebuilds the home view.
		if(resBody.getResult() instanceof Map<?, ?>){
		
		Map<String,Object> result = (Map<String,Object>)resBody.getResult();
		
		List<Map<String,Object>> contentList = (List<Map<String, Object>>) result.get("contentList");
		
		// totalRecords is turned into text and then parsed, so 25 or "25" both give 25. A missing
		// value gives "null", and parseInt throws NumberFormatException.
		DataCenter.getInstance().setTotalRecords(Integer.parseInt(""+result.get("totalRecords")));
		
		Map<String,Object> map = new HashMap<String,Object>();
		// mmap starts as a copy of the stored entries, so existing App objects keep their status
		// and update flags and only new ids are added.
		Map<String,App> mmap = new HashMap<String,App>();
		for(String key:DataCenter.getInstance().getAppMap().keySet()){
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
			for (int i = 0; i < contentList.size(); i++) {
				map = contentList.get(i);
				// With an empty stored map every item is added without a check. Within one page, a
				// later item with the same id replaces the earlier one in mmap.
				if(DataCenter.getInstance().getAppMap().isEmpty()||DataCenter.getInstance().getAppMap().size()==0){
					App app = new App();
					app.setId(String.valueOf(map.get("id")));
					// The icon address is the server base plus the item's relative iconUrl. A null
					// iconUrl yields a path ending in "null".
					app.setIconURI("http://appserver.example/LLBTMPA/"
							+ (String) map.get("iconUrl"));
					app.setSynopsis((String) map.get("synopsis"));
					app.setName((String) map.get("name"));
					app.setBranchNameList((List<String>)map.get("branchNameList"));
					// New apps always start with status "0".
					app.setStatus("0");
					mmap.put(String.valueOf(map.get("id")), app);
				}else{
					// Example: with stored keys {"3","7"}, incoming id 7 hits "7", sets flag false
					// and stops, so nothing is added. Incoming id 9 leaves flag true after the
					// last key, and a new App is built. Key order does not matter, because a match
					// always breaks with false.
					for(String key:DataCenter.getInstance().getAppMap().keySet()){
						if(key!=null&&key.equals(String.valueOf(map.get("id")))){
							flag=false;
							break;
						}else{
							flag=true;
						}
					}
					if(flag){
						App app = new App();
						app.setId(String.valueOf(map.get("id")));
						app.setBranchNameList((List<String>)map.get("branchNameList"));
						app.setIconURI("http://appserver.example/LLBTMPA/"
								+ (String) map.get("iconUrl"));
						app.setSynopsis((String) map.get("synopsis"));
						app.setName((String) map.get("name"));
						app.setStatus("0");
						mmap.put(String.valueOf(map.get("id")), app);
					}
				}
		}
			DataCenter.getInstance().setAppMap(mmap);
			Log.i("sdsf", contentList.size()+"");
			// Local mode takes priority. The page replaces the list, LocateListActivity is told
			// the load finished, and the home view is rebuilt before returning.
			if(DataCenter.getInstance().isLocal()){
				DataCenter.getInstance().setAppgroundList(contentList);
				LocateListActivity.getInstance().localdone();
				loadView(0, null);
				return;
			}
			
			// With the more flag set, the page replaces the main list and the view is rebuilt.
			// Otherwise a non-empty page is stored as the more list and the home list is
			// re-initialised, while an empty page changes nothing.
			if (DataCenter.getInstance().isAppgroundMore()) {
				DataCenter.getInstance().setAppgroundList(contentList);
			loadView(0, null);
			}else{
				if(contentList!=null&&contentList.size()!=0){
					DataCenter.getInstance().setAppgroundMoreList(contentList);
			AppGroundHome.getInstance().initList();
				}
				
			}
		}else{
			
			DataCenter.getInstance().setAppload(false);
			DataCenter.getInstance().setAppgroundMore(false);
			
			((AppGroundControler) getInstance()).loadView(0, null);
		}
	}
	
	
	
	/**
	 * Sends the same appSearch request as sendReqAppGroundList but routes the reply to the
	 * search-result callback.
	 */
	public void sendReqAppGroundSearchResultList(Map<String,String> params){
		BiiHeader head = new BiiHeader();
		
		BiiRequest re = new  BiiRequest();
		
		re.setHeader(head);
		
		BiiRequestBody body = new BiiRequestBody();
		
		body.setMethod("appSearch");
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		
		body.setParams(params);
		
		bodyList.add(body);
		
		re.setRequest(bodyList);
		
		requestData("http://appserver.example/LLBTMPA/appSearch.json","post", re,
				"sendReqAppGroundSearchResultListtCallback", "requestErrorCallback");
		
	}
	
	public void sendReqAppGroundSearchResultListtCallback(Object data){
		
		BiiResponse res = (BiiResponse) data;
		
		List<BiiResponseBody> resBodys = res.getResponse();
		
		BiiResponseBody resBody = resBodys.get(0);
		
		Map<String,Object> result = (Map<String,Object>)resBody.getResult();
		
		// Here contentList is read as a fastjson JSONArray, and totalRecords is stored in the
		// separate app total.
		JSONArray contentList = (JSONArray) result.get("contentList");
		
		DataCenter.getInstance().setApptotalRecords(Integer.parseInt(""+result.get("totalRecords")));

		
		Map<String,Object> map = new HashMap<String,Object>();
		Map<String,App> mmap = new HashMap<String,App>();
		for(String key:DataCenter.getInstance().getAppMap().keySet()){
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
			// Same merge as the app list callback, using flag11 instead of flag.
			for (int i = 0; i < contentList.size(); i++) {
				map = (Map<String, Object>) contentList.get(i);
				if(DataCenter.getInstance().getAppMap().isEmpty()||DataCenter.getInstance().getAppMap().size()==0){
					App app = new App();
					app.setId(String.valueOf(map.get("id")));
					app.setIconURI("http://appserver.example/LLBTMPA/"
							+ (String) map.get("iconUrl"));
					app.setSynopsis((String) map.get("synopsis"));
					app.setBranchNameList((List<String>)map.get("branchNameList"));
					app.setName((String) map.get("name"));
					app.setStatus("0");
					mmap.put(String.valueOf(map.get("id")), app);
				}else{
					for(String key:DataCenter.getInstance().getAppMap().keySet()){
						if(key!=null&&key.equals(String.valueOf(map.get("id")))){
							flag11=false;
							break;
						}else{
							flag11=true;
						}
					}
					if(flag11){
						App app = new App();
						app.setId(String.valueOf(map.get("id")));
						app.setIconURI("http://appserver.example/LLBTMPA/"
								+ (String) map.get("iconUrl"));
						app.setSynopsis((String) map.get("synopsis"));
						app.setBranchNameList((List<String>)map.get("branchNameList"));
						app.setName((String) map.get("name"));
						app.setStatus("0");
						mmap.put(String.valueOf(map.get("id")), app);
					}
				}
		}
			DataCenter.getInstance().setAppMap(mmap);
			// With the more flag set, the page becomes the search result list. An empty page sends
			// HotSearchActivity back, and a non-empty one opens AppGroundSearchResult through code
			// 871. Without the flag, a non-empty page is stored as the extra results and the open
			// result list is re-initialised.
			if(DataCenter.getInstance().isMore()){
				DataCenter.getInstance().setSearchResultList(contentList);
			if(contentList.size()==0){
				
				HotSearchActivity.getInstance().back();
				
			}else{
			
			change(871, contentList);
			
			}
			}else{
				if(contentList.size()!=0){
					DataCenter.getInstance().setSearchMoreResultList(contentList);
				AppGroundSearchResult.getInstance().initList();}
			}
			 
	}
	
	
	/**
	 * 请求广告详情
	 * @param params
	 */
public void sendReqAdDetail(Map<String,String> params){
		
		BiiHeader head = new BiiHeader();
		
		BiiRequest re = new  BiiRequest();
		
		re.setHeader(head);
		
		BiiRequestBody body = new BiiRequestBody();
		
		body.setMethod("adDetail");
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		
		body.setParams(params);
		
		bodyList.add(body);
		
		re.setRequest(bodyList);
		
		
		requestData("http://appserver.example/LLBTMPA/adDetail.json","post", re, 
				"sendReqAdDetailCallback", "requestErrorCallback");
		
	}
	
	public void sendReqAdDetailCallback(Object data){
		
		BiiResponse res = (BiiResponse) data;
		
		BiiResponseBody resBody = res.getResponse().get(0);
		
		Map<String,Object> map = (Map<String,Object>)resBody.getResult();
		
		// The whole result map is stored first, because the intent that starts AdActivity carries
		// no extras.
		DataCenter.getInstance().setAdDetailmap(map);
		
		Intent intent = new Intent(Main.getInstance(), AdActivity.class);
		Main.getInstance().startActivity(intent);
	}
	
	/**
	 * 请求应用详情
	 * @param params
	 */
	
	public void sendReqAppDetail(Map<String,String> params){
		
		BiiHeader head = new BiiHeader();
		
		BiiRequest re = new  BiiRequest();
		
		re.setHeader(head);
		
		BiiRequestBody body = new BiiRequestBody();
		
		body.setMethod("getAppDetail");
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		
		body.setParams(params);
		
		bodyList.add(body);
		
		re.setRequest(bodyList);
		
		
		requestData("http://appserver.example/LLBTMPA/getAppDetail.json","post", re,
				"sendReqAppDetailCallback", "requestErrorCallback");
		
	}
	
	
	public void sendReqAppDetailCallback(Object data){
		
		
		BiiResponse res = (BiiResponse) data;
		
		List<BiiResponseBody> resBodys = res.getResponse();
		
		BiiResponseBody resBody = resBodys.get(0);
		
		Map<String,Object> map = (Map<String,Object>)resBody.getResult();
		// A null result means there is no detail: the main screen goes back and nothing is stored.
		if(map==null){
			Main.getInstance().back();
			return;
		}
		Map<String,App> mmap = new HashMap<String,App>();
		for(String key:DataCenter.getInstance().getAppMap().keySet()){
			mmap.put(key, DataCenter.getInstance().getAppMap().get(key));
		}
		// Registers this single app with the same rule as the list callbacks: it is added when the
		// stored map is empty or its id is not yet a key.
		if(DataCenter.getInstance().getAppMap().isEmpty()||DataCenter.getInstance().getAppMap().size()==0){
			App app = new App();
			app.setId(String.valueOf(map.get("id")));
			app.setIconURI("http://appserver.example/LLBTMPA/"
					+ (String) map.get("iconUrl"));
			app.setSynopsis((String) map.get("synopsis"));
			app.setBranchNameList((List<String>)map.get("branchNameList"));
			app.setName((String) map.get("name"));
			app.setStatus("0");
			mmap.put(String.valueOf(map.get("id")), app);
		}else{
			for(String key:DataCenter.getInstance().getAppMap().keySet()){
				if(key!=null&&key.equals(String.valueOf(map.get("id")))){
					flag=false;
					break;
				}else{
					flag=true;
				}
			}
			if(flag){
				App app = new App();
				app.setId(String.valueOf(map.get("id")));
				app.setIconURI("http://appserver.example/LLBTMPA/"
						+ (String) map.get("iconUrl"));
				app.setSynopsis((String) map.get("synopsis"));
				app.setName((String) map.get("name"));
				app.setBranchNameList((List<String>)map.get("branchNameList"));
				app.setStatus("0");
				mmap.put(String.valueOf(map.get("id")), app);

			}
		}

		DataCenter.getInstance().setAppMap(mmap);
		// The raw detail map is stored for the details screen, then code 37 opens
		// AppDetailsActivity1.
		DataCenter.getInstance().setAppdetailsList(map);
		change(37, map);
	}
	
	/**
	 * 发送请求获取热搜关键词
	 * @param par
	 */
	
	public void SendReqHotSearchListForApp(
			Map<String,String> par){
		
        BiiHeader head = new BiiHeader();
		
		BiiRequest re = new  BiiRequest();
		
		re.setHeader(head);
		
		BiiRequestBody body = new BiiRequestBody();
		
		body.setMethod("getSearchWords");
		
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		body.setParams(par);
		
		bodyList.add(body);
		
		re.setRequest(bodyList);
		
		requestData("http://appserver.example/LLBTMPA/getSearchWords.json","post", re,
				"SendReqHotSearchListForAppCallback", "requestErrorCallback");
	
	}
	
public void SendReqHotSearchListForAppCallback(Object data){
		
		BiiResponse res = (BiiResponse) data;
		
		BiiResponseBody resBody = (BiiResponseBody)res.getResponse().get(0);
		
		// The result is read as a JSONArray of search words. It is stored, then code 70 opens
		// HotSearchActivity.
		JSONArray hotWords = (JSONArray)resBody.getResult();
		
		DataCenter.getInstance().setHotWordList(hotWords);
		
	    change(70, hotWords);
		
	}



/**
 * 发送联机获取分行列表
 * @param par
 */

public void SenqRedBranchList(
		Map<String,String> par){
	
	BiiHeader head = new BiiHeader();
	
	BiiRequest re = new  BiiRequest();
	
	re.setHeader(head);
	
	BiiRequestBody body = new BiiRequestBody();
	
	body.setMethod("getBranchList");
	
	List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
	
	body.setParams(par);
	
	bodyList.add(body);
	
	re.setRequest(bodyList);
	
	// The callback name does not follow the request method's name, so this string must keep
	// matching SendReqBranchListCallback exactly.
	requestData("http://appserver.example/LLBTMPA/getBranchList.json","post", re,
			"SendReqBranchListCallback", "requestErrorCallback");

}

public void SendReqBranchListCallback(Object data){
	
	BiiResponse res = (BiiResponse) data;
	
	BiiResponseBody resBody = (BiiResponseBody)res.getResponse().get(0);
	
	// The result is a map whose "branchList" entry holds one map per branch. That list is stored,
	// then code 72 opens BranchListActivity.
	List<Map<String,Object>> branchList = (List<Map<String,Object>>)((Map<String,Object>)resBody.getResult()).get("branchList");
	
	DataCenter.getInstance().setBranchList(branchList);
	
    change(72, branchList);
	
}

/**
 * 发送联机获取本地化列表
 * @param par
 */

public void SenqRedList(
		Map<String,String> par){
	
	BiiHeader head = new BiiHeader();
	
	BiiRequest re = new  BiiRequest();
	
	re.setHeader(head);
	
	BiiRequestBody body = new BiiRequestBody();
	
	body.setMethod("localizeList");
	
	List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
	
	
	
	body.setParams(par);
	
	bodyList.add(body);
	
	re.setRequest(bodyList);
	
	
	requestData("http://appserver.example/LLBTMPA/localizeList.json","post", re,
			"SenqRedListCallback", "requestErrorCallback");

}

public void SenqRedListCallback(Object data){
	
	BiiResponse res = (BiiResponse) data;
	
	BiiResponseBody resBody = (BiiResponseBody)res.getResponse().get(0);
	
	JSONArray result = (JSONArray)resBody.getResult();
	
	DataCenter.getInstance().setLocateList(result);
	 
    // Code 77 opens LocateListActivity after the localisation list is stored.
    change(77, result);
	
}

/**
 * 发送请求省列表
 * @param par
 */

public void SenqRedProvinceList(
		Map<String,String> par){
	
	BiiHeader head = new BiiHeader();
	
	BiiRequest re = new  BiiRequest();
	
	re.setHeader(head);
	
	BiiRequestBody body = new BiiRequestBody();
	
	body.setMethod("provinceList");
	
	List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
	
	
	
	body.setParams(par);
	
	bodyList.add(body);
	
	re.setRequest(bodyList);
	
	
	requestData("http://appserver.example/LLBTMPA/provinceList.json","post", re,
			"SenqRedProvinceListCallback", "requestErrorCallback");

}

public void SenqRedProvinceListCallback(Object data){
	
	BiiResponse res = (BiiResponse) data;
	
	BiiResponseBody resBody = (BiiResponseBody)res.getResponse().get(0);
	
	
	JSONArray result = (JSONArray)resBody.getResult();
	
	DataCenter.getInstance().setProvinceList(result);
	
	// Code 76 opens ProvinceList from the history search screen after the provinces are stored.
	change(76, result);
	
}


/**
 * 发送请求市列表
 * @param par
 */

public void SenqRedCityList(
		Map<String,String> par){
	
	BiiHeader head = new BiiHeader();
	
	BiiRequest re = new  BiiRequest();
	
	re.setHeader(head);
	
	BiiRequestBody body = new BiiRequestBody();
	
	body.setMethod("cityList");
	
	List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
	
	
	body.setParams(par);
	
	bodyList.add(body);
	
	re.setRequest(bodyList);
	
	requestData("http://appserver.example/LLBTMPA/cityList.json","post", re,
			"SenqRedCityListCallback", "requestErrorCallback");

}

public void SenqRedCityListCallback(Object data){
	
	BiiResponse res = (BiiResponse) data;
	
	BiiResponseBody resBody  = (BiiResponseBody)res.getResponse().get(0);
	
	JSONArray result = (JSONArray)resBody.getResult();
	
	DataCenter.getInstance().setCityList(result);
	
	// Code 50 opens CityListActivity from the province screen after the cities are stored.
	change(50, result);
	
}

/**
 * 请求应用更新信息
 * @param o
 */
public void sendReqforAppupdate(Object o){
	
	BiiHeader head = new BiiHeader();
	
	BiiRequest re = new  BiiRequest();
	
	re.setHeader(head);
	
	BiiRequestBody body = new BiiRequestBody();
	
	body.setMethod("getUpdateInfo");
	
	List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
	
	
	// The parameter o is not read. The request params always come from DataCenter's app info map.
	body.setParams(DataCenter.getInstance().getAppinfoMap());
	
	bodyList.add(body);
	
	re.setRequest(bodyList);
	
	requestData("http://appserver.example/LLBTMPA/getUpdateInfo.json","post", re,
			"sendReqforAppupdateCallback", "requestErrorCallback");
	
}

public void sendReqforAppupdateCallback(Object o){
	
	Log.i("lst", "in===============");
	BiiResponse res = (BiiResponse) o;
	
	BiiResponseBody resBody = (BiiResponseBody)res.getResponse().get(0);
	
	// The result is a list of maps, each with an id and two Boolean fields. A missing Boolean
	// makes the unboxing throw NullPointerException.
	List<Map<String,Object>> list = (List<Map<String,Object>>)resBody.getResult();
	
	Map<String,App> appMap = DataCenter.getInstance().getAppMap();
	
	for(int i=0;i<list.size();i++){
		
		Map<String,Object> result = list.get(i);
		
		String id = String.valueOf(result.get("id"));
		
		boolean forceflag = (Boolean)result.get("isForcedUpdate");
		
		boolean updateflag = (Boolean)result.get("hasUpdate");
		
		// Only apps already in the app map are updated, in place, and unknown ids are skipped. For
		// example, the entry {id: 5, isForcedUpdate: true, hasUpdate: true} marks App "5" as
		// forced and updatable.
		App app = appMap.get(id);
		if(app!=null){
		app.setForceUpdate(forceflag);
		app.setUpdate(updateflag);
		appMap.put(app.getId(), app);
		}

	}
	
	// The map that was changed in place is passed back to DataCenter.
	DataCenter.getInstance().setAppMap(appMap);

}


}
