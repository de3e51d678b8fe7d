/*
 * Handles the nearby-offers screens. It is a singleton that requests merchant branches, coupon
 * lists, coupon details and the city for a location, then routes each reply. Each send method sets
 * DataCenter's request type to "normal" and then posts a one-body BiiRequest through requestData,
 * naming its callback as a string. Every callback stores the first response body's result in
 * DataCenter, where the target screen can read it. Three of them then update a view or open an
 * activity through change, while the city callback saves the city to preferences instead.
 */
package com.brinolin.abc.controler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.view.home.CouponDetailsActivity;
import com.brinolin.abc.view.home.NearAvtivity;
import com.brinolin.abc.view.home.PreferentialActivity;
import com.brinolin.abc.view.home.PreferentialDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地控制器
 */
public class NearControler extends BaseControler{
	private static NearControler nc = null;
	
	/**
	 * 获取单例
	 * @return 
	 */
	public static NearControler getInstance() {
		// Lazily creates the single instance on the first call; later calls return the same
		// object.
		if(nc == null) {
			nc = new NearControler();
		}
		return nc;
	}
	
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
		return false;
	}

	@Override
	public void responseUIChange(View v) {
	}

	@Override
	public void loadView(int state, Object o) {
		View v = null;
		// Only state 21 yields a view, the NearAvtivity page, which is placed in
		// PreferentialActivity's slot 0. Other states pass null.
		switch(state) {
		case 21:
			v = NearAvtivity.getInstance().loadView(o);
			break;
		}
		PreferentialActivity.getInstance().setView(v, 0);
	}

	@Override
	public void responseOnclick(int type, Object data) {
		
	}

	/**
	 * 跳转
	 * @param state 打开哪个页面
	 * @param o 传递的参数
	 */
	public void change(int state, Object o) {
		// The o argument is not read. Pages opened here take their data from DataCenter, which the
		// callbacks fill just before calling change. Case 14 starts from MainActivity, while cases
		// 15 and 16 start from PreferentialActivity, the offers screen.
		switch (state) {
		case 14:
			Intent it2 = new Intent(MainActivity.getInstance(), PreferentialActivity.class);
			MainActivity.getInstance().startActivity(it2);
			break;
		//跳转到优惠详情页面
		case 15:
			Intent it1 = new Intent(PreferentialActivity.getInstance(), PreferentialDetailsActivity.class);
			PreferentialActivity.getInstance().startActivity(it1);
			break;
		//跳转到抵用劵详情页面
		case 16:										
			Intent in4 = new Intent(PreferentialActivity.getInstance(),CouponDetailsActivity.class);
			PreferentialActivity.getInstance().startActivity(in4);
			break;
		}
	}
	
	/**
	 * 获取特惠商户的列表
	 */
	public void SenqRedNearMerchantBranch( Map<String, String> map) {
		// The request type is set before the request is built, as in every send method of this
		// class.
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("nearMerchantBranch");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);

		requestData("http://offer-service.example/ABCOPA/nearMerchantBranch.json",
				"post", re,
				"SenqRedNearMerchantBranchCallback",
				"requestErrorCallback");
	}

	public void SenqRedNearMerchantBranchCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray m = (JSONArray) result.get("contentList");
		DataCenter.getInstance().setMerchantList(m);
		// The coupon flag in DataCenter picks the target: "0" refreshes NearAvtivity, "1" has
		// FindBuldControler load view 22, and any other value only stores the list.
		if (DataCenter.getInstance().getCoupon().equals("0")) {
			NearAvtivity.getInstance().update();
		} else if (DataCenter.getInstance().getCoupon().equals("1")) {
			FindBuldControler.getInstance().loadView(22, null);

		}
	}

	/**
	 * 获得抵用卷的详情
	 */
	public void SenqRedCouponListByMB(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("couponListByMB");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);

			requestData("http://offer-service.example/ABCOPA/couponListByMB.json",
					"post", re,
					"SenqRedCouponListByMBCallback",
					"requestErrorCallback");
		
	}

	public void SenqRedCouponListByMBCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		// Here the result is a JSONArray rather than a map. It is stored, and then the details
		// page opens through case 15.
		JSONArray result = (JSONArray) resBody.getResult();
		DataCenter.getInstance().setCouByMap(result);
		change(15, result);
	}
	
	/**
	 * 获取 优惠券详情
	 * @param map  map容器
	 */
	public void SendCouponDetails(Map<String,String> map) {
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader header = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(header);
		BiiRequestBody requestBody = new BiiRequestBody();
		requestBody.setMethod("couponDetail");
		requestBody.setParams(map);
		List<BiiRequestBody> biiRequestBodies = new ArrayList<BiiRequestBody>();
		biiRequestBodies.add(requestBody);
		re.setRequest(biiRequestBodies);
		requestData("http://offer-service.example/ABCOPA/couponDetail.json",
				"post", re, "SendCouponDetailsCallback",
				"requestErrorCallback");
	}
	public void SendCouponDetailsCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map<String, Object> result = (Map<String, Object>)resBody.getResult();
		// The detail map is stored first, so it is already in place when case 16 opens
		// CouponDetailsActivity.
		DataCenter.getInstance().setCouponList(result);
		change(16, result);
	}
	
	/***
	 * 判断城市区域
	 */
	public void sendReqCityCode(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod("locate");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body1.setParams(map);
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData("http://locate-service.example/abc_server/locate.json", "post", re,
				"sendReqCityCodeCallback", "requestErrorCallback");
	}

	public void sendReqCityCodeCallback(Object o) {
		// 处理返回的请求
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0); 
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// String.valueOf turns a numeric id into text and a missing one into "null". branchName
		// and regionId are cast directly, so they must arrive as strings or be absent.
		String id = String.valueOf(result.get("id"));
		String branchName = (String) result.get("branchName");
		String regionId = (String) result.get("regionId");
		DataCenter.getInstance().setCityMap(result);
		SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("city", Context.MODE_PRIVATE);
		DataCenter.getInstance().setCityMap(result);
		// The three values go to the private "city" preferences, and commit writes them
		// synchronously.
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("id", id); 
		edit.putString("branchName", branchName);
		edit.putString("regionId", regionId);
		edit.commit();
	}
	
}
