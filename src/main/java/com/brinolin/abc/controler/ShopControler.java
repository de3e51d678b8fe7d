/*
 * Drives the shop screens by pairing each send method with a callback that handles the server's
 * parsed reply. Each send method first records a request type in DataCenter. Plain form maps go
 * through requestShopData. Collection, cart, bonus and share calls instead wrap their parameters
 * in a one-body BiiRequest for requestData. Callbacks check a response or status field, copy the
 * payload into DataCenter, and then either tell an already-open screen through its static instance
 * or call chage to start an activity. Flags that DataCenter holds, such as getShopandbuy or
 * getChoseBonus, pick which screen a callback reaches.
 */
package com.brinolin.abc.controler;

import android.content.Intent;
import android.util.Log;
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
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.SearchResultActivity;
import com.brinolin.abc.view.app.AppDetailActivity;
import com.brinolin.abc.view.app.hotapp.AppDetailsActivity1;
import com.brinolin.abc.view.app.lifeservice.LifeServiceHome;
import com.brinolin.abc.view.home.AdvertDetailActivity;
import com.brinolin.abc.view.home.HomeActivity;
import com.brinolin.abc.view.home.Shopandmall;
import com.brinolin.abc.view.hotel.HotelDetail;
import com.brinolin.abc.view.my.AllOrderActivity;
import com.brinolin.abc.view.my.CouponOrderDetail;
import com.brinolin.abc.view.my.DefferentOrder;
import com.brinolin.abc.view.my.DiscussGoodseat;
import com.brinolin.abc.view.my.MyActivity;
import com.brinolin.abc.view.my.MyStoreActivty;
import com.brinolin.abc.view.my.OrderDetailActivity;
import com.brinolin.abc.view.my.PayBankinfo;
import com.brinolin.abc.view.my.WaitDiscussActivity;
import com.brinolin.abc.view.my.WaitGoodandEatActivity;
import com.brinolin.abc.view.my.WaitPayOrder;
import com.brinolin.abc.view.my.WaitimportProActivity;
import com.brinolin.abc.view.shop.Bouns;
import com.brinolin.abc.view.shop.BuyActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.shop.BuyNowGoodsActivity;
import com.brinolin.abc.view.shop.CouponDetailActivity;
import com.brinolin.abc.view.shop.CouponOrderActivity;
import com.brinolin.abc.view.shop.CouponPayActivity;
import com.brinolin.abc.view.shop.CouponSubmitOrderActivity;
import com.brinolin.abc.view.shop.EatAndBuyDetail;
import com.brinolin.abc.view.shop.GenerateOrderActivity;
import com.brinolin.abc.view.shop.PayWebview;
import com.brinolin.abc.view.shop.ProductDetials;
import com.brinolin.abc.view.shop.ProductInfoActivity;
import com.brinolin.abc.view.shop.ShopActivity;
import com.brinolin.abc.view.shop.ShopBounsActivity;
import com.brinolin.abc.view.shop.ShopBounsDetials;
import com.brinolin.abc.view.shop.ShopTwoActivity;
import com.brinolin.abc.view.shop.UserEValuationActivity;
import com.brinolin.abc.view.shopcar.ShopCarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopControler extends BaseControler {

	/**
	 * Single shared controller returned by getInstance. It holds no other state; every result a
	 * callback produces is kept in DataCenter instead.
	 */
	private static ShopControler instance;

	/**
	 * 静态的工厂方法，给出当前类的实例
	 */
	public static ShopControler getInstance() {
		// Built on the first call and returned unchanged afterwards, so senders and callbacks all
		// work on the same object.
		if (instance == null) {
			instance = new ShopControler();
		}
		return instance;
	}

	/**
	 * Required by BaseControler. Neither this handler nor responseOnclick below reacts to
	 * anything; both have empty bodies.
	 */
	@Override
	public void responseUIChange(View v) {
	}

	@Override
	public void responseOnclick(int state, Object id) {

	}

	/**
	 * Returns false for any list, including an empty or null one, since no entry is inspected.
	 */
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> arrList) {
		return false;
	}

	@Override
	public void loadView(int cmd, Object object) {
		// Only cmd 1 builds a view, from ShopActivity using object. For any other cmd, view stays
		// null and null is what reaches setView with slot 1.
		View view = null;
		switch (cmd) {
		case 1:
			view = ShopActivity.getInstance().loadView(object);
			break;
		}
		MainActivity.getInstance().setView(view, 1);
	}

	/**
	 * Maps a screen number to an activity and starts it from MainActivity. object is never read
	 * and the intents carry no extras, so each callback stores its payload in DataCenter before
	 * calling this. An unknown cmd, for example 19, matches no case and starts nothing.
	 */
	public void chage(int cmd, Object object) {
		switch (cmd) {

		case 7: {
			Intent it = new Intent(MainActivity.getInstance(), ShopTwoActivity.class);
			MainActivity.getInstance().startActivity(it);
			break;
		}
		case 18: {
			Intent it1 = new Intent(MainActivity.getInstance(), GenerateOrderActivity.class);
			MainActivity.getInstance().startActivity(it1);
			break;
		}

		// Builds the intent with setClass instead of the two-argument constructor; both give the
		// same explicit intent.
		case 11: {
			Intent it1 = new Intent();
			it1.setClass(MainActivity.getInstance(), ProductInfoActivity.class);
			MainActivity.getInstance().startActivity(it1);
			break;
		}
		case 20: {
			Intent it2 = new Intent(MainActivity.getInstance(), ProductDetials.class);
			MainActivity.getInstance().startActivity(it2);
			break;
		}
		case 30: {
			Intent it3 = new Intent(MainActivity.getInstance(), UserEValuationActivity.class);
			MainActivity.getInstance().startActivity(it3);
			break;
		}
		case 25: {
			Intent in4 = new Intent(MainActivity.getInstance(), MyStoreActivty.class);
			MainActivity.getInstance().startActivity(in4);
			break;
		}

		case 41: {
			Intent intent15 = new Intent();
			intent15.setClass(MainActivity.getInstance(), Bouns.class);
			MainActivity.getInstance().startActivity(intent15);
			break;

		}
		case 43: {
			Intent intentbank = new Intent();
			intentbank.setClass(MainActivity.getInstance(), PayBankinfo.class);
			MainActivity.getInstance().startActivity(intentbank);
			break;

		}

		case 60: {
			Intent intentc = new Intent();
			intentc.setClass(MainActivity.getInstance(), CouponDetailActivity.class);
			MainActivity.getInstance().startActivity(intentc);
			break;

		}

		case 61: {
			Intent intentorder = new Intent();
			intentorder.setClass(MainActivity.getInstance(), CouponPayActivity.class);
			MainActivity.getInstance().startActivity(intentorder);
			break;

		}
		case 62: {
			Intent intentorderl = new Intent();
			intentorderl.setClass(MainActivity.getInstance(), CouponOrderActivity.class);
			MainActivity.getInstance().startActivity(intentorderl);
			break;

		}
		case 63: {
			Intent intentbuy = new Intent();
			intentbuy.setClass(MainActivity.getInstance(), ShopBounsDetials.class);
			MainActivity.getInstance().startActivity(intentbuy);
			break;

		}
		case 64: {
			Intent intentb = new Intent();
			intentb.setClass(MainActivity.getInstance(), ShopBounsActivity.class);
			MainActivity.getInstance().startActivity(intentb);
			break;

		}
		case 65: {
			Intent itp = new Intent(MainActivity.getInstance(), EatAndBuyDetail.class);
			MainActivity.getInstance().startActivity(itp);
			break;

		}
		case 80: {
			Intent incoupon = new Intent();
			incoupon.setClass(MainActivity.getInstance(), CouponOrderDetail.class);
			MainActivity.getInstance().startActivity(incoupon);
			break;
		}
		case 81: {
			Intent intentpaybuy = new Intent();
			intentpaybuy.setClass(MainActivity.getInstance(), PayWebview.class);
			MainActivity.getInstance().startActivity(intentpaybuy);
			break;
		}

		}
	}

	public void sendShopList(Map map) {
		// Every send method in this class sets the request type before posting. "shop" goes with
		// requestShopData and "normal" with requestData.
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/category.php";
		// Arguments are endpoint, HTTP method, form parameters, and the names of the success and
		// error callbacks. The success name is the callback method defined just below, so renaming
		// that method means editing this string too.
		requestShopData(url, "post", map, "sendShopListCallback", "requestErrorCallback");
	}

	public void sendShopListCallback(Object object) {

		Map map = (Map) object;

		// String.valueOf turns a missing response into the text "null", so a reply without one
		// skips the branch instead of throwing.
		String str = String.valueOf(map.get("response"));
		if (str.equals("category")) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("category");
			Log.i("ShopControler", "shoplist" + list);
			DataCenter.getInstance().setShopList(list);
			// The Shopandbuy flag picks the screen to refresh: "0" refreshes ShopActivity and "1"
			// refreshes BuyActivity. Any other value stores the list without a refresh. Comparing
			// the literal first keeps a null flag from throwing.
			if ("0".equals(DataCenter.getInstance().getShopandbuy())) {
				ShopActivity.getInstance().shopupdate();
			} else if ("1".equals(DataCenter.getInstance().getShopandbuy())) {
				BuyActivity.getInstance().shopupdate();
			}

		}
	}

	public void sendShopListmall(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/category.php";
		requestShopData(url, "post", map, "sendShopListmallCallback", "requestErrorCallback");
	}

	public void sendShopListmallCallback(Object object) {

		// There is no response check here, unlike sendShopListCallback. Whatever category holds,
		// even null, replaces the shop list before Shopandmall refreshes.
		Map map = (Map) object;
		List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("category");
		Log.i("ShopControler", "shoplist" + list);
		DataCenter.getInstance().setShopList(list);
		Shopandmall.getInstance().shopupdate();

	}

	public void sendShopTwoList(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		// Same endpoint as sendShopgoodsTwoList; the two differ only in how their callbacks handle
		// the reply.
		String url = "http://shop.example/server/category_list.php";
		requestShopData(url, "post", map, "sendShopListTwoCallback", "requestErrorCallback");
	}

	public void sendShopListTwoCallback(Object object) {
		Map map = (Map) object;
		String str = String.valueOf(map.get("response"));
		if (str.equals("category_list")) {
			Log.i("adv", "" + map);
			// Precondition: header_cat must exist and hold an entry keyed by DataCenter's current
			// id key, and that entry's cat_child list becomes the sub-category list. If either
			// level is absent, the next get throws a NullPointerException.
			Map headlistmap = (Map) map.get("header_cat");
			Map headlistmap1 = (Map) headlistmap.get(DataCenter.getInstance().getIdKey());
			List<Map<String, Object>> list = (List<Map<String, Object>>) headlistmap1.get("cat_child");
			DataCenter.getInstance().setShapTypeList(list);
			// The cast requires the parsed reply to hold fastjson JSONArray values here, not plain
			// lists.
			JSONArray jarray = (JSONArray) map.get("cat_goods");
			DataCenter.getInstance().setTypeList(jarray);
			DataCenter.getInstance().setShopTwoList(map);
			// When the shop page is the entry point, ShopActivity is finished and case 7 starts
			// ShopTwoActivity. Otherwise the already-open ShopTwoActivity instance is told to
			// change().
			if (DataCenter.getInstance().isShopIn()) {
				ShopActivity.getInstance().finish();
				chage(7, map);
			} else {
				Log.i("adv", "change................");
				ShopTwoActivity.getInstance().change();
			}
		}

	}

	public void sendShopgoodsTwoList(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/category_list.php";
		requestShopData(url, "post", map, "sendShopgoodsListTwoCallback", "requestErrorCallback");
	}

	public void sendShopgoodsListTwoCallback(Object object) {

		Map map = (Map) object;
		String str = String.valueOf(map.get("response"));
		if (str.equals("category_list")) {
			Log.i("adv", "" + map);
			// Only the goods are refreshed: header_cat is not read, so the sub-category list from
			// the last sendShopListTwoCallback stays in place.
			JSONArray jarray = (JSONArray) map.get("cat_goods");
			DataCenter.getInstance().setTypeList(jarray);
			DataCenter.getInstance().setShopTwoList(map);
			// Unlike sendShopListTwoCallback, ShopActivity is not finished before case 7 starts
			// ShopTwoActivity.
			if (DataCenter.getInstance().isShopIn()) {
				chage(7, map);
			} else {
				Log.i("adv", "change................");
				ShopTwoActivity.getInstance().change();
			}
		}

	}

	// 产品信息
	public void sendProductInfo(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/goods.php";
		requestShopData(url, "post", map, "sendProductInfoCallback", "requestErrorCallback");
	}

	public void sendProductInfoCallback(Object object) {

		Map map = (Map) object;
		String str = String.valueOf(map.get("response"));

		// There are three outcomes. With response "goods" and a goods map whose goods_id is set,
		// the pic array is stored and case 11 opens ProductInfoActivity. If goods_id is missing or
		// null, it becomes the text "null" and ShopTwoActivity.listnull() runs. With no goods map,
		// or any other response, ShopTwoActivity.error() runs.
		if (str.equals("goods")) {
			// The whole reply is stored before goods is checked. So even a reply that ends in
			// listnull or error replaces the previous product info.
			DataCenter.getInstance().setProductInfoMap(map);
			Map map1 = (Map) map.get("goods");
			if (map1 != null) {
				if (!String.valueOf(map1.get("goods_id")).equals("null")) {
					JSONArray jarray = (JSONArray) map1.get("pic");
					DataCenter.getInstance().setArray(jarray);
					Log.i("saf", "" + map);
					chage(11, map);
				} else {
					ShopTwoActivity.getInstance().listnull();
				}
			} else {
				ShopTwoActivity.getInstance().error();
			}
		} else {
			ShopTwoActivity.getInstance().error();
		}
	}

	// 提交订单
	public void sendSubmitOrder(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/ordersubmit.php";
		requestShopData(url, "post", map, "sendSubmitOrderCallback", "requestErrorCallback");
	}

	public void sendSubmitOrderCallback(Object object) {
		Map map = (Map) object;
		String response = String.valueOf(map.get("response"));
		// Steps run in this order: store orderinfo, drop the ordered goods only when the order
		// came from the cart, start GenerateOrderActivity via case 18, then finish the purchase
		// screens. Finishing them removes them from the back stack.
		if (response.equals("ordersubmit")) {
			Map<String, Object> orderCfglist = (Map<String, Object>) map.get("orderinfo");
			DataCenter.getInstance().setOrderComfigList(orderCfglist);
			if (DataCenter.getInstance().isShopCarIn()) {
				BuyNowActivity.getInstance().deleteordergoods();
			}
			chage(18, orderCfglist);
			BuyNowActivity.getInstance().finish();
			BuyNowGoodsActivity.getInstance().finish();
			ShopCarActivity.getInstance().finish();
		} else if (response.equals("goods_number_error")) {
			String error = String.valueOf(map.get("error_info"));
			DataCenter.getInstance().setErrorinfo(error);
			BuyNowActivity.getInstance().error();
		}
	}

	public void sendOrderPay(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/order_pay.php";
		requestShopData(url, "post", map, "sendOrderPayCallback", "requestErrorCallback");
	}

	public void sendOrderPayCallback(Object object) {
		Map map = (Map) object;
		// response is cast instead of passed through String.valueOf, so this callback requires the
		// reply to contain it.
		String res = (String) map.get("response");
		if (res.equals("order_pay")) {
			DataCenter.getInstance().setNopayResponse(res);
			// bank_info is stored in its string form. Case 81 then opens PayWebview, and the order
			// and coupon payment screens are finished.
			DataCenter.getInstance().setNopaybankinfo(String.valueOf(map.get("bank_info")));
			chage(81, null);
			GenerateOrderActivity.getInstance().finish();
			CouponPayActivity.getInstence().finish();
		}
	}

	// 产品详解
	public void sendProductDetials(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/goods_desc.php";
		requestShopData(url, "post", map, "sendProductDetialsCallback", "requestErrorCallback");
	}

	public void sendProductDetialsCallback(Object object) {

		// There is no response check: any reply replaces the details map and case 20 opens
		// ProductDetials. sendsendCouponDetialsCallback writes the same DataCenter slot, so
		// whichever of the two ran last wins.
		Map map = (Map) object;
		DataCenter.getInstance().setPdetialsList(map);
		chage(20, map);
	}

	// 获取评论
	public void sendGetComment(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/get_comment.php";
		requestShopData(url, "post", map, "sendGetCommentCallback", "requestErrorCallback");
	}

	public void sendGetCommentCallback(Object object) {

		Map map = (Map) object;
		List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("comments");
		// A missing list and an empty list are handled alike: ProductInfoActivity.evaluat() runs
		// and the stored comments are left as they were. Only a non-empty list is stored and opens
		// UserEValuationActivity via case 30.
		if (list != null) {

			if (list.size() == 0) {
				ProductInfoActivity.getInstance().evaluat();
			} else {
				DataCenter.getInstance().setUserCommemtList(list);
				chage(30, map);
			}
		} else {
			ProductInfoActivity.getInstance().evaluat();
		}
	}

	// 收藏产品
	public void SenqGoodsCollectAdd(Map<String, String> map) {
		// Envelope calls all use the "normal" type. They send a default BiiHeader and a
		// one-element body list, whose method name and params carry the call.
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//collection/add.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("add");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "SenqGoodsCollectAddBackCallback", "requestErrorCallback");
	}

	public void SenqGoodsCollectAddBackCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		// Only the first response body is read. An empty body list makes get(0) throw, so the
		// reply must contain at least one body.
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		// The status is stored and a screen is told whatever the status value is. Storeadd "0"
		// routes the result to the product page and any other value to the app detail page;
		// Storeadd must not be null.
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i("Shop", "goodsCollectAdd" + o + goodsCollectAdd);
		if (DataCenter.getInstance().getStoreadd().equals("0")) {
			ProductInfoActivity.getInstance().goodscollection();
		} else {
			AppDetailActivity.getIntance().appcollection();
		}

	}

	// 收藏产品列表
	public void SenqGoodsCollectList(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//collection/goodslist.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("goodslist");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "SenqGoodsCollectListBackCallback", "requestErrorCallback");
	}

	public void SenqGoodsCollectListBackCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		// This shares the goodsCollectAdd slot with the add, app-list and cart callbacks, so the
		// slot holds whichever of them replied last.
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		if (goodsCollectAdd.equals("01")) {
			Map<String, Object> resultMap = (Map<String, Object>) resBody.getResult();
			JSONArray list = (JSONArray) resultMap.get("goodslist");
			DataCenter.getInstance().setStoreList(list);
			Log.i("Shop", "goodsCollectAdd" + o + goodsCollectAdd);
			// Collectiontype "0" opens MyStoreActivty via case 25, and "1" makes the already-open
			// instance run initList(). Any other value stores the list without a screen change.
			if (DataCenter.getInstance().getCollectiontype().equals("0")) {
				chage(25, null);
			} else if (DataCenter.getInstance().getCollectiontype().equals("1")) {
				MyStoreActivty.getIntance().initList();
			}
		}

	}

	// 收藏应用列表
	public void SenqAppCollectList(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//collection/applist.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("applist");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "SenqAppCollectListBackCallback", "requestErrorCallback");
	}

	public void SenqAppCollectListBackCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		if (goodsCollectAdd.equals("01")) {
			Map<String, Object> resultMap = (Map<String, Object>) resBody.getResult();
			// App favourites go into the same store-list slot as goods favourites, so only the
			// list fetched last is kept.
			JSONArray list = (JSONArray) resultMap.get("applist");
			DataCenter.getInstance().setStoreList(list);
			Log.i("Shop", "goodsCollectAdd" + o + goodsCollectAdd);
			MyStoreActivty.getIntance().sendapp();
		}

	}

	// 删除收藏
	public void SenqCollectionDelete(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//collection/delete.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("delete");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "SenqCollectionDeleteBackCallback", "requestErrorCallback");
	}

	public void SenqCollectionDeleteBackCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		Log.i("Shop", "goodsCollectAdd" + o + goodsCollectAdd);
		// The status is not stored here. On "01" the favourites screen is told to sendlist(); any
		// other status leaves it untouched.
		if (goodsCollectAdd.equals("01")) {
			MyStoreActivty.getIntance().sendlist();
		}

	}

	// 添加到购物车
	public void SenqCartGoodsAdd(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//cart/add.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("add");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "SenqCartGoodsAddBackCallback", "requestErrorCallback");
	}

	public void SenqCartGoodsAddBackCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i("Shop", "goodsCollectAdd" + o + goodsCollectAdd);
		if (goodsCollectAdd.equals("01")) {

			// Addgoods is checked before Shopcargoods, so if both are set only this branch runs
			// and Shopcargoods keeps its value. Setting Addgoods back to "0" means a later add
			// takes another branch unless the flag is set again.
			if (DataCenter.getInstance().getAddgoods().equals("1")) {
				DataCenter.getInstance().setAddgoods("0");
				// Switches MainActivity to button 2 and loads the cart view through
				// ShopCarControler. It then finishes the shop, search, favourites and order
				// screens listed below.
				MainActivity.getInstance().setButton(2);
				ShopCarControler.getInstance().loadView(2, null);
				ShopTwoActivity.getInstance().finish();
				ProductInfoActivity.getInstance().finish();
				BuyActivity.getInstance().finish();
				AdvertDetailActivity.getInstance().finish();
				Shopandmall.getInstance().finish();
				SearchResultActivity.getIntance().finish();
				SearchActivity.getInstance().finish();
				WaitGoodandEatActivity.getIntance().finish();
				DiscussGoodseat.getIntance().finish();
				OrderDetailActivity.getInstance().finish();
				MyStoreActivty.getIntance().finish();
				WaitPayOrder.getInstance().finish();
				AllOrderActivity.getInstance().finish();
				WaitimportProActivity.getInstance().finish();
				DefferentOrder.getIntance().finish();
				WaitDiscussActivity.getInstance().finish();
			} else if (DataCenter.getInstance().getShopcargoods().equals("2")) {
				DataCenter.getInstance().setShopcargoods("1");
				ProductInfoActivity.getInstance().finish();
				MainActivity.getInstance().setButton(2);
				ShopCarControler.getInstance().loadView(2, null);
			} else {
				ProductInfoActivity.getInstance().finish();
			}

		}

	}

	// 查询红包
	public void sendBonusQuery(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//bonus/query.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("query");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "sendBonusQueryCallback", "requestErrorCallback");
	}

	public void sendBonusQueryCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")) {
			Map<String, Object> resultMap = (Map<String, Object>) resBody.getResult();
			JSONArray bonuslist = (JSONArray) resultMap.get("paymentList");
			// A missing paymentList does nothing under any flag, so neither a dialog nor an order
			// submission follows.
			if (bonuslist != null) {
				// The ChoseBonus flag picks the flow. For example, flag "2" with a three-entry
				// paymentList stores the list and shows the BuyNowGoodsActivity dialog; with an
				// empty list it skips the dialog and submits the order directly. Flag "0" does the
				// same on BuyNowActivity. Flag "1" stores the list even when empty and opens Bouns
				// via case 41.
				if (DataCenter.getInstance().getChoseBonus().equals("0")) {
					if (bonuslist.size() > 0) {
						DataCenter.getInstance().setBonusQuery(bonuslist);
						BuyNowActivity.getInstance().dialogs();
					} else {
						BuyNowActivity.getInstance().sendorder();
					}
				} else if (DataCenter.getInstance().getChoseBonus().equals("1")) {
					DataCenter.getInstance().setBonusQuery(bonuslist);
					chage(41, null);

				} else if (DataCenter.getInstance().getChoseBonus().equals("2")) {
					if (bonuslist.size() > 0) {
						DataCenter.getInstance().setBonusQuery(bonuslist);
						BuyNowGoodsActivity.getInstance().dialogs();
					} else {
						BuyNowGoodsActivity.getInstance().sendorder();
					}
				}
			}
		}
	}

	// 红包消费
	public void sendBonusdelete(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//bonus/consume.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("consume");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "sendBonusdeleteCallback", "requestErrorCallback");
	}

	public void sendBonusdeleteCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		// After the bonus is consumed, order submission continues on the screen that matches the
		// entry path. That is BuyNowActivity when isShopCarIn is set and BuyNowGoodsActivity
		// otherwise. A status other than "01" stops the flow here.
		if (resBody.getStatus().equals("01")) {
			if (DataCenter.getInstance().isShopCarIn()) {
				BuyNowActivity.getInstance().sendorder();
			} else {
				BuyNowGoodsActivity.getInstance().sendorder();
			}
		}
	}

	// 生成链接地址
	public void sendBonusGenerate(Map<String, String> map) {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA//bonus/generate.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("generate");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "sendBonusGenerateCallback", "requestErrorCallback");
	}

	public void sendBonusGenerateCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")) {
			Map<String, Object> resultMap = (Map<String, Object>) resBody.getResult();
			// A missing inviteUrl is stored as the text "null". No screen is told; the value only
			// lands in DataCenter.
			String url = String.valueOf(resultMap.get("inviteUrl"));
			DataCenter.getInstance().setInviteUrl(url);
		}
	}

	// 优惠券详细
	public void sendCouponInformation(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon_information.php";
		requestShopData(url, "post", map, "sendCouponInformationCallback", "requestErrorCallback");
	}

	public void sendCouponInformationCallback(Object object) {

		Map map = (Map) object;
		// response is cast directly, so the reply must contain it; a different response value
		// reaches ShopBounsDetials.error().
		String response = (String) map.get("response");
		if (response.equals("coupon_information")) {

			Map<String, Object> coupon = (Map<String, Object>) map.get("coupon_info");
			// coupon_id is read from the top level of the reply, not from coupon_info. If absent
			// or null it becomes "null" and CouponOrderActivity.idnull() runs.
			if (String.valueOf(map.get("coupon_id")).equals("null")) {
				CouponOrderActivity.getIntance().idnull();

			} else {
				DataCenter.getInstance().setCouponinfo(coupon);
				DataCenter.getInstance().setCouponid(String.valueOf(map.get("coupon_id")));
				// Case 60 opens CouponDetailActivity, and then the review and order-list screens
				// are finished.
				chage(60, null);
				WaitDiscussActivity.getInstance().finish();
				DefferentOrder.getIntance().finish();
			}
		} else {
			ShopBounsDetials.getInstence().error();

		}

	}

	// 提交优惠券
	public void sendCouponsubmitorder(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/submit_couponorder.php";
		requestShopData(url, "post", map, "sendCouponsubmitorderCallback", "requestErrorCallback");
	}

	public void sendCouponsubmitorderCallback(Object object) {

		Map map = (Map) object;
		String response = (String) map.get("response");
		// Only a "submit_couponorder" reply moves on. It stores coupon_order, opens
		// CouponPayActivity via case 61, and finishes the submit and detail screens; any other
		// reply changes nothing.
		if (response.equals("submit_couponorder")) {

			Map<String, Object> coupon = (Map<String, Object>) map.get("coupon_order");
			DataCenter.getInstance().setCouponorder(coupon);
			chage(61, null);
			CouponSubmitOrderActivity.getInstance().finish();
			CouponDetailActivity.getInstence().finish();
		}

	}

	// 优惠券详情
	public void sendCouponDetials(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon_detail.php";
		requestShopData(url, "post", map, "sendsendCouponDetialsCallback", "requestErrorCallback");
	}

	public void sendsendCouponDetialsCallback(Object object) {

		Map map = (Map) object;
		String response = (String) map.get("response");
		// Stores into the same slot as sendProductDetialsCallback, then case 65 opens
		// EatAndBuyDetail.
		if (response.equals("coupon_detail")) {
			DataCenter.getInstance().setPdetialsList(map);
			chage(65, map);
		}
	}

	// 优惠券订单列表
	public void sendCouponOrderList(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon_order_list.php";
		requestShopData(url, "post", map, "sendCouponOrderListCallback", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void sendCouponOrderListCallback(Object object) {
		Map map = (Map) object;
		String response = (String) map.get("response");
		if (response.equals("coupon_order_list")) {
			List<Map<String, Object>> couponorderlist = (List<Map<String, Object>>) map.get("coupon_order_list");
			// A null or empty list calls DefferentOrder.couponorder() and keeps the previously
			// stored list. A non-empty list is stored and case 62 opens CouponOrderActivity.
			if (couponorderlist != null) {
				if (couponorderlist.size() == 0) {
					DefferentOrder.getIntance().couponorder();
				} else {
					DataCenter.getInstance().setCouponorderlist(couponorderlist);
					chage(62, map);
				}
			} else {
				DefferentOrder.getIntance().couponorder();
			}
		}
	}

	// 优惠券密码
	public void sendCouponOrderPassWord(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon_password.php";
		requestShopData(url, "post", map, "sendCouponOrderPassWordListCallback", "requestErrorCallback");
	}

	public void sendCouponOrderPassWordListCallback(Object object) {
		Map map = (Map) object;
		String response = (String) map.get("response");
		// Only the response name is checked; nothing from the reply is stored before
		// CouponOrderActivity.pass() runs.
		if (response.equals("coupon_password")) {
			CouponOrderActivity.getIntance().pass();
		}

	}

	// 吃喝玩乐列表
	public void sendEatListeat(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/business.php";
		requestShopData(url, "post", map, "sendEatListeatCallBack", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void sendEatListeatCallBack(Object Callback) {
		Map map = (Map) Callback;
		String str = String.valueOf(map.get("response"));

		if (str.equals("coupon_business_list")) {
			// shop_id is stored before the list is checked, so it is updated even when the reply
			// then ends in homeerror().
			String shop_id = String.valueOf(map.get("shop_id"));
			DataCenter.getInstance().setStoreshopid(shop_id);
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("business_info");
			Log.i("ShopControler", "shoplist" + list);
			if (list != null && list.size() != 0) {
				DataCenter.getInstance().setEatList(list);
				// CouponEatBuy decides where the list goes. "coupon_eat" and "coupon_coupon" both
				// open ShopBounsActivity via case 64, and "coupon_buy" makes Shopandmall run
				// eatUpdate(). Any other value stores the list without a screen change; the flag
				// must not be null.
				if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_eat")) {
					chage(64, null);
				} else if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_buy")) {
					Shopandmall.getInstance().eatUpdate();
				} else if (DataCenter.getInstance().getCouponEatBuy().equals("coupon_coupon")) {
					chage(64, null);
				}
			} else {
				HomeActivity.getInstance().homeerror();
			}
		} else {
			HomeActivity.getInstance().homeerror();
		}

	}

	public void sendBuyList(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon.php";
		requestShopData(url, "post", map, "sendBuyListCallBack", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void sendBuyListCallBack(Object Callback) {
		Map map = (Map) Callback;
		String str = String.valueOf(map.get("response"));

		if (str.equals("business_coupon_list")) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("coupon_info_list");
			Log.i("ShopControler", "coupon_info_list" + list);
			// A non-empty coupon_info_list opens ShopBounsDetials via case 63. A missing or empty
			// list calls listnull() on ShopBounsActivity, and a different response calls error()
			// there.
			if (list != null && list.size() != 0) {
				DataCenter.getInstance().setBuyDetialList(list);
				chage(63, map);
			} else {
				ShopBounsActivity.getInstence().listnull();
			}
		} else {
			ShopBounsActivity.getInstence().error();
		}

	}

	// 我的优惠券订单详情
	public void sendCouponOrderDetail(Map map) {
		DataCenter.getInstance().setRequestType("shop");
		String url = "http://shop.example/server/coupon_order_detail.php";
		requestShopData(url, "post", map, "sendCouponOrderDetailCallBack", "requestErrorCallback");
	}

	public void sendCouponOrderDetailCallBack(Object Callback) {
		Map map = (Map) Callback;
		String response = String.valueOf(map.get("response"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> recet;
		if (response.equals("coupon_order_detail")) {
			Map<String, Object> order = (Map<String, Object>) map.get("order_info");
			DataCenter.getInstance().setCouponorderinfo(order);
			recet = (List<Map<String, Object>>) map.get("reciept_message");
			// When reciept_message is absent, the stored list is cleared rather than kept, so
			// receipts from an earlier order do not stay. This requires getRecepectmessageinfo to
			// return a list, not null.
			if (recet != null) {
				DataCenter.getInstance().setRecepectmessageinfo(recet);
			} else {
				DataCenter.getInstance().getRecepectmessageinfo().clear();
			}
			// Phone number and shop id go through String.valueOf, so absent fields are stored as
			// the text "null".
			String reciept_phoneNum = String.valueOf(map.get("reciept_phoneNum"));
			DataCenter.getInstance().setReciept_phoneNum(reciept_phoneNum);
			String shopid = String.valueOf(map.get("shop_id"));
			DataCenter.getInstance().setStoreshopid(shopid);
			Map<String, Object> product = (Map<String, Object>) map.get("product_info");
			DataCenter.getInstance().setCouponpruductinfo(product);
			chage(80, null);
		}
	}

	public void sendShareAddress() {
		DataCenter.getInstance().setRequestType("normal");
		String url = "http://opa.example/OPA/shareAction/getShareAddr.json";
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		// The body carries only a method name and no params, so this call sends no arguments.
		body.setMethod("generate");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(url, "post", re, "sendShareAddressCallback", "requestErrorCallback");
	}

	public void sendShareAddressCallback(Object o) {
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop", "o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")) {
			Map<String, Object> resultMap = (Map<String, Object>) resBody.getResult();
			JSONArray share = (JSONArray) resultMap.get("shareList");
			DataCenter.getInstance().setShareresult(share);
			// Defferentshare names the screen to tell: "1" to "6" each map to one screen's
			// shareresult(). With any other value the share list is still stored, but no screen is
			// told.
			String defference = DataCenter.getInstance().getDefferentshare();
			if (defference.equals("1")) {
				ProductInfoActivity.getInstance().shareresult();
			} else if (defference.equals("2")) {
				PayBankinfo.getInstence().shareresult();
			} else if (defference.equals("3")) {
				MyActivity.getInstance().shareresult();
			} else if (defference.equals("4")) {
				HotelDetail.getIntance().shareresult();
			} else if (defference.equals("5")) {
				AppDetailsActivity1.getInstant().shareresult();
			} else if (defference.equals("6")) {
				LifeServiceHome.getInstance().shareresult();
			}

		}

	}
}
