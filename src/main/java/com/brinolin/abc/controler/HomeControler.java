/*
 * Serves as the one shared controller behind the home, search, phone recharge, advert, keyword,
 * message-badge and version-check screens. Each send method first records a request type in the
 * shared DataCenter. It then passes a URL, "post", a payload and the names of a success and an
 * error callback to the inherited requestShopData or requestData. Shop endpoints take a plain Map
 * and reply with a Map whose "response" string picks the branch. Platform endpoints wrap the
 * params in a one-body BiiRequest and reply with a BiiResponse whose first body's status is
 * checked. Callbacks store the reply in DataCenter before they refresh an activity singleton or
 * call change, so screens read data that is already stored.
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
import com.brinolin.abc.view.home.AdvertDetailActivity;
import com.brinolin.abc.view.home.CouponDetailsActivity;
import com.brinolin.abc.view.home.HomeActivity;
import com.brinolin.abc.view.home.PayMentActivity;
import com.brinolin.abc.view.home.PayMentConfigActivity;
import com.brinolin.abc.view.home.PreferentialActivity;
import com.brinolin.abc.view.home.PreferentialDetailsActivity;
import com.brinolin.abc.view.my.MySetActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeControler extends BaseControler {
    /**
     * Holds the single instance; getInstance creates it on the first call and returns the same
     * object on every later call.
     */
    private static HomeControler hoc;
    
    public static HomeControler getInstance(){
        if(hoc==null){
            hoc = new HomeControler();
        }
        return hoc;
    }

    @Override
    public void responseOnclick(int type, Object data) {
    }

    @Override
    public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
        return false;
    }
    
    /**
     * Only state 0 builds a view, taken from HomeActivity.loadView. States 1 to 5 and any other
     * value leave v null. setView is still called with that null and slot 0.
     */
    @Override
    public void loadView(int state,Object o){
        View v = null;
        switch(state){
        case 0:
            v = HomeActivity.getInstance().loadView(o);
            break;
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        }

        // Slot 0 is passed whatever the state, so every call targets the same place in
        // MainActivity.
        MainActivity.getInstance().setView(v, 0);
    }
    
    @Override
    public void responseUIChange(View v) {
        
    }
    
    /**
     * Maps a state code to an activity class and starts it from MainActivity. For example, 17
     * opens SearchResultActivity, while a code without a case, such as 18, does nothing. Callers
     * store the data the new screen needs in DataCenter before calling, since the intents carry no
     * extras.
     */
    public void change(int state,Object o){
        switch (state) {
        case 14:
            Intent it2 = new Intent(MainActivity.getInstance(),PreferentialActivity.class);
            MainActivity.getInstance().startActivity(it2);
            break;
        case 15:
            Intent it1 = new Intent(MainActivity.getInstance(),PreferentialDetailsActivity.class);
            MainActivity.getInstance().startActivity(it1);
            break;
        case 16:
            Intent in4 = new Intent(MainActivity.getInstance(),CouponDetailsActivity.class);
            MainActivity.getInstance().startActivity(in4);
            break;
        case 17:
            Intent it= new Intent(MainActivity.getInstance(), SearchResultActivity.class);
            MainActivity.getInstance().startActivity(it);
            break;
        case 23:
            Intent it5= new Intent(MainActivity.getInstance(), PayMentConfigActivity.class);
            MainActivity.getInstance().startActivity(it5);
            break;
        case 42:
            Intent in = new Intent(MainActivity.getInstance(), AdvertDetailActivity.class);
            MainActivity.getInstance().startActivity(in);
            break;
        }
    }
    
    public void sendHomeGoods(Map map){
        // Every send method sets this shared request type before sending: "shop" for the shop
        // endpoints and "normal" for the platform ones.
        DataCenter.getInstance().setRequestType("shop");
        // The callback is named only by the string "sendHomeGoodsCallback", which must stay equal
        // to the method name below for the reply to reach it.
        requestShopData("http://shop.example/abc_server/home.php", "post", map, "sendHomeGoodsCallback", "requestErrorCallback");
    }
    
    /**
     * The response string is stored in both branches. Only "home_recommend_goods" also stores
     * goods_info and category_info. response must be non-null, because equals is called on it.
     */
    public void sendHomeGoodsCallback(Object o){
        Map map = (Map) o;
        String response = (String) map.get("response");
        if(response.equals("home_recommend_goods")){
            DataCenter.getInstance().setHomeresponse(response);
            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("goods_info");
            DataCenter.getInstance().setHomeList(list);
            List<Map<String, Object>> categoryList = (List<Map<String, Object>>) map.get("category_info");
            DataCenter.getInstance().setHomecategoryList(categoryList);
            
        }else{
            DataCenter.getInstance().setHomeresponse(response);
        }
    }
    
    //搜索商品接口
    public void sendShopSearchResultList(Map map){
        DataCenter.getInstance().setRequestType("shop");
        requestShopData("http://shop.example/abc_server/search.php", "post", map, "sendShopSearchResultCallback", "requestErrorCallback");
    }
    
    /**
     * Only a "shop_search" reply is handled; any other response does nothing.
     */
    public void sendShopSearchResultCallback(Object o){
        Map map = (Map) o;
        String response = (String) map.get("response");
        if(response.equals("shop_search")){
            
            String searchtype = (String) map.get("search_type");
            List<Map<String,Object>> list = ( List<Map<String, Object>>) map.get("productlist");
                // A missing or empty productlist calls SearchActivity.backnull, and in that case
                // nothing is stored.
                if (list == null || list.size() == 0) {
                    SearchActivity.getInstance().backnull();
                }else  if (String.valueOf(list).equals("[]")) {
                    SearchActivity.getInstance().backnull();
                }else{
                Log.i("HomeControl", "searchlist" + list);
                Log.i("HomeControl", "searchresponse" + response);
                Log.i("HomeControl", "searchtype" + searchtype);
               
                // The response, type and list are stored before either screen method runs, so both
                // read the new results.
                DataCenter.getInstance().setSearchResponse(response);
                DataCenter.getInstance().setSearchType(searchtype);
                DataCenter.getInstance().setSearchList(list);          
                // When DataCenter.isSearch is true, change(17) starts SearchResultActivity.
                // Otherwise SearchResultActivity.getIntance().change() is called instead.
                if(DataCenter.getInstance().isSearch()){
                    change(17, list);
                    }else{
                        SearchResultActivity.getIntance().change(); 
                    }
                }
            }
        }
    

    /*
     * 手机充值手机号校验接口
     */
    public void sendCharge(Map map){
        DataCenter.getInstance().setRequestType("shop");
        requestShopData("http://shop.example/abc_server/recharge_check.php", "post", map, "sendChargeCallback", "requestErrorCallback");
    }
    
    /**
     * response is read through String.valueOf, so a missing key becomes "null" and neither branch
     * runs.
     */
    public void sendChargeCallback(Object o){
        Log.i("lst", "返回成功");
        Map map = (Map) o;
        String responsePhone = String.valueOf(map.get("response"));
        if(responsePhone.equals("recharge_check")){
            Map<String, Object> mapPhone = (Map<String, Object>) map.get("recharge_info");
            // The company entry is read as a fastjson array. Its element 0 is stored as the
            // operator name, and its element 1, itself an array, is stored as the money list.
            JSONArray array = (JSONArray) mapPhone.get("company");
           String name = array.getString(0);
          JSONArray money =  (JSONArray) array.get(1);
           DataCenter.getInstance().setOperators(name);
           DataCenter.getInstance().setArraymoney(money);
            DataCenter.getInstance().setReponsePhone(responsePhone);
            DataCenter.getInstance().setMapPhone(mapPhone);
            // setupView runs only after all four values are in DataCenter. An "error" reply calls
            // PayMentActivity.error instead, and any other reply is ignored.
            PayMentActivity.getInstance().setupView();
        }else if(responsePhone.equals("error")){
            PayMentActivity.getInstance().error();
        }
    }
    
    /*
     * 手机充值确认接口
     */
    public void sendChargeOrder(Map map){
        DataCenter.getInstance().setRequestType("shop");
        requestShopData("http://shop.example/abc_server/recharge_order.php", "post", map, "sendChargeOrderCallback", "requestErrorCallback");
    }
    
    /**
     * Only a "recharge_order" reply is handled: order_info is stored, then change(23) starts
     * PayMentConfigActivity, which reads the order from DataCenter.
     */
    public void sendChargeOrderCallback(Object o){
        Log.i("lst", "返回成功"+ o);
        Map map = (Map) o;
        String res = (String) map.get("response");
        if(res.equals("recharge_order")){
            Map<String, Object> maporder = (Map<String, Object>) map.get("order_info");
            DataCenter.getInstance().setResponseOrder(res);
            DataCenter.getInstance().setOrdermap(maporder);
            change(23, null);
        }
    }

    /*
     * 广告列表接口
     */
    public void SendAdList(Map<String,String> map){
        // Builds a BiiRequest with a default header and one body that names the server method
        // getAdList and carries the caller's map as params. That single body is why the callback
        // reads only response index 0.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("getAdList");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        body1.setParams(map);
        bodyList.add(body1);
        re.setRequest(bodyList);
        requestData("http://platform.example/ABCOPA/getAdList.json", "post", re, "SendAdListCallback","requestErrorCallback");
    }
    
    /**
     * Status "00" does nothing, and any other status besides "01" does nothing as well.
     */
    public void SendAdListCallback(Object o){
        DataCenter.getInstance().getHomeList();
     BiiResponse res=(BiiResponse) o;
     BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
     String status = resBody.getStatus();
     if (status.equals("00")) {

     }else if(status.equals("01")){
         Map<String,Object> result = (Map<String, Object>) resBody.getResult();
         // On "01", the banner and top-banner lists in DataCenter are cleared first, even when
         // result is null. A reply without key "1" or "4" therefore leaves that list empty instead
         // of keeping the old entries.
         DataCenter.getInstance().getBannerlist().clear();
         DataCenter.getInstance().getTpbannerlist().clear();
         if(result != null){
         List<Map<String,Object>> bannerlist = (List<Map<String, Object>>) result.get("1");
         if(bannerlist != null){
             DataCenter.getInstance().setBannerlist(bannerlist);
         }
         List<Map<String,Object>> tpbannerlist = (List<Map<String, Object>>) result.get("4");
         if(tpbannerlist != null){
             DataCenter.getInstance().setTpbannerlist(tpbannerlist);
         }
         // bannerlist is called only when result is non-null, after any lists present under keys
         // "1" and "4" have replaced the stored ones.
         HomeActivity.getInstance().bannerlist();
         }
     }
    }
    
    /**
     * 广告详情接口
     * @param map
     */
    public void sendAdvertDetail(Map<String,String> map){
        // Same one-body BiiRequest as SendAdList, but it names the adDetail method.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("adDetail");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        body1.setParams(map);
        bodyList.add(body1);
        re.setRequest(bodyList);
        requestData("http://platform.example/ABCOPA/adDetail.json", "post", re, "sendAdvertDetailCallback","requestErrorCallback");
    }
    
    /**
     * Acts only on status "01" with a non-null result.
     */
    public void sendAdvertDetailCallback(Object o){
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        String status = resBody.getStatus();
        if(status.equals("01")){
            Map<String,Object> result = (Map<String, Object>) resBody.getResult();
            if(result != null){
                // adType goes through String.valueOf, so a missing type becomes "null" and falls
                // through to the last branch.
                String type = String.valueOf(result.get("adType"));
                // Types "4" and "5" store campaign, adcontent and id the same way. They differ
                // only in which HomeActivity method they call: adverurl for "4", advernouseridurl
                // for "5".
                if("4".equals(type)){
                    DataCenter.getInstance().setCampaign(String.valueOf(result.get("campaign")));
                    DataCenter.getInstance().setAdverurl(String.valueOf(result.get("adcontent")));
                    DataCenter.getInstance().setAdverId(String.valueOf(result.get("id")));
                    HomeActivity.getInstance().adverurl();
                }else if("5".equals(type)){
                    DataCenter.getInstance().setCampaign(String.valueOf(result.get("campaign")));
                    DataCenter.getInstance().setAdverurl(String.valueOf(result.get("adcontent")));
                    DataCenter.getInstance().setAdverId(String.valueOf(result.get("id")));
                    HomeActivity.getInstance().advernouseridurl();
                }else{
                    // Any other type stores the whole result map, then change(42) starts
                    // AdvertDetailActivity.
                    DataCenter.getInstance().setAdvertDetail(result);
                    change(42,null);
                }
            }
        }
    
    }
    

    /**
     * 商城关键字搜索
     */
    public void sendGoodsKeyWord(Map<String,String> map){
        // Sends the caller's map to the shop keywords endpoint with the "shop" request type.
        DataCenter.getInstance().setRequestType("shop");
        requestShopData("http://shop.example/abc_server/keywords.php", "post", map, "sendGoodsKeyWordCallback","requestErrorCallback");
    }
    
    /**
     * Only a "keywords" reply is handled. The keywords value is stored as its String.valueOf text,
     * so a missing key is stored as "null". SearchActivity.goodsword is called after the value is
     * stored.
     */
    public void sendGoodsKeyWordCallback(Object o){
        Map map = (Map) o;
        String responsePhone = (String) map.get("response");
        if(responsePhone.equals("keywords")){
            String goodskey =String.valueOf(map.get("keywords"));
            Log.i("Homecontrol",map.get("keywords")+goodskey);
            DataCenter.getInstance().setSearchGoodskeyword(goodskey);
            SearchActivity.getInstance().goodsword();
        }
    }
    
    /**
     * 数据运营平台搜索关键字
     */
    public void sendAppKeyword(){
        // The body carries no params, unlike SendAdList and sendAdvertDetail.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("hotlist");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        bodyList.add(body1);
        re.setRequest(bodyList);
        requestData("http://platform.example/ABCOPA/keywords/hotlist.json", "post", re, "sendAppKeywordCallback","requestErrorCallback");
    }
    
    /**
     * On "01", the result is cast to a list of maps and stored before SearchActivity.appkeyword
     * runs. Any other status leaves the stored list unchanged.
     */
    public void sendAppKeywordCallback(Object o){
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        String status = resBody.getStatus();
        if(status.equals("01")){
            List<Map<String,Object>> map = (List<Map<String, Object>>) resBody.getResult();
                DataCenter.getInstance().setSearchAppkeyworld(map);
                SearchActivity.getInstance().appkeyword();
        }
    }
    
    /**
     * 数据运营平台历史搜索关键字
     * 不需要传任何参数
     */
    public void sendHistoryWord(){
        // Takes no arguments and sends a body without params, like sendAppKeyword.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("history");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        bodyList.add(body1);
        re.setRequest(bodyList);
        // The callback name string "sendHistoryWordsendAppKeywordCallback" matches the method
        // below exactly; the two must change together.
        requestData("http://platform.example/ABCOPA/keywords/history.json", "post", re, "sendHistoryWordsendAppKeywordCallback","requestErrorCallback");
    }
    
    public void sendHistoryWordsendAppKeywordCallback(Object o){
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        String status = resBody.getStatus();
        if(status.equals("01")){
            List<Map<String,Object>> map = (List<Map<String, Object>>) resBody.getResult();
                DataCenter.getInstance().setSearchHistorylist(map);
                SearchActivity.getInstance().historyword();
        }
    }
    
    
    /**
     * 首页消息角标接口
     */
    public void sendhomeMessage(){
        // Asks for the message badge data, again as a one-body request without params.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("message");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        bodyList.add(body1);
        re.setRequest(bodyList);
        requestData("http://platform.example/ABCOPA/message/sidebar.json", "post", re, "sendhomeMessageCallback","requestErrorCallback");
    }
    
    /**
     * On "01", result must be non-null, since get is called on it without a check. appMessage and
     * mallMessage are stored before MainActivity.updatemessage runs.
     */
    public void sendhomeMessageCallback(Object o){
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        String status = resBody.getStatus();
        if(status.equals("01")){
            Map<String,Object> result = (Map<String, Object>) resBody.getResult();
            Map<String,Object> appmap = (Map<String, Object>) result.get("appMessage");
            Map<String,Object> goodsmap = (Map<String, Object>) result.get("mallMessage");
            DataCenter.getInstance().setAppMessage(appmap);
            DataCenter.getInstance().setGoodsMessage(goodsmap);
            MainActivity.getInstance().updatemessage();
        }
    }
    
    /**
     * 升级开始接口
     * @param map
     */
    public void sendAppVersion(Map<String,String> map){
        // Sends the caller's map as params of the check method, using the "normal" request type.
        DataCenter.getInstance().setRequestType("normal");
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body1 = new BiiRequestBody();
        body1.setMethod("check");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        body1.setParams(map);
        bodyList.add(body1);
        re.setRequest(bodyList);
        requestData("http://platform.example/ABCOPA/client//check.json", "post", re, "sendAppVersionCallback","requestErrorCallback");
    }
    
    /**
     * The status goes through String.valueOf, so a null status becomes "null" and is simply
     * ignored. On "01", the result map is stored. DataCenter.isUpdateFrom then decides who gets
     * backResult: HomeActivity when true, MySetActivity otherwise.
     */
    public void sendAppVersionCallback(Object o){
        Log.i("Home", ""+o);
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        String status = String.valueOf(resBody.getStatus());
        if(status.equals("01")){
            Map<String,Object> map = (Map<String, Object>) resBody.getResult();
           DataCenter.getInstance().setUpDateList(map);
           if(DataCenter.getInstance().isUpdateFrom()){
               HomeActivity.getInstance().backResult();
           }else{
               MySetActivity.getIntance().backResult();
           }

        }
    }
}
