/*
 * Serves as the single controller for the nearby-coupon and merchant-coupon screens. It extends
 * the BaseControler in view.app, not the one HomeControler uses. Each send method wraps the
 * caller's params in a one-body BiiRequest and names its callback by string. Each callback reads
 * the first response body without checking a status and stores the data in DataCenter. It then
 * either refreshes PreferentialActivity or starts a screen through change. No request type is set
 * in DataCenter before these requests.
 */
package com.brinolin.abc.controler;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.httpConnection.bii.BiiHeader;
import com.brinolin.abc.httpConnection.bii.BiiRequest;
import com.brinolin.abc.httpConnection.bii.BiiRequestBody;
import com.brinolin.abc.httpConnection.bii.BiiResponse;
import com.brinolin.abc.httpConnection.bii.BiiResponseBody;
import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.lifeservice.LifeServiceHome;
import com.brinolin.abc.view.app.lifeservice.PreferentialActivity;
import com.brinolin.abc.view.app.myapp.MyStore;
import com.brinolin.abc.view.home.PreferentialDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeServiceControler extends com.brinolin.abc.view.app.BaseControler {
    
    private static LifeServiceControler lsc;
    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private LifeServiceControler(){}
    
    public static LifeServiceControler getInstance(){
        if(lsc == null){
            lsc = new LifeServiceControler();
        }
        return lsc;
    }
    @Override
    public void responseUIChange(View v) {
        
    }

    @Override
    public void responseOnclick(int type, Object data) {
        
    }

    @Override
    public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
        return false;
    }

    /**
     * Only state 3 builds a view, from LifeServiceHome. It goes into slot 3 of Main, and any other
     * state passes null there.
     */
    @Override
    public void loadView(int state, Object o) {
        View v = null;
        switch(state){
        case 3:
            v = LifeServiceHome.getInstance().loadView(o);
            break;
        }
        Main.getInstance().setView(v, 3);
    }

    @Override
    public void getData(int state, Object o) {
        
    }
    
    /**
     * Code 14 starts PreferentialActivity from the MyStore instance. Code 15 starts
     * PreferentialDetailsActivity from the PreferentialActivity instance. Other codes do nothing.
     */
    @Override
    public void change(int state, Object o) {
        switch(state){
        case 14:
            Intent it = new Intent(MyStore.getInstance(),PreferentialActivity.class);
            MyStore.getInstance().startActivity(it);
            break;
        case 15:
            Intent it1 = new Intent(PreferentialActivity.getInstance(), PreferentialDetailsActivity.class);
            PreferentialActivity.getInstance().startActivity(it1);
            break;

        }
    }
    
    public void SenqRedNearMerchantBranch(Map<String,String> map){
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body = new BiiRequestBody();
        body.setMethod("getNearbyCoupons");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        body.setParams(map);
        bodyList.add(body);
        re.setRequest(bodyList);
        requestData("http://life.example/LLBTMPA/getNearbyCoupons.json", "post", re, "SenqRedNearMerchantBranchCallback","requestErrorCallback");
    }

    /**
     * totalRecords is joined with "" and then parsed. A missing key becomes "null", and
     * Integer.parseInt then throws NumberFormatException.
     */
    public void SenqRedNearMerchantBranchCallback(Object o){
        BiiResponse res=(BiiResponse) o;
            BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
            Map<String,Object> result = (Map<String, Object>) resBody.getResult();
            DataCenter.getInstance().setmRecords(Integer.parseInt(result.get("totalRecords")+""));
            JSONArray m = (JSONArray) result.get("contentList");      
            // An empty or missing contentList changes nothing past the record count.
            if(m == null || m.size() == 0){
             
            }else{            
               // When isCoumpMore is true, the list is stored with setMerchantMoreList and
               // PreferentialActivity.initList runs. Otherwise it becomes the merchant list and
               // change(14) starts PreferentialActivity.
               if(DataCenter.getInstance().isCoumpMore()){
                DataCenter.getInstance().setMerchantMoreList(m);
                PreferentialActivity.getInstance().initList();
               }else{
                DataCenter.getInstance().setMerchantList(m);
                change(14,m);
            }
            
          
        }
    }
    
   
    /***********************商户代金券接口************************/
    public void SenqRedCouponListByMB(Map<String,String> map){
        BiiHeader head = new BiiHeader();
        BiiRequest re = new BiiRequest();
        re.setHeader(head);
        BiiRequestBody body = new BiiRequestBody();
        body.setMethod("couponListByMB");
        List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
        body.setParams(map);
        bodyList.add(body);
        re.setRequest(bodyList);
        requestData("http://life.example/LLBTMPA/couponListByMB.json", "post", re, "SenqRedCouponListByMBCallback","requestErrorCallback");
    }
    
    /**
     * The first body's result is cast straight to a JSONArray and stored as the coupon list.
     * change(15) then starts the details screen.
     */
    public void SenqRedCouponListByMBCallback(Object o){
        BiiResponse res=(BiiResponse) o;
        BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
        JSONArray result = (JSONArray) resBody.getResult();
        DataCenter.getInstance().setCouByMap(result);
        change(15,result);
    }
}
