/*
 * Serves as one shared, in-memory store for the app. Screens and tasks write values into it and
 * read them back later through the one instance that getInstance returns. The values it holds
 * include raw response strings, fastjson arrays and objects, key/value maps, string status codes,
 * boolean flags and location fields. Almost every member is a plain field with a getter and a
 * setter that store and return the reference as given, with no copying, checking or parsing. A few
 * lists and maps are created empty on their first get and have no setter. Those can only be filled
 * by changing the object the getter returns.
 */
package com.brinolin.abc.dataCenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.download.Async;
import com.brinolin.abc.util.Ads;
import com.brinolin.abc.util.App;
import com.brinolin.abc.vo.AddressDetail;
import com.brinolin.abc.vo.CartGoodsvo;
import com.brinolin.abc.vo.Productvo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nearly all state lives in instance fields, so it is shared only because every caller goes
 * through getInstance. The exceptions are mSelf, listTask and phoneList, which are static and
 * belong to the class itself.
 */
public class DataCenter {

	/**
	 * Holds the single instance. It stays null until the first call to getInstance, and that
	 * method is the only code here that assigns it.
	 */
	private static DataCenter mSelf = null;
	/**
	 * 被开启的下载任务
	 */
	public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>();

	/**
	 * Weakly refers to whichever Activity was last passed to setAct. getAct returns null once
	 * that Activity has been garbage collected.
	 */
	private WeakReference<Activity> act;

	/**
	 * The constructor is private, so code outside this class can only get an instance through
	 * getInstance. Every caller therefore sees the same fields.
	 */
	private DataCenter() {
	}
	
	/**
	 * Reads isFidget, which is declared much further down and starts as false. It belongs with the
	 * fidgetAppName, fidgetTitle and fidgetUrl fields declared next to it.
	 */
	public boolean isFidget() {
		return isFidget;
	}

	/**
	 * Stores the flag as given. Nothing here resets it, so it keeps its value until the next call.
	 */
	public void setFidget(boolean isFidget) {
		this.isFidget = isFidget;
	}

	/**
	 * The first call creates the instance and stores it in mSelf. Every later call returns that
	 * same object, so values set by one screen stay visible to all others for as long as the class
	 * stays loaded.
	 */
	public static DataCenter getInstance() {
		if (mSelf == null)
			mSelf = new DataCenter();
		return mSelf;
	}

	/**
	 * Returns null in two cases: setAct has never been called, so act itself is null, or the
	 * Activity it refers to has been collected. Callers must check for null before they use the
	 * result.
	 */
	public Activity getAct() {
		return act == null ? null : act.get();
	}

	/**
	 * Each call builds a new WeakReference and drops the previous one, so only the most recent
	 * Activity is tracked. Passing null makes getAct return null afterwards.
	 */
	public void setAct(Activity act) {
		this.act = new WeakReference<Activity>(act);
	}

	private String namekey;

	public String getNamekey() {
		return namekey;
	}

	public void setNamekey(String namekey) {
		this.namekey = namekey;
	}
	
	/**
	 * Has the same effect as setmConversationID(null). getmConversationID returns null from then
	 * until an id is stored again.
	 */
	public void clearConversation(){
		 mConversationID = null;
	}

	/**
	 * Starts as null, so getmConversationID returns null until an id has been stored.
	 */
	private String mConversationID = null;
	public String getmConversationID() {
		return mConversationID;
	}

	public void setmConversationID(String mConversationID) {
		this.mConversationID = mConversationID;
	}

	private List<Map<String, Object>> shopList ;

	public List<Map<String, Object>> getShopList() {
		return shopList;
	}

	public void setShopList(List<Map<String, Object>> shopList) {
		this.shopList = shopList;
	}

	/**
	 * Defaults to the string "normal". Its setter appears further down, after the shapTypeList
	 * accessors, and accepts any string with no check against known values.
	 */
	private String requestType = "normal";

	public String getRequestType() {
		return requestType;
	}
	/**
	 * Declared as a raw Map with no type parameters, so keys and values come back as Object and
	 * readers have to cast them themselves.
	 */
	private Map shopTwoList;

	public Map getShopTwoList() {
		return shopTwoList;
	}

	public void setShopTwoList(Map shopTwoList) {
		this.shopTwoList = shopTwoList;
	}

	private List<Map<String, Object>> shapTypeList;

	public List<Map<String, Object>> getShapTypeList() {
		return shapTypeList;
	}

	public void setShapTypeList(List<Map<String, Object>> shapTypeList) {
		this.shapTypeList = shapTypeList;
	}

	/**
	 * Replaces the "normal" default with any string, including null. Nothing here restores the
	 * default afterwards.
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	// 订单
	private String orderType;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Each element of the outer list is itself a list of key/value maps, so readers index twice:
	 * first the group, then the row inside it.
	 */
	private List<List<Map<String, Object>>> orderList;

