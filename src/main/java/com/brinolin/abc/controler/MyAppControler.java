/*
 * Drives the "my app" section. It is a singleton that builds requests for the message list,
 * feedback, life-service list, update check and click statistics, and handles each reply in a
 * matching callback. Every request wraps one BiiRequestBody, holding a method name and optional
 * params, in a BiiRequest. It posts that through requestData, naming the success callback and
 * requestErrorCallback as strings. Most callbacks read the first response body's result, keep it
 * in DataCenter, preferences or the DAOs, and then refresh a screen or open an activity through
 * change.
 */
package com.brinolin.abc.controler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.Message;
import com.brinolin.abc.db.MessageDao;
import com.brinolin.abc.db.StaticDao;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.MyWeb;
import com.brinolin.abc.view.app.lifeservice.LifeServiceHome;
import com.brinolin.abc.view.app.myapp.FeedBack;
import com.brinolin.abc.view.app.myapp.Mine;
import com.brinolin.abc.view.app.myapp.MyAppHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAppControler extends com.brinolin.abc.view.app.BaseControler{

	private static MyAppControler myApp = null;

	private MyAppControler(){}
	
	/**
	 * Creates the single instance lazily on the first call and returns that same object
	 * afterwards. The constructor is private, so this is the only way to obtain one.
	 */
	public static MyAppControler getInstance(){
		if(myApp == null){
			myApp = new MyAppControler();
		}
		return myApp;
	}
	@Override
	public void responseUIChange(View v) {
		
	}

	@Override
	public void loadView(int state, Object o) {
		View v = null;
		// Only state 2 builds a view, the MyAppHome page. For any other state v stays null, and
		// null is still handed to Main's slot 2.
		switch(state){
		case 2:
			v = MyAppHome.getInstance().loadView(o);
			break;
		}
		Main.getInstance().setView(v, 2);
	}
	
	@Override
	public void getData(int state, Object o) {
	
		
	}
	@Override
	public void change(int state, Object o) {
		
		// Code 74 starts Mine from Main and code 75 starts MyWeb. The argument o is not read, and
		// other codes do nothing.
		switch(state){
		
		case 74:
			Intent it = new Intent(Main.getInstance(), Mine.class);
			Main.getInstance().startActivity(it);
			break;
		case 75:
			Intent it1 = new Intent(Main.getInstance(), MyWeb.class);
			Main.getInstance().startActivity(it1);
			break;
		}
		
	}

	/**
	 * 我的消息列表
	 */
	public void SenqRedMessageList(Map<String, String> map) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("messageList");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// The fourth argument must match the name of SenqRedMessageListCallback below, so renaming
		// that method means changing this string as well.
		requestData("http://app-service.example/LLBTMPA/messageList.json", "post", re, "SenqRedMessageListCallback", "requestErrorCallback");
	}
	public void SenqRedMessageListCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		String lastTime = (String) result.get("lastTime");
		SharedPreferences share = Main.getInstance().getSharedPreferences("lastTime", Context.MODE_PRIVATE); 
		SharedPreferences share1 = Main.getInstance().getSharedPreferences("branch", Context.MODE_PRIVATE); 
		// Saves the server's lastTime in the "lastTime" preferences under a key equal to the saved
		// branchID, or under key "1" when no branch was saved. This gives each branch its own
		// last-fetch time. commit writes synchronously.
		share.edit().putString(share1.getString("branchID", "1"), lastTime).commit();
		JSONArray aray = (JSONArray) result.get("messageList");
		// When messageList is empty or absent and isMsgRequest is set, the badge icon is
		// recomputed from the stored messages. Otherwise the Mine page is opened.
		if(aray == null || aray.size() == 0){
			if(DataCenter.getInstance().isMsgRequest()){
			//更改图标样式
			if(MessageDao.getInstance().getAllMsg() != null && MessageDao.getInstance().getAllMsg().size() !=0){
				
				List<Message> newList = MessageDao.getInstance().getAllMsg();
				// The badge is hidden first and shown again only if some stored message has text
				// other than "0". For example, texts ["0","0"] leave it hidden, while ["0","1"]
				// show it.
				Main.getInstance().getIv().setVisibility(View.GONE);
				for(int i=0;i<newList.size();i++){
					if(!"0".equals(newList.get(i).getText())){
						Main.getInstance().getIv().setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			}else{
				change(74,null);
			}
		}else{
			for (int i = 0; i < aray.size(); i++) {
				//更改图标式样
				Message msg = new Message();
				Map<String, Object> map = (Map<String, Object>) aray.get(i);
				// Each field is turned into text with +"", so a missing key becomes the string
				// "null" rather than a Java null.
				msg.setMsgid(map.get("id")+"");
				msg.setBranchName(map.get("branchName")+"");
				msg.setContent(map.get("content")+"");
				msg.setResourceid(map.get("resourceId")+"");
				msg.setTitle(map.get("title")+"");
				msg.setTime(map.get("reviewDate")+"");
				msg.setType(map.get("relatedType")+"");
				msg.setUrl(map.get("pictureUrl")+"");
				msg.setBtnname(map.get("buttonName")+"");
				// Only messages the DAO does not already hold are saved, and any such new message
				// turns the badge on. Known messages are skipped.
				if(MessageDao.getInstance().isExist(msg)){
					
				}else{
			Main.getInstance().getIv().setVisibility(View.VISIBLE);
					MyAppControler.getInstance().setAct(Main.getInstance());
					MessageDao.getInstance().addOneMsg(msg);
				}
			}
			// After processing a non-empty list, Mine is opened only when isMsgRequest is false,
			// the same rule as in the empty-list branch.
			if(!DataCenter.getInstance().isMsgRequest()){
				change(74,null);
			}
		} 	
	}
	

	/**
	 * 意见反馈
	 */
	public void SenqRedFeedBack(Map<String, String> map) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("feedbackAdd");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://app-service.example/LLBTMPA/feedbackAdd.json", "post", re, "SenqRedFeedBackCallback", "requestErrorCallback");
	}
	public void SenqRedFeedBackCallback(Object o) {
		//处理返回的请求
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map result = (Map)resBody.getResult();
		// Once the server answers, the feedback screen is closed through back().
		FeedBack.getInstance().back();
	}
	
	/**
	 * 生活服务
	 */
	public void sendReqLife() {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("lifeAppList");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		// No params are set, so the body carries only the method name lifeAppList.
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://app-service.example/LLBTMPA/lifeAppList.json", "post", re, "sendReqLifeCallback", "requestErrorCallback");
	}
	public void sendReqLifeCallback(Object o) {
		//处理返回的请求
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		List<Map<String, Object>> result = (List<Map<String, Object>>)resBody.getResult();
		DataCenter.getInstance().setLifeMap(result);
		
		// The result is a list of maps stored whole in DataCenter. LifeServiceControler then
		// rebuilds its view with state 3.
		LifeServiceControler.getInstance().loadView(3, null);
	}
	
	/**
	 * 软件更新 
	 */
	public void SenqRedlientUpdateInfo(Map<String, String> map) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("clientUpdateInfo");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://app-service.example/LLBTMPA/clientUpdateInfo.json", "post", re, "SenqRedlientUpdateInfoCallback", "requestErrorCallback");
	}
	public void SenqRedlientUpdateInfoCallback(Object o) {
		//处理返回的请求
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>)resBody.getResult();
		// The whole result map, hasUpdate included, is kept in DataCenter for whichever screen
		// shows it.
		DataCenter.getInstance().setUpDateList(result);
		Boolean b = (Boolean) result.get("hasUpdate");
		// the screen that asked shows the answer: MyWeb when it is in front, else the "more" page (LifeServiceHome)
		if (MyWeb.getInstance() != null && HotAppControler.getInstance().getAct() == MyWeb.getInstance()) {
			MyWeb.getInstance().backResult();
		} else {
			LifeServiceHome.getInstance().backResult();
		}
	}
	
	/**
	 * 搜索被点击次数并往服务器传值
	 */
	public void SendReqStatistic(Map<String, HashMap<String, String>> map) {
		Map<String, HashMap<String, String>> hashMap = new HashMap<String, HashMap<String, String>>();
		// DataCenter's statistic map is replaced with a new empty map before sending, so counts
		// gathered after this call start from zero. The counts actually sent are the ones passed
		// in map.
		DataCenter.getInstance().setStaticmap(hashMap);
		Map<String, HashMap<String, String>> staticMap = DataCenter.getInstance().getStaticmap();
		
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("statisticAll");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://app-service.example/LLBTMPA/statisticAll.json", "post", re, "SendReqStatisticCallback", "requestErrorCallback");
	}
	public void SendReqStatisticCallback(Object o) {
		//处理返回的请求
		Log.i("lst", "back");
		
		HotAppControler.getInstance().setAct(Main.getInstance());
		// After the server accepts the counts, the local statistic table is emptied and Main
		// becomes HotAppControler's current activity.
		StaticDao.getInstance().deleteAll();
	}
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
		
		// No input validation applies to this controller, so it always reports false.
		return false;
	}

}