	public List<List<Map<String, Object>>> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<List<Map<String, Object>>> orderList) {
		this.orderList = orderList;
	}

	private List<Map<String, Object>> discussProduct;

	public List<Map<String, Object>> getDiscussProduct() {
		return discussProduct;
	}

	public void setDiscussProduct(List<Map<String, Object>> discussProduct) {
		this.discussProduct = discussProduct;
	}

	/**
	 * Has no setter. The getter below creates it on demand, so content can only be added by
	 * changing the list the getter returns.
	 */
	private List<Map<String, Object>> listDiscuss;

	public List<Map<String, Object>> getListDiscuss() {
		// On the first call, while the field is still null, an empty ArrayList is created and
		// stored. Later calls return that same list, so anything added to it stays in place.
		if (listDiscuss == null) {
			listDiscuss = new ArrayList<Map<String, Object>>();
		}
		return listDiscuss;
	}

	private String responseDiscuss;

	public String getResponseDiscuss() {
		return responseDiscuss;
	}

	public void setResponseDiscuss(String responseDiscuss) {
		this.responseDiscuss = responseDiscuss;
	}

	private String idKey;

	public String getIdKey() {
		return idKey;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	/**
	 * The field name is spelled as shown here. The matching getter and setter use the same
	 * spelling, so searches have to use it as well.
	 */
	private String responeDetail;

	public String getResponeDetail() {
		return responeDetail;
	}

	public void setResponeDetail(String responeDetail) {
		this.responeDetail = responeDetail;
	}

	private String leavemessage;

	public String getLeavemessage() {
		return leavemessage;
	}

	public void setLeavemessage(String leavemessage) {
		this.leavemessage = leavemessage;
	}

	private List<Map<String, Object>> orderProductlist;

	public List<Map<String, Object>> getOrderProductlist() {
		return orderProductlist;
	}

	public void setOrderProductlist(List<Map<String, Object>> orderProductlist) {
		this.orderProductlist = orderProductlist;
	}

	private Map<String, Object> orderInv;

	public Map<String, Object> getOrderInv() {
		return orderInv;
	}

	public void setOrderInv(Map<String, Object> orderInv) {
		this.orderInv = orderInv;
	}

	private Map<String, Object> orderPaymentinfo;

	public Map<String, Object> getOrderPaymentinfo() {
		return orderPaymentinfo;
	}

	public void setOrderPaymentinfo(Map<String, Object> orderPaymentinfo) {
		this.orderPaymentinfo = orderPaymentinfo;
	}

	private Map<String, Object> orderAddressinfo;

	public Map<String, Object> getOrderAddressinfo() {
		return orderAddressinfo;
	}

	public void setOrderAddressinfo(Map<String, Object> orderAddressinfo) {
		this.orderAddressinfo = orderAddressinfo;
	}

	private Map<String, Object> orderInfo;

	public Map<String, Object> getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(Map<String, Object> orderInfo) {
		this.orderInfo = orderInfo;
	}

	private Map<String, Object> orderCheckout;

	public Map<String, Object> getOrderCheckout() {
		return orderCheckout;
	}

	public void setOrderCheckout(Map<String, Object> orderCheckout) {
		this.orderCheckout = orderCheckout;
	}

	/**
	 * Holds a fastjson JSONArray stored exactly as passed in. Its elements are read through that
	 * library's accessors.
	 */
	private JSONArray typeList;

	public JSONArray getTypeList() {
		return typeList;
	}

	public void setTypeList(JSONArray typeList) {
		this.typeList = typeList;
	}

	private JSONArray array;

	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}

	/**
	 * Defaults to true until a setter changes it. The same is true of most boolean flags in this
	 * class.
	 */
	private boolean shopIn = true;

	public boolean isShopIn() {
		return shopIn;
	}

	public void setShopIn(boolean shopIn) {
		this.shopIn = shopIn;
	}

	/**
	 * Declared as a raw Map like shopTwoList, so values come out as Object and need casting when
	 * read.
	 */
	private Map productInfoMap;

	public Map getProductInfoMap() {
		return productInfoMap;
	}

	public void setProductInfoMap(Map productInfoMap) {
		this.productInfoMap = productInfoMap;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter is isSearch() and the setter is setSearch(), so neither accessor repeats the "is"
	 * prefix of the field. The default is true.
	 */
	private boolean isSearch = true;

	public boolean isSearch() {
		return isSearch;
	}

	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	private String searchResponse;

	public String getSearchResponse() {
		return searchResponse;
	}

	public void setSearchResponse(String searchResponse) {
		this.searchResponse = searchResponse;
	}

	private String searchType;

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	private List<Map<String, Object>> searchList;

	public List<Map<String, Object>> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<Map<String, Object>> searchList) {
		this.searchList = searchList;
	}

	private String couponName;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	/**
	 * 从服务器下载的商家列表缓存
	 */
	private JSONArray merchantList;

	public JSONArray getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(JSONArray merchantList) {
		this.merchantList = merchantList;
	}

	/**
	 * 从服务器下载的优惠券商家缩略图
	 */
	private JSONArray couByMap;

	public JSONArray getCouByMap() {
		return couByMap;
	}

	public void setCouByMap(JSONArray couByMap) {
		this.couByMap = couByMap;
	}

	private Map<String, Object> couponList;

	public Map<String, Object> getCouponList() {
		return couponList;
	}

	public void setCouponList(Map<String, Object> couponList) {
		this.couponList = couponList;
	}

	/**
	 * 从服务器下载的热品商品缩略图
	 * */
	private List<Map<String, Object>> productList;

	public List<Map<String, Object>> getProductList() {
		return productList;
	}
	/**
	 * Declared between the getter and the setter of productList but has nothing to do with it. It
	 * defaults to true, and its own accessors follow below.
	 */
	private boolean shopCarIn = true;

	public void setProductList(List<Map<String, Object>> productList) {
		this.productList = productList;
	}

	public boolean isShopCarIn() {
		return shopCarIn;
	}

	public void setShopCarIn(boolean shopCarIn) {
		this.shopCarIn = shopCarIn;
	}

	private Map<String, Object> orderComfigList;

	public Map<String, Object> getOrderComfigList() {
		return orderComfigList;
	}

	public void setOrderComfigList(Map<String, Object> orderComfigList) {
		this.orderComfigList = orderComfigList;
	}

	private Map<String, Object> orderPayList;

	public Map<String, Object> getOrderPayList() {
		return orderPayList;
	}

	public void setOrderPayList(Map<String, Object> orderPayList) {
		this.orderPayList = orderPayList;
	}

	private String resCancleorder;

	public String getResCancleorder() {
		return resCancleorder;
	}

	public void setResCancleorder(String resCancleorder) {
		this.resCancleorder = resCancleorder;
	}

	private String resultCancleorder;

	public String getResultCancleorder() {
		return resultCancleorder;
	}

	public void setResultCancleorder(String resultCancleorder) {
		this.resultCancleorder = resultCancleorder;
	}

	private Map<String, Object> addressList;

	public Map<String, Object> getAddressList() {
		return addressList;
	}

	public void setAddressList(Map<String, Object> addressList) {
		this.addressList = addressList;
	}

	private Map<String, Object> pdetialsList;

	public Map<String, Object> getPdetialsList() {
		return pdetialsList;
	}

	public void setPdetialsList(Map<String, Object> pdetialsList) {
		this.pdetialsList = pdetialsList;
	}

	private List<Map<String, Object>> userCommemtList;

	public List<Map<String, Object>> getUserCommemtList() {
		return userCommemtList;
	}

	public void setUserCommemtList(List<Map<String, Object>> userCommemtList) {
		this.userCommemtList = userCommemtList;
	}
	private List<Map<String, Object>> buyDetialList;

	public List<Map<String, Object>> getBuyDetialList() {
		return buyDetialList;
	}

	public void setBuyDetialList(List<Map<String, Object>> buyDetialList) {
		this.buyDetialList = buyDetialList;
	}

	/**
	 * Starts at 0.0. It is a separate value from the double totalprice and the string tolprice
	 * declared further down. Setting one of them changes none of the others.
	 */
	private double allPrice;

	public double getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(double allPrice) {
		this.allPrice = allPrice;
	}

	/**
	 * Has no setter and is created on demand by the getter below. It holds AddressDetail objects
	 * rather than maps.
	 */
	private List<AddressDetail> listAddress;

	public List<AddressDetail> getListAddress() {
		// The first call creates an empty ArrayList. Every later call returns that same list, so
		// items added by one caller are seen by all others.
		if (listAddress == null) {
			listAddress = new ArrayList<AddressDetail>();
		}
		return listAddress;
	}

	private List<Map<String, Object>> addpressProvince;

	public List<Map<String, Object>> getAddpressProvince() {
		return addpressProvince;
	}

	public void setAddpressProvince(List<Map<String, Object>> addpressProvince) {
		this.addpressProvince = addpressProvince;
	}

	private List<Map<String, Object>> addpressCity;

	public List<Map<String, Object>> getAddpressCity() {
		return addpressCity;
	}

	public void setAddpressCity(List<Map<String, Object>> addpressCity) {
		this.addpressCity = addpressCity;
	}

	private List<Map<String, Object>> addpressDistrict;

	public List<Map<String, Object>> getAddpressDistrict() {
		return addpressDistrict;
	}

	public void setAddpressDistrict(
			List<Map<String, Object>> addpressDistrict) {
		this.addpressDistrict = addpressDistrict;
	}

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Stores the list reference exactly as passed. Any changes callers later make to that list
	 * show up here too, because no copy is made.
	 */
	private List<Productvo> pdvoList;

	public List<Productvo> getPdvoList() {
		return pdvoList;
	}

	public void setPdvoList(List<Productvo> pdvoList) {
		this.pdvoList = pdvoList;
	}

	/**
	 * Stored as a String, unlike allPrice and totalprice, which are doubles. Readers must parse it
	 * themselves if they need a number.
	 */
	private String tolprice;

	public String getTolprice() {
		return tolprice;
	}

	public void setTolprice(String tolprice) {
		this.tolprice = tolprice;
	}

	/**
	 * Defaults to true until setAddChose changes it.
	 */
	private boolean addChose = true;

	public boolean isAddChose() {
		return addChose;
	}

	public void setAddChose(boolean addChose) {
		this.addChose = addChose;
	}

	/**
	 * Declared public, so other code can read or replace it directly as well as through the getter
	 * and setter below.
	 */
	public List<Map<String, Object>> listupdateorder;

	public List<Map<String, Object>> getListupdateorder() {
		return listupdateorder;
	}

	public void setListupdateorder(List<Map<String, Object>> listupdateorder) {
		this.listupdateorder = listupdateorder;
	}

	private String nopaybankinfo;

	public String getNopaybankinfo() {
		return nopaybankinfo;
	}

	public void setNopaybankinfo(String nopaybankinfo) {
		this.nopaybankinfo = nopaybankinfo;
	}

	private String nopayResponse;

	public String getNopayResponse() {
		return nopayResponse;
	}

	public void setNopayResponse(String nopayResponse) {
		this.nopayResponse = nopayResponse;
	}

	private String nowpayOrderid;

	public String getNowpayOrderid() {
		return nowpayOrderid;
	}

	public void setNowpayOrderid(String nowpayOrderid) {
		this.nowpayOrderid = nowpayOrderid;
	}

	private String nowpayUserid;

	public String getNowpayUserid() {
		return nowpayUserid;
	}

	public void setNowpayUserid(String nowpayUserid) {
		this.nowpayUserid = nowpayUserid;
	}

	private String nowpayResult;

	public String getNowpayResult() {
		return nowpayResult;
	}

	/**
	 * The parameter is named nopayResult, but the value is written to nowpayResult. It does not
	 * touch nopayResponse.
	 */
	public void setNowpayResult(String nopayResult) {
		this.nowpayResult = nopayResult;
	}

	private String reponsePhone;

	public String getReponsePhone() {
		return reponsePhone;
	}

	public void setReponsePhone(String reponsePhone) {
		this.reponsePhone = reponsePhone;
	}

	private Map<String, Object> mapPhone;

	public Map<String, Object> getMapPhone() {
		return mapPhone;
	}

	public void setMapPhone(Map<String, Object> mapPhone) {
		this.mapPhone = mapPhone;
	}

	private String operators;

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	private JSONArray arraymoney;

	public JSONArray getArraymoney() {
		return arraymoney;
	}

	public void setArraymoney(JSONArray arraymoney) {
		this.arraymoney = arraymoney;
	}

	/**
	 * Static, so it belongs to the class rather than to the instance. It is reached through the
	 * static getlist and never through getInstance.
	 */
	private static List<String> phoneList;

	/**
	 * Creates an empty ArrayList on the first call and returns the same list after that. There is
	 * no setter, so entries are added to the returned list.
	 */
	public static List<String> getlist() {
		if (phoneList == null)
			phoneList = new ArrayList<String>();
		return phoneList;
	}

	private String responseOrder;

	public String getResponseOrder() {
		return responseOrder;
	}

	public void setResponseOrder(String responseOrder) {
		this.responseOrder = responseOrder;
	}

	private Map<String, Object> ordermap;

	public Map<String, Object> getOrdermap() {
		return ordermap;
	}

	public void setOrdermap(Map<String, Object> ordermap) {
		this.ordermap = ordermap;
	}

	/**
	 * Defaults to true, like the other shop and app flags in this class.
	 */
	private boolean shopAndApp = true;

	public boolean isShopAndApp() {
		return shopAndApp;
	}

	public void setShopAndApp(boolean shopAndApp) {
		this.shopAndApp = shopAndApp;
	}

	private String homeresponse;

	public String getHomeresponse() {
		return homeresponse;
	}

	public void setHomeresponse(String homeresponse) {
		this.homeresponse = homeresponse;
	}

	private List<Map<String, Object>> homeList;

	public List<Map<String, Object>> getHomeList() {
		return homeList;
	}

	public void setHomeList(List<Map<String, Object>> homeList) {
		this.homeList = homeList;
	}

	private List<Map<String, Object>> homecategoryList;

	public List<Map<String, Object>> getHomecategoryList() {
		return homecategoryList;
	}

	public void setHomecategoryList(
			List<Map<String, Object>> homecategoryList) {
		this.homecategoryList = homecategoryList;
	}

	private String goodsCollectAdd;

	public String getGoodsCollectAdd() {
		return goodsCollectAdd;
	}

	public void setGoodsCollectAdd(String goodsCollectAdd) {
		this.goodsCollectAdd = goodsCollectAdd;
	}

	private JSONArray collectList;

	public JSONArray getCollectList() {
		return collectList;
	}

	public void setCollectList(JSONArray collectList) {
		this.collectList = collectList;
	}

	private JSONArray addAdmin;

	public JSONArray getAddAdmin() {
		return addAdmin;
	}

	public void setAddAdmin(JSONArray addAdmin) {
		this.addAdmin = addAdmin;
	}

	private List<Map<String, Object>> listAddressAdmin;

	public List<Map<String, Object>> getListAddressAdmin() {
		return listAddressAdmin;
	}

	public void setListAddressAdmin(
			List<Map<String, Object>> listAddressAdmin) {
		this.listAddressAdmin = listAddressAdmin;
	}

	private Map<String, Object> upDateList;

	public Map<String, Object> getUpDateList() {
		return upDateList;
	}

	public void setUpDateList(Map<String, Object> upDateList) {
		this.upDateList = upDateList;
	}

	/**
	 * Has no access modifier, so code in the same package can read and write the field directly
	 * and skip the accessors.
	 */
	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Holds a string, not a boolean, and defaults to "0". Because the value is a String, compare
	 * it with equals rather than ==.
	 */
	private String isAddressAdmin = "0";

	/**
	 * Despite the "is" prefix, this returns the String field unchanged rather than a boolean. Its
	 * setter is setAddressAdmin.
	 */
	public String isAddressAdmin() {
		return isAddressAdmin;
	}

	public void setAddressAdmin(String isAddressAdmin) {
		this.isAddressAdmin = isAddressAdmin;
	}

	private String cartgoodscount;

	public String getCartgoodscount() {
		return cartgoodscount;
	}

	public void setCartgoodscount(String cartgoodscount) {
		this.cartgoodscount = cartgoodscount;
	}

	private Map<String, String> usermessage;

	public Map<String, String> getUsermessage() {
		return usermessage;
	}

	public void setUsermessage(Map<String, String> usermessage) {
		this.usermessage = usermessage;
	}

	/**
	 * A raw Map with package access, so classes in the same package can reach it directly. Its
	 * values come out as Object.
	 */
	Map result;

	public Map getResult() {
		return result;
	}

	public void setResult(Map result) {
		this.result = result;
	}

	private Map regresults;

	public Map getRegresults() {
		return regresults;
	}

	public void setRegresults(Map regresults) {
		this.regresults = regresults;
	}

	private JSONArray storeList;

	public JSONArray getStoreList() {
		return storeList;
	}

	public void setStoreList(JSONArray storeList) {
		this.storeList = storeList;
	}

	private String collectiontype;

	public void setCollectiontype(String collectiontype) {
		this.collectiontype = collectiontype;
	}

	public String getCollectiontype() {
		return collectiontype;
	}

	private JSONArray cartList;

	public void setCartList(JSONArray cartList) {
		this.cartList = cartList;
	}

	public JSONArray getCartList() {
		return cartList;
	}

	/**
	 * Has no setter. The getter below creates an empty ArrayList on the first call and returns the
	 * same list every time after that.
	 */
	private List<Map<String, Object>> goodsCartPay;

	public List<Map<String, Object>> getGoodsCartPay() {
		if (goodsCartPay == null) {
			goodsCartPay = new ArrayList<Map<String, Object>>();
		}
		return goodsCartPay;
	}

	private Map<String, Object> mapBill;

	public Map<String, Object> getMapBill() {
		return mapBill;
	}

	public void setMapBill(Map<String, Object> mapBill) {
		this.mapBill = mapBill;
	}

	private JSONArray appList;

	public JSONArray getAppList() {
		return appList;
	}

	public void setAppList(JSONArray appList) {
		this.appList = appList;
	}

	/**
	 * The status codes are kept as strings and start at "0". Callers compare them as text, and the
	 * setter accepts any value, including codes not listed here.
	 */
	private String storeadd = "0";// add storeList码2为系统繁忙码3无数据码0无操作码1表示成功码4收藏商品为已经收藏///码5收藏商家加载网络失败

	public String getStoreadd() {
		return storeadd;
	}

	public void setStoreadd(String storeadd) {
		this.storeadd = storeadd;
	}

	/**
	 * Starts at "0". Like storeadd, this is a text code that callers compare by string value.
	 */
	private String coupon = "0";// 领取优惠券码2为系统繁忙码3无数据码0无操作码1表示成功

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	/**
	 * Starts at "0". It is one of several string flags in this class that default to "0" rather
	 * than null.
	 */
	private String isbuyorOrder = "0";

	public String getIsbuyorOrder() {
		return isbuyorOrder;
	}

	public void setIsbuyorOrder(String isbuyorOrder) {
		this.isbuyorOrder = isbuyorOrder;
	}

	private String addgoods = "0";

	public String getAddgoods() {
		return addgoods;
	}

	public void setAddgoods(String addgoods) {
		this.addgoods = addgoods;
	}

	private AddressDetail choseaddress;

	public AddressDetail getChoseaddress() {
		return choseaddress;
	}

	public void setChoseaddress(AddressDetail choseaddress) {
		this.choseaddress = choseaddress;
	}

	private List<CartGoodsvo> storecart;

	public List<CartGoodsvo> getStorecart() {
		return storecart;
	}

	public void setStorecart(List<CartGoodsvo> storecart) {
		this.storecart = storecart;
	}

	/**
	 * Starts at "0" and holds a string, not a boolean.
	 */
	private String isorderAddress = "0";

	public String getIsorderAddress() {
		return isorderAddress;
	}

	public void setIsorderAddress(String isorderAddress) {
		this.isorderAddress = isorderAddress;
	}

	private JSONArray bonusQuery;

	public JSONArray getBonusQuery() {
		return bonusQuery;
	}

	public void setBonusQuery(JSONArray bonusQuery) {
		this.bonusQuery = bonusQuery;
	}

	private String searchGoodskeyword;

	public String getSearchGoodskeyword() {
		return searchGoodskeyword;
	}

	public void setSearchGoodskeyword(String searchGoodskeyword) {
		this.searchGoodskeyword = searchGoodskeyword;
	}

	private List<Map<String, Object>> searchAppkeyworld;

	public List<Map<String, Object>> getSearchAppkeyworld() {
		return searchAppkeyworld;
	}

	public void setSearchAppkeyworld(
			List<Map<String, Object>> searchAppkeyworld) {
		this.searchAppkeyworld = searchAppkeyworld;
	}

	private List<Map<String, Object>> searchHistorylist;

	public List<Map<String, Object>> getSearchHistorylist() {
		return searchHistorylist;
	}

	public void setSearchHistorylist(
			List<Map<String, Object>> searchHistorylist) {
		this.searchHistorylist = searchHistorylist;
	}

	/**
	 * Unlike most fields here, this holds a single fastjson JSONObject rather than an array or a
	 * map.
	 */
	private JSONObject bonusid;

	public JSONObject getBonusid() {
		return bonusid;
	}

	public void setBonusid(JSONObject bonusid) {
		this.bonusid = bonusid;
	}

	/**
	 * Starts at "0" and is replaced as a whole string by its setter.
	 */
	private String choseBonus = "0";

	public String getChoseBonus() {
		return choseBonus;
	}

	public void setChoseBonus(String choseBonus) {
		this.choseBonus = choseBonus;
	}

	private String couponstatus = "0";

	public String getCouponstatus() {
		return couponstatus;
	}

	public void setCouponstatus(String couponstatus) {
		this.couponstatus = couponstatus;
	}

	private String inviteUrl;

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	/**
	 * Has package access and starts as an empty string, so getUpdatename returns "" rather than
	 * null until something else is set.
	 */
	String updatename = "";

	public String getUpdatename() {
		return updatename;
	}

	public void setUpdatename(String updatename) {
		this.updatename = updatename;
	}

	private Map<String, Object> advertDetail;

	public Map<String, Object> getAdvertDetail() {
		return advertDetail;
	}

	public void setAdvertDetail(Map<String, Object> advertDetail) {
		this.advertDetail = advertDetail;
	}

	/**
	 * Has no setter and is created on demand by the getter. Its maps hold String values, unlike
	 * most lists here, which hold Object values.
	 */
	private List<Map<String, String>> searchhistory;

	public List<Map<String, String>> getSearchhistory() {
		// The first call creates and stores an empty list, and later calls return that same list.
		if (searchhistory == null) {
			searchhistory = new ArrayList<Map<String, String>>();
		}
		return searchhistory;
	}

	private String goodscartdelete = "0";// 删除购物车商品，0,没有删除成功，1删除成功

	public String getGoodscartdelete() {
		return goodscartdelete;
	}

	public void setGoodscartdelete(String goodscartdelete) {
		this.goodscartdelete = goodscartdelete;
	}

	private String waitpayorder = "0";// 删除待付款商品，0,没有删除成功，1删除成功

	public String getWaitpayorder() {
		return waitpayorder;
	}

	public void setWaitpayorder(String waitpayorder) {
		this.waitpayorder = waitpayorder;
	}

	private String invice = "0";

	public String getInvice() {
		return invice;
	}

	public void setInvice(String invice) {
		this.invice = invice;
	}

	private String leftmessage = "0";

	public String getLeftmessage() {
		return leftmessage;
	}

	public void setLeftmessage(String leftmessage) {
		this.leftmessage = leftmessage;
	}

	private Map<String, Object> appMessage;

	public Map<String, Object> getAppMessage() {
		return appMessage;
	}

	public void setAppMessage(Map<String, Object> appMessage) {
		this.appMessage = appMessage;
	}

	private Map<String, Object> goodsMessage;

	public Map<String, Object> getGoodsMessage() {
		return goodsMessage;
	}

	public void setGoodsMessage(Map<String, Object> goodsMessage) {
		this.goodsMessage = goodsMessage;
	}

	private Map<String, Object> hoteldetail;

	public Map<String, Object> getHoteldetail() {
		return hoteldetail;
	}

	public void setHoteldetail(Map<String, Object> hoteldetail) {
		this.hoteldetail = hoteldetail;
	}

	private List<Map<String, Object>> provincelist;

	public List<Map<String, Object>> getProvincelist() {
		return provincelist;
	}

	public void setProvincelist(List<Map<String, Object>> provincelist) {
		this.provincelist = provincelist;
	}

	private List<Map<String, Object>> citylist;

	public List<Map<String, Object>> getCitylist() {
		return citylist;
	}

	public void setCitylist(List<Map<String, Object>> citylist) {
		this.citylist = citylist;
	}

	private Map<String, Object> hotelroomlist;

	public Map<String, Object> getHotelroomlist() {
		return hotelroomlist;
	}

	public void setHotelroomlist(Map<String, Object> hotelroomlist) {
		this.hotelroomlist = hotelroomlist;
	}

	/**
	 * Has no setter. Its getter is written in lower case as getlocate, and it creates an empty
	 * HashMap the first time it is called.
	 */
	private Map<String, String> locate;

	/**
	 * The null check runs on every call, but a new HashMap is created only the first time. After
	 * that the same map is returned, with whatever entries were put into it.
	 */
	public Map<String, String> getlocate() {
		if (locate == null)
			locate = new HashMap<String, String>();
		return locate;
	}

	/**
	 * Starts as an empty string. This is a separate field from cityId declared further down, which
	 * starts as null. getCityid and getCityId differ only in letter case, so check which one is
	 * meant before using it.
	 */
	private String cityid = "";

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	/**
	 * Starts as an empty string and is separate from cityName declared further down, which starts
	 * as null. The accessors getCityname and getCityName differ only in case.
	 */
	private String cityname = "";

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	private Map<String, Object> hotellist; // 获取酒店

	public Map<String, Object> getHotellist() {
		return hotellist;
	}

	public void setHotellist(Map<String, Object> hotellist) {
		this.hotellist = hotellist;
	}

	private Map<String, Object> gallerylist; // 获取酒店图片

	public Map<String, Object> getGallerylist() {
		return gallerylist;
	}

	public void setGallerylist(Map<String, Object> gallerylist) {
		this.gallerylist = gallerylist;
	}

	private Map<String, Object> hotelWriteOrderlist; // 酒店填写订单

	public Map<String, Object> getHotelWriteOrderlist() {
		return hotelWriteOrderlist;
	}

	public void setHotelWriteOrderlist(
			Map<String, Object> hotelWriteOrderlist) {
		this.hotelWriteOrderlist = hotelWriteOrderlist;
	}

	private String hotelprovince;

	public String getHotelprovince() {
		return hotelprovince;
	}

	public void setHotelprovince(String hotelprovince) {
		this.hotelprovince = hotelprovince;
	}

	/**
	 * The field name starts with a capital letter. Its setter assigns the value without "this."
	 * because the parameter, hotelOrderList, differs from the field in case.
	 */
	private Map<String, Object> HotelOrderList;

	public Map<String, Object> getHotelOrderList() {
		return HotelOrderList;
	}

	/**
	 * Works only because the parameter name differs in case from the field. If the two names were
	 * the same, the assignment would hit the parameter and leave the field unchanged.
	 */
	public void setHotelOrderList(Map<String, Object> hotelOrderList) {
		HotelOrderList = hotelOrderList;
	}

	private Map<String, Object> HotelOrderDetail;

	public Map<String, Object> getHotelOrderDetail() {
		return HotelOrderDetail;
	}

	public void setHotelOrderDetail(Map<String, Object> hotelOrderDetail) {
		HotelOrderDetail = hotelOrderDetail;
	}

	/**
	 * Starts at "0" and is replaced as a whole string by its setter.
	 */
	private String hotelchonse = "0";

	public String getHotelchonse() {
		return hotelchonse;
	}

	public void setHotelchonse(String hotelchonse) {
		this.hotelchonse = hotelchonse;
	}

	/**
	 * Starts as an empty string, so the getter returns "" rather than null until an address is
	 * stored.
	 */
	private String hoteladdres = "";

	public String getHoteladdres() {
		return hoteladdres;
	}

	public void setHoteladdres(String hoteladdres) {
		this.hoteladdres = hoteladdres;
	}

	private String indate;

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	private String outdate;

	public String getOutdate() {
		return outdate;
	}

	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}

	private Map<String, String> hotelsearchlist;

	public Map<String, String> getHotelsearchlist() {
		return hotelsearchlist;
	}

	public void setHotelsearchlist(Map<String, String> hotelsearchlist) {
		this.hotelsearchlist = hotelsearchlist;
	}

	/**
	 * Holds the string "0" by default, not a number and not a list.
	 */
	private String listHotel = "0";

	public String getListHotel() {
		return listHotel;
	}

	public void setListHotel(String listHotel) {
		this.listHotel = listHotel;
	}

	private String hotelname;

	public String getHotelname() {
		return hotelname;
	}

	public void setHotelname(String hotelname) {
		this.hotelname = hotelname;
	}

	private String hotelorderrpice;

	public String getHotelorderrpice() {
		return hotelorderrpice;
	}

	public void setHotelorderrpice(String hotelorderrpice) {
		this.hotelorderrpice = hotelorderrpice;
	}

	private String hotelorderid;

	public String getHotelorderid() {
		return hotelorderid;
	}

	public void setHotelorderid(String hotelorderid) {
		this.hotelorderid = hotelorderid;
	}

	private String roomtype;

	public String getRoomtype() {
		return roomtype;
	}

	public void setRoomtype(String roomtype) {
		this.roomtype = roomtype;
	}

	private Map<String, Object> couponinfo;

	public Map<String, Object> getCouponinfo() {
		return couponinfo;
	}

	public void setCouponinfo(Map<String, Object> couponinfo) {
		this.couponinfo = couponinfo;
	}

	private Map<String, Object> appdetailsList;

	public Map<String, Object> getAppdetailsList() {
		return appdetailsList;
	}

	public void setAppdetailsList(Map<String, Object> appdetailsList) {
		this.appdetailsList = appdetailsList;
	}

	private String couponid;

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	private Map<String, Object> couponorder;

	public Map<String, Object> getCouponorder() {
		return couponorder;
	}

	public void setCouponorder(Map<String, Object> couponorder) {
		this.couponorder = couponorder;
	}

	/**
	 * Starts as the string "goods". Any other value comes only from setGoodscoupon.
	 */
	private String goodscoupon = "goods";// 表示商家优惠券/秒杀页面/品类

	public String getGoodscoupon() {
		return goodscoupon;
	}

	public void setGoodscoupon(String goodscoupon) {
		this.goodscoupon = goodscoupon;
	}

	/**
	 * Declared public and starting as "coupon_eat". It can be read or changed directly as well as
	 * through its accessors.
	 */
	public String couponEatBuy = "coupon_eat";

	public String getCouponEatBuy() {
		return couponEatBuy;
	}

	public void setCouponEatBuy(String couponEatBuy) {
		this.couponEatBuy = couponEatBuy;
	}

	private List<Map<String, Object>> couponorderlist;

	public List<Map<String, Object>> getCouponorderlist() {
		return couponorderlist;
	}

	public void setCouponorderlist(List<Map<String, Object>> couponorderlist) {
		this.couponorderlist = couponorderlist;
	}

	private List<Map<String, Object>> eatList;

	public List<Map<String, Object>> getEatList() {
		return eatList;
	}

	public void setEatList(List<Map<String, Object>> eatList) {
		this.eatList = eatList;
	}

	private String business = "";

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	private String couponimage = "";

	public String getCouponimage() {
		return couponimage;
	}

	public void setCouponimage(String couponimage) {
		this.couponimage = couponimage;
	}

	private String hotelimage = "";

	public String getHotelimage() {
		return hotelimage;
	}

	public void setHotelimage(String hotelimage) {
		this.hotelimage = hotelimage;
	}

	/**
	 * Starts as an empty HashMap. Its getter and setter are declared near the end of the class.
	 */
	private Map<String, App> appMap = new HashMap<String, App>();// 新程序

	/**
	 * Starts at "0" and holds a string code rather than a boolean.
	 */
	private String updatepass = "0";

	public String getUpdatepass() {
		return updatepass;
	}

	public void setUpdatepass(String updatepass) {
		this.updatepass = updatepass;
	}

	/**
	 * The field name starts with a capital letter. Its setter assigns it without "this." because
	 * the parameter, findPass, is written in lower case.
	 */
	private String FindPass = "";

	public String getFindPass() {
		return FindPass;
	}

	public void setFindPass(String findPass) {
		FindPass = findPass;
	}

	private String loginmsg;

	public String getLoginmsg() {
		return loginmsg;
	}

	public void setLoginmsg(String loginmsg) {
		this.loginmsg = loginmsg;
	}

	private String loginUrl;

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Starts as an empty map whose values are HashMap objects. The setter replaces the whole map,
	 * so any reference a caller took earlier still points to the old map.
	 */
	private Map<String, HashMap<String, String>> staticmap = new HashMap<String, HashMap<String, String>>();// 保存入住嫌疑

	public Map<String, HashMap<String, String>> getStaticmap() {
		return staticmap;
	}

	public void setStaticmap(Map<String, HashMap<String, String>> staticmap) {
		this.staticmap = staticmap;
	}

	/**
	 * Starts as true. Code that reads it decides whether the first request has already happened.
	 */
	private boolean firstfFlag = true; // 第一次进入分类页面请求数据

	public boolean isFirstfFlag() {
		return firstfFlag;
	}

	public void setFirstfFlag(boolean firstfFlag) {
		this.firstfFlag = firstfFlag;
	}

	/**
	 * Starts as an empty list. The setter can replace it with any list, or with null, after which
	 * the getter returns null.
	 */
	private List<Map<String, Object>> lifeMap = new ArrayList<Map<String, Object>>();// 从服务器下载的分类数据

	public List<Map<String, Object>> getLifeMap() {
		return lifeMap;
	}

	public void setLifeMap(List<Map<String, Object>> lifeMap) {
		this.lifeMap = lifeMap;
	}

	private boolean appload = true;

	public boolean isAppload() {
		return appload;
	}

	public void setAppload(boolean appload) {
		this.appload = appload;
	}

	private boolean appgroundMore = true;

	public boolean isAppgroundMore() {
		return appgroundMore;
	}

	public void setAppgroundMore(boolean appgroundMore) {
		this.appgroundMore = appgroundMore;
	}

	// 访问网络时设置数据加载显示状态是否继续
	private boolean flag = true;

	/**
	 * Returns the flag described just above. It starts as true until setFlag changes it.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	// 访问网络时登陆响应的状态码是否为成功
	private boolean logFlag = true;

	/**
	 * Starts as true, so it reports success until a setter stores false.
	 */
	public boolean isLogFlag() {
		return logFlag;
	}

	public void setLogFlag(boolean logFlag) {
		this.logFlag = logFlag;
	}

	// 城市
	private String cityKey;

	public String getCityKey() {
		return cityKey;
	}

	public void setCityKey(String cityKey) {
		this.cityKey = cityKey;
	}

	private String branchCityKey;

	public String getBranchCityKey() {
		return branchCityKey;
	}

	public void setBranchCityKey(String branchCityKey) {
		this.branchCityKey = branchCityKey;
	}

	// 网络请求时的状态是否允许在主线程中弹出“数据刷新中”（保证多次点击菜单或滑动时不重复加载）
	private boolean msgRequest = true;

	/**
	 * Starts as true. The caller is expected to set it to false while a load is running and back
	 * to true afterwards.
	 */
	public boolean isMsgRequest() {
		return msgRequest;
	}

	public void setMsgRequest(boolean msgRequest) {
		this.msgRequest = msgRequest;
	}

	// 地理位置与定位相关
	private String regionId;
	/**
	 * Starts as null. It is separate from the cityid field declared further up, which starts as an
	 * empty string.
	 */
	private String cityId;
	private String cityName;
	/**
	 * Longitude and latitude are kept as strings exactly as given. Callers must parse them if they
	 * need numbers.
	 */
	private String longitude;
	private String latitude;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * This is the String overload of setCityName and writes cityName. The boolean overload
	 * declared further down writes isCityName, and the compiler picks between them by the
	 * argument's type.
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Starts as false, unlike most boolean flags in this class, which start as true.
	 */
	private boolean isLocal = false;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	private boolean myhomeadFlag = true;

	/**
	 * Uses a "get" prefix even though it returns a boolean. The same is true of getAppgroundFlag.
	 */
	public boolean getMyhomeadFlag() {
		return myhomeadFlag;
	}

	public void setMyhomeadFlag(boolean myhomeadFlag) {
		this.myhomeadFlag = myhomeadFlag;
	}

	private boolean appgroundFlag = true;

	public boolean getAppgroundFlag() {
		return appgroundFlag;
	}

	public void setAppgroundFlag(boolean appgroundFlag) {
		this.appgroundFlag = appgroundFlag;
	}

	private boolean couponType = true;

	public boolean isCouponType() {
		return couponType;
	}

	public void setCouponType(boolean couponType) {
		this.couponType = couponType;
	}

	/**
	 * Starts as an empty ArrayList. The getter returns the list itself, so changes callers make to
	 * it persist here.
	 */
	private List<Ads> adlist = new ArrayList<Ads>();

	public List<Ads> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<Ads> adlist) {
		this.adlist = adlist;
	}

	private boolean adtype = true;

	public boolean isAdtype() {
		return adtype;
	}

	public void setAdtype(boolean adtype) {
		this.adtype = adtype;
	}

	private boolean storeCon = true;

	public boolean isStoreCon() {
		return storeCon;
	}

	public void setStoreCon(boolean storeCon) {
		this.storeCon = storeCon;
	}

	private List<Map<String, Object>> appgroundList;

	public List<Map<String, Object>> getAppgroundList() {
		return appgroundList;
	}

	public void setAppgroundList(List<Map<String, Object>> appgroundList) {
		this.appgroundList = appgroundList;
	}

	/**
	 * Starts at 0 and is kept apart from apptotalRecords and coutotalRecords, which are the other
	 * record counters in this class.
	 */
	private int totalRecords = 0;

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	private boolean cityType1 = true;

	public boolean isCityType1() {
		return cityType1;
	}

	/**
	 * The parameter is named cityType, but the value is written to the field cityType1.
	 */
	public void setCityType1(boolean cityType) {
		this.cityType1 = cityType;
	}

	private String locId;

	public String getLocId() {
		return locId;
	}

	public void setLocId(String locId) {
		this.locId = locId;
	}

	private boolean clickDec = true;

	public boolean isClickDec() {
		return clickDec;
	}

	public void setClickDec(boolean clickDec) {
		this.clickDec = clickDec;
	}

	private String branchId;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	private List<Map<String, Object>> appgroundMoreList;

	public List<Map<String, Object>> getAppgroundMoreList() {
		return appgroundMoreList;
	}

	public void setAppgroundMoreList(
			List<Map<String, Object>> appgroundMoreList) {
		this.appgroundMoreList = appgroundMoreList;
	}

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	private int apptotalRecords = 0;

	public int getApptotalRecords() {
		return apptotalRecords;
	}

	public void setApptotalRecords(int apptotalRecords) {
		this.apptotalRecords = apptotalRecords;
	}

	/**
	 * Has package access and starts as true. Code in the same package can change it without
	 * calling setMore.
	 */
	boolean more = true;

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	private JSONArray searchResultList;

	public JSONArray getSearchResultList() {
		return searchResultList;
	}

	/**
	 * The parameter is named m and is stored unchanged as searchResultList.
	 */
	public void setSearchResultList(JSONArray m) {
		this.searchResultList = m;
	}

	private JSONArray searchMoreResultList;

	public JSONArray getSearchMoreResultList() {
		return searchMoreResultList;
	}

	public void setSearchMoreResultList(JSONArray searchMoreResultList) {
		this.searchMoreResultList = searchMoreResultList;
	}

	private List<Map<String, Object>> branchList;

	public List<Map<String, Object>> getBranchList() {
		return branchList;
	}

	public void setBranchList(List<Map<String, Object>> branchList) {
		this.branchList = branchList;
	}

	// 城市列表
	private JSONArray cityList;

	public JSONArray getCityList() {
		return cityList;
	}

	public void setCityList(JSONArray cityList) {
		this.cityList = cityList;
	}

	// 优惠券列表
	private boolean coutype = true;
	/**
	 * Spelled coumpMore. It is a separate flag from coupMore declared further down, and each has
	 * its own accessors (isCoumpMore and isCoupMore).
	 */
	private boolean coumpMore = true;

	public boolean isCoutype() {
		return coutype;
	}

	public void setCoutype(boolean coutype) {
		this.coutype = coutype;
	}

	/**
	 * Starts as an empty map from String to Integer. get returns null for a missing key, and
	 * unboxing that null into an int throws a NullPointerException.
	 */
	private Map<String, Integer> couponcollectMap = new HashMap<String, Integer>();

	public boolean isCoumpMore() {
		return coumpMore;
	}

	public void setCoumpMore(boolean coumpMore) {
		this.coumpMore = coumpMore;
	}

	public Map<String, Integer> getCouponcollectMap() {
		return couponcollectMap;
	}

	public void setCouponcollectMap(Map<String, Integer> couponcollectMap) {
		this.couponcollectMap = couponcollectMap;
	}

	/**
	 * A separate field from coumpMore, though the names differ by only one letter. Both start as
	 * true.
	 */
	private boolean coupMore = true;// 更多按钮状态

	public boolean isCoupMore() {
		return coupMore;
	}

	public void setCoupMore(boolean coupMore) {
		this.coupMore = coupMore;
	}

	private List<Ads> hotadlist = new ArrayList<Ads>();

	public List<Ads> getHotadlist() {
		return hotadlist;
	}

	public void setHotadlist(List<Ads> hotadlist) {
		this.hotadlist = hotadlist;
	}

	/**
	 * Starts as an empty String-to-Integer map. As with couponcollectMap, reading a missing key
	 * gives null, not 0.
	 */
	private Map<String, Integer> adclickMap = new HashMap<String, Integer>();

	public Map<String, Integer> getAdclickMap() {
		return adclickMap;
	}

	public void setAdclickMap(Map<String, Integer> adclickMap) {
		this.adclickMap = adclickMap;
	}

	private JSONArray hotWordList;

	public JSONArray getHotWordList() {
		return hotWordList;
	}

	public void setHotWordList(JSONArray hotWordList) {
		this.hotWordList = hotWordList;
	}

	/**
	 * A boolean with the same name as the String field's accessors. The getter isCityName() reads
	 * this field, while getCityName() reads the string.
	 */
	private boolean isCityName = true;// 查找定位

	public boolean isCityName() {
		return isCityName;
	}

	/**
	 * This boolean overload only sets isCityName and leaves the String field cityName unchanged.
	 */
	public void setCityName(boolean isCityName) {
		this.isCityName = isCityName;
	}

	private JSONArray provinceList;// 查找区域

	public JSONArray getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(JSONArray provinceList) {
		this.provinceList = provinceList;
	}

	/**
	 * Starts at 0 and is separate from totalRecords and apptotalRecords.
	 */
	private int coutotalRecords = 0;// 优惠券

	public int getCoutotalRecords() {
		return coutotalRecords;
	}

	public void setCoutotalRecords(int coutotalRecords) {
		this.coutotalRecords = coutotalRecords;
	}

	private JSONArray preList;// 特惠品

	public JSONArray getPreList() {
		return preList;
	}

	/**
	 * The parameter is named m1 and is stored unchanged as preList.
	 */
	public void setPreList(JSONArray m1) {
		this.preList = m1;
	}

	private JSONArray preMoreList;

	public JSONArray getPreMoreList() {
		return preMoreList;
	}

	public void setPreMoreList(JSONArray preMoreList) {
		this.preMoreList = preMoreList;
	}

	private boolean updateFrom = true;// 升级

	public boolean isUpdateFrom() {
		return updateFrom;
	}

	public void setUpdateFrom(boolean updateFrom) {
		this.updateFrom = updateFrom;
	}
	/**
	 * Starts at 0. Its getter and setter use an "m" prefix: getmRecords and setmRecords.
	 */
	private int mRecords = 0;// 用户获取宝币
	public int getmRecords() {
		return mRecords;
	}

	public void setmRecords(int mRecords) {
		this.mRecords = mRecords;
	}

	private String counprage;
	public String getCounprage() {
		return counprage;
	}

	public void setCounprage(String counprage) {
		this.counprage = counprage;
	}

	private JSONArray merchantMoreList;// 更多商家优惠信息

	public JSONArray getMerchantMoreList() {
		return merchantMoreList;
	}

	public void setMerchantMoreList(JSONArray merchantMoreList) {
		this.merchantMoreList = merchantMoreList;
	}

	private JSONArray locateList;// 定位

	public JSONArray getLocateList() {
		return locateList;
	}

	public void setLocateList(JSONArray locateList) {
		this.locateList = locateList;
	}

	private boolean logother = true;// 第三方登录

	public boolean isLogother() {
		return logother;
	}

	public void setLogother(boolean logother) {
		this.logother = logother;
	}

	/**
	 * Starts as an empty HashMap, so the getter never returns null unless a caller stores null
	 * through the setter.
	 */
	private Map<String, Object> adDetailmap = new HashMap<String, Object>();

	public Map<String, Object> getAdDetailmap() {
		return adDetailmap;
	}

	public void setAdDetailmap(Map<String, Object> adDetailmap) {
		this.adDetailmap = adDetailmap;
	}

	private Map<String, String> appinfoMap = new HashMap<String, String>();

	public Map<String, String> getAppinfoMap() {
		return appinfoMap;
	}

	public void setAppinfoMap(Map<String, String> appinfoMap) {
		this.appinfoMap = appinfoMap;
	}

	private JSONArray hotSearchResult;

	public JSONArray getHotSearchResult() {
		return hotSearchResult;
	}

	public void setHotSearchResult(JSONArray hotSearchResult) {
		this.hotSearchResult = hotSearchResult;
	}

	private List<List<Map<String, Object>>> goodseatlist;

	public List<List<Map<String, Object>>> getGoodseatlist() {
		return goodseatlist;
	}

	public void setGoodseatlist(List<List<Map<String, Object>>> goodseatlist) {
		this.goodseatlist = goodseatlist;
	}

	/**
	 * A public array of five drawable resource ids, so valid indexes are 0 to 4. Any other index
	 * throws ArrayIndexOutOfBoundsException, and because the array is public, any caller can
	 * overwrite its elements.
	 */
	public int[] drawables = { R.drawable.listtab0, R.drawable.listtab1,
			R.drawable.listtab2, R.drawable.listtab3, R.drawable.listtab4 };

	/**
	 * A public array of six resource ids, so valid indexes are 0 to 5. Entries 2 and 4 name the
	 * same drawable, so those two positions show the same image.
	 */
	public int[] appdrawbles = { R.drawable.youhuiju, R.drawable.tuangou,
			R.drawable.yongyongm, R.drawable.yingyongmq, R.drawable.yongyongm,
			R.drawable.zengjia };

	/**
	 * A public map with no accessors, starting empty. It maps a String key to a list of App
	 * objects.
	 */
	public Map<String, List<App>> downloadingmap = new HashMap<String, List<App>>();

	/**
	 * Has the same shape as downloadingmap: public, starting empty, with no getter or setter.
	 */
	public Map<String, List<App>> downloadedmap = new HashMap<String, List<App>>();

	/**
	 * Starts as an empty string, as do the other fidget fields, so readers get "" rather than null
	 * until a value is set.
	 */
	private String fidgetAppName = "";

	public String getFidgetAppName() {
		return fidgetAppName;
	}

	public void setFidgetAppName(String fidgetAppName) {
		this.fidgetAppName = fidgetAppName;
	}

	/**
	 * Declared public, so it can be changed directly as well as through setFidgetTitle.
	 */
	public String fidgetTitle = "";

	public String getFidgetTitle() {
		return fidgetTitle;
	}

	public void setFidgetTitle(String fidgetTitle) {
		this.fidgetTitle = fidgetTitle;
	}

	private String fidgetUrl = "";

	public String getFidgetUrl() {
		return fidgetUrl;
	}

	public void setFidgetUrl(String fidgetUrl) {
		this.fidgetUrl = fidgetUrl;
	}

	/**
	 * The flag that isFidget and setFidget, declared near the constructor, read and write. It
	 * starts as false.
	 */
	private boolean isFidget = false;

	/**
	 * A public list that starts empty. The setter swaps in a different list, so references callers
	 * took earlier still point to the old one.
	 */
	public List<String> city = new ArrayList<String>();

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}

	private JSONArray allApp;

	public JSONArray getAllApp() {
		return allApp;
	}

	public void setAllApp(JSONArray allApp) {
		this.allApp = allApp;
	}

	private JSONArray hotList;

	public JSONArray getHotList() {
		return hotList;
	}

	public void setHotList(JSONArray hotList) {
		this.hotList = hotList;
	}

	private JSONArray messagelists;

	public JSONArray getMessagelists() {
		return messagelists;
	}

	public void setMessagelists(JSONArray messagelists) {
		this.messagelists = messagelists;
	}

	private String messagetime;

	public String getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	private String iddelete;

	public String getIddelete() {
		return iddelete;
	}

	public void setIddelete(String iddelete) {
		this.iddelete = iddelete;
	}

	/**
	 * A double that starts at 0.0 and is separate from allPrice and tolprice.
	 */
	private double totalprice;

	public double getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

	private String response;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	private String all;

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	/**
	 * Kept as a String. Its accessors keep the underscore: getNo_pay and setNo_pay.
	 */
	private String no_pay;

	public String getNo_pay() {
		return no_pay;
	}

	public void setNo_pay(String no_pay) {
		this.no_pay = no_pay;
	}

	private String no_ship;

	public String getNo_ship() {
		return no_ship;
	}

	public void setNo_ship(String no_ship) {
		this.no_ship = no_ship;
	}

	private String no_comment;

	public String getNo_comment() {
		return no_comment;
	}

	public void setNo_comment(String no_comment) {
		this.no_comment = no_comment;
	}

	private Map<String, Object> messagedetail;

	public Map<String, Object> getMessagedetail() {
		return messagedetail;
	}

	public void setMessagedetail(Map<String, Object> messagedetail) {
		this.messagedetail = messagedetail;
	}

	/**
	 * Starts as an empty map from String to Ads, as do homeheadeerads and homeads below. The
	 * getter returns the map itself, not a copy.
	 */
	private Map<String, Ads> ads = new HashMap<String, Ads>();

	public Map<String, Ads> getAds() {
		return ads;
	}

	public void setAds(Map<String, Ads> ads) {
		this.ads = ads;
	}

	private Map<String, Ads> homeheadeerads = new HashMap<String, Ads>();

	public Map<String, Ads> getHomeheadeerads() {
		return homeheadeerads;
	}

	public void setHomeheadeerads(Map<String, Ads> homeheadeerads) {
		this.homeheadeerads = homeheadeerads;
	}

	private Map<String, Ads> homeads = new HashMap<String, Ads>();

	public Map<String, Ads> getHomeads() {
		return homeads;
	}

	public void setHomeads(Map<String, Ads> homeads) {
		this.homeads = homeads;
	}

	private List<Map<String, Object>> bannerlist = new ArrayList<Map<String, Object>>();

	public List<Map<String, Object>> getBannerlist() {
		return bannerlist;
	}

	public void setBannerlist(List<Map<String, Object>> bannerlist) {
		this.bannerlist = bannerlist;
	}

	private List<Map<String, Object>> tpbannerlist = new ArrayList<Map<String, Object>>();

	public List<Map<String, Object>> getTpbannerlist() {
		return tpbannerlist;
	}

	public void setTpbannerlist(List<Map<String, Object>> tpbannerlist) {
		this.tpbannerlist = tpbannerlist;
	}

	/**
	 * Returns the live appMap. Entries a caller puts into it are seen by every other reader.
	 */
	public Map<String, App> getAppMap() {
		return appMap;
	}

	public void setAppMap(Map<String, App> appMap) {
		this.appMap = appMap;
	}

	private String iconUrl;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Starts as an empty map with Object values, so readers cast what they take out.
	 */
	private Map<String, Object> cityMap = new HashMap<String, Object>();

	public Map<String, Object> getCityMap() {
		return cityMap;
	}

	public void setCityMap(Map<String, Object> cityMap) {
		this.cityMap = cityMap;
	}

	private String adverurl = "";

	public String getAdverurl() {
		return adverurl;
	}

	public void setAdverurl(String adverurl) {
		this.adverurl = adverurl;
	}

	private String adverId = "";

	public String getAdverId() {
		return adverId;
	}

	public void setAdverId(String adverId) {
		this.adverId = adverId;
	}

	private String campaign = "";

	public String getCampaign() {
		return campaign;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	/**
	 * Starts as null. It is separate from OrderStatus declared further down, which starts as an
	 * empty string. getOrderstatus and getOrderStatus differ only in letter case.
	 */
	private String orderstatus;

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	/**
	 * Starts as an empty string, as do orderid and ordershuhuofen below, so their getters return
	 * "" rather than null by default.
	 */
	private String ordersn = "";

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	private String orderid = "";

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	private String ordershuhuofen = "";

	public String getOrdershuhuofen() {
		return ordershuhuofen;
	}

	public void setOrdershuhuofen(String ordershuhuofen) {
		this.ordershuhuofen = ordershuhuofen;
	}

	private Map<String, Object> couponorderinfo;

	public Map<String, Object> getCouponorderinfo() {
		return couponorderinfo;
	}

	public void setCouponorderinfo(Map<String, Object> couponorderinfo) {
		this.couponorderinfo = couponorderinfo;
	}

	private Map<String, Object> couponpruductinfo;

	public Map<String, Object> getCouponpruductinfo() {
		return couponpruductinfo;
	}

	public void setCouponpruductinfo(Map<String, Object> couponpruductinfo) {
		this.couponpruductinfo = couponpruductinfo;
	}

	private String reciept_phoneNum;

	public String getReciept_phoneNum() {
		return reciept_phoneNum;
	}

	public void setReciept_phoneNum(String reciept_phoneNum) {
		this.reciept_phoneNum = reciept_phoneNum;
	}

	/**
	 * Starts as an empty list, so callers can add to it straight away without creating one first.
	 */
	private List<Map<String, Object>> recepectmessageinfo = new ArrayList<Map<String, Object>>();

	public List<Map<String, Object>> getRecepectmessageinfo() {
		return recepectmessageinfo;
	}

	public void setRecepectmessageinfo(
			List<Map<String, Object>> recepectmessageinfo) {
		this.recepectmessageinfo = recepectmessageinfo;
	}

	private String storeshopid;

	public String getStoreshopid() {
		return storeshopid;
	}

	public void setStoreshopid(String storeshopid) {
		this.storeshopid = storeshopid;
	}

	private String waitordercancleid;

	public String getWaitordercancleid() {
		return waitordercancleid;
	}

	public void setWaitordercancleid(String waitordercancleid) {
		this.waitordercancleid = waitordercancleid;
	}

	private String errorinfo;

	public String getErrorinfo() {
		return errorinfo;
	}

	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}

	/**
	 * Starts as the string "first". Any other value comes only from setFirstad.
	 */
	private String firstad = "first";

	public String getFirstad() {
		return firstad;
	}

	public void setFirstad(String firstad) {
		this.firstad = firstad;
	}

	private String firstjinru = "first";// 第一次进入

	public String getFirstjinru() {
		return firstjinru;
	}

	public void setFirstjinru(String firstjinru) {
		this.firstjinru = firstjinru;
	}

	// 分享
	private JSONArray shareresult;

	public JSONArray getShareresult() {
		return shareresult;
	}

	public void setShareresult(JSONArray shareresult) {
		this.shareresult = shareresult;
	}

	private String defferentshare;

	public String getDefferentshare() {
		return defferentshare;
	}

	public void setDefferentshare(String defferentshare) {
		this.defferentshare = defferentshare;
	}

	// 支付确认页
	private String paytype = "";// 移动支付/银联支付/钱包支付来区分

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	/**
	 * Defaults to "1", and any other string value comes only from setShopcargoods.
	 */
	private String shopcargoods = "1";// 1表示跳转到商品首页1,订单列表页标识0/购物车是1/大分类/秒杀/S3/我的订单页面/优惠券

	public String getShopcargoods() {
		return shopcargoods;
	}

	public void setShopcargoods(String shopcargoods) {
		this.shopcargoods = shopcargoods;
	}

	// 跳转到秒杀或者优惠券
	private String shopandbuy = "0";

	/**
	 * The field defaults to "0", so this returns "0" until setShopandbuy is called.
	 */
	public String getShopandbuy() {
		return shopandbuy;
	}

	public void setShopandbuy(String shopandbuy) {
		this.shopandbuy = shopandbuy;
	}

	/**
	 * The field name starts with a capital letter. Its setter assigns it without "this." because
	 * the parameter, orderStatus, is written in lower case.
	 */
	private String OrderStatus = "";

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	/**
	 * The field name starts with a capital letter and defaults to an empty string. Its setter
	 * assigns it the same way as OrderStatus.
	 */
	private String OrderStatusType = "";// 支付状态

	public String getOrderStatusType() {
		return OrderStatusType;
	}

	public void setOrderStatusType(String orderStatusType) {
		OrderStatusType = orderStatusType;
	}

	private List<Map<String, Object>> chargeorderlist;// 获取充值订单列表

	public List<Map<String, Object>> getChargeorderlist() {
		return chargeorderlist;
	}

	public void setChargeorderlist(List<Map<String, Object>> chargeorderlist) {
		this.chargeorderlist = chargeorderlist;
	}

	private List<Map<String, Object>> phoneslist;// 时时充值模版

	public List<Map<String, Object>> getPhoneslist() {
		return phoneslist;
	}

	public void setPhoneslist(List<Map<String, Object>> phoneslist) {
		this.phoneslist = phoneslist;
	}

	/**
	 * Holds a single string with no default, so the getter returns null until setChoocedphone is
	 * called.
	 */
	private String choocedphone;// 选择展示的话费模版

	public String getChoocedphone() {
		return choocedphone;
	}

	public void setChoocedphone(String choocedphone) {
		this.choocedphone = choocedphone;
	}
}
