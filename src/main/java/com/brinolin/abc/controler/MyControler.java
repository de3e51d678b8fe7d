/*
 * Drives the account, address, message and order screens. Each send method sets a request type in
 * DataCenter and passes a request, plus the names of a success and an error callback, to
 * requestShopData or requestData from BaseControler. Shop requests post a plain map and their
 * callbacks read a Map; normal requests wrap the map in a BiiRequest with one BiiRequestBody, and
 * their callbacks read the first body of a BiiResponse. Callbacks store what they read in the
 * DataCenter singleton, then refresh a screen through its static instance or call change(state,
 * data), which starts the Activity mapped to that numeric state. Many callbacks branch on
 * DataCenter flags, so callers must set those flags before sending.
 */
package com.brinolin.abc.controler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.brinolin.abc.util.DiscussDialog;
import com.brinolin.abc.view.FindPassVerify;
import com.brinolin.abc.view.FindpassActivity;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.RegAccountActivity;
import com.brinolin.abc.view.RegisterActivity;
import com.brinolin.abc.view.RegisterVerification;
import com.brinolin.abc.view.Regsuccesspic;
import com.brinolin.abc.view.SetPassWorld;
import com.brinolin.abc.view.my.AccountActivity;
import com.brinolin.abc.view.my.AddAddressActivity;
import com.brinolin.abc.view.my.AddressAdmin;
import com.brinolin.abc.view.my.AdviceActivity;
import com.brinolin.abc.view.my.AllOrderActivity;
import com.brinolin.abc.view.my.ChargeOrder;
import com.brinolin.abc.view.my.DefferentOrder;
import com.brinolin.abc.view.my.EditInvoice;
import com.brinolin.abc.view.my.InforCenterActivity;
import com.brinolin.abc.view.my.InforContentActivity;
import com.brinolin.abc.view.my.MyActivity;
import com.brinolin.abc.view.my.OrderDetailActivity;
import com.brinolin.abc.view.my.OrderFailActivity;
import com.brinolin.abc.view.my.OrderSuccessActivity;
import com.brinolin.abc.view.my.PayBankinfo;
import com.brinolin.abc.view.my.UpdatePassword;
import com.brinolin.abc.view.my.WDPJActivity;
import com.brinolin.abc.view.my.WaitDiscussActivity;
import com.brinolin.abc.view.my.WaitGoodandEatActivity;
import com.brinolin.abc.view.my.WaitPayOrder;
import com.brinolin.abc.view.my.WaitimportProActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.shop.BuyNowGoodsActivity;
import com.brinolin.abc.view.shop.PayWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 功能 控制类
 */
public class MyControler extends BaseControler {
	/**
	 * Log tag used by every Log.i call here except the one in sendsendChargeorderListCallback,
	 * which passes its own literal.
	 */
	private static final String TAG = "MyControler";
	/**
	 * The one shared controller. Callbacks in this class reach it through getInstance as well.
	 */
	private static MyControler instance;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so state
	 * kept in DataCenter, not in this class, is what carries data between a send method and its
	 * callback.
	 */
	public static MyControler getInstance(){
		if(null == instance){
			instance = new MyControler();
		}
		return instance;
	}
	@Override
	public void loadView(int state,Object data){
		View view = null;
		switch (state) {
		case 4:
			view = MyActivity.getInstance().loadView(data);
			break;
		default:
			break;
		}
		// The 4 here is fixed, so MainActivity always receives this view for slot 4, whatever
		// state was passed in.
		MainActivity.getInstance().setView(view, 4);
	}
	
	/**
	 * 跳到下个页面
	 * @param state 跳转标记
	 * @param data 跳转传递参数
	 */
	public void change(int state,Object data) {
		// The data argument is not read in any case. Screens opened here get their input from
		// DataCenter, so callers must store it there before calling. Every Activity launch uses
		// MainActivity.getInstance() as its context, so that instance must exist. Some states
		// share a target: 19 and 40 both open BuyNowActivity, 39 and 66 both open LoginActivity,
		// and 29 and 34 both reload the home view. A state with no case does nothing.
		switch(state){
		case 8://待付款
			Intent intent7 = new Intent();
			intent7.setClass(MainActivity.getInstance(), WaitPayOrder.class);
			MainActivity.getInstance().startActivity(intent7);
			break;
		case 9://订单详情
			Intent intentdetail = new Intent();
			intentdetail.setClass(MainActivity.getInstance(), OrderDetailActivity.class);
			MainActivity.getInstance().startActivity(intentdetail);
			break;
		case 10://待收货
			Intent intent3 = new Intent();
			intent3.setClass(MainActivity.getInstance(), WaitimportProActivity.class);
			MainActivity.getInstance().startActivity(intent3);
			break;
		case 12://待评价
			Intent intent21 = new Intent();
			intent21.setClass(MainActivity.getInstance(), WaitDiscussActivity.class);
			MainActivity.getInstance().startActivity(intent21);
			break;	
		case 13://所有订单
			Intent intent5 = new Intent();
			intent5.setClass(MainActivity.getInstance(), AllOrderActivity.class);
			MainActivity.getInstance().startActivity(intent5);
			break;
		case 18://再来一单
			// The screen to restart depends on the order status held in DataCenter, not on the
			// data argument.
			String type = DataCenter.getInstance().getOrderStatus();
			if("1".equals(type)){
				// The existing instance is finished before a new one is started, so the screen is
				// rebuilt and reloads its list. That instance must be non-null, or this line
				// throws.
				WaitGoodandEatActivity.getIntance().finish();
				Intent it1 = new Intent(MainActivity.getInstance(),WaitGoodandEatActivity.class);
				MainActivity.getInstance().startActivity(it1);
			}else if("4".equals(type)){
				DefferentOrder.getIntance().finish();
				Intent it1 = new Intent(MainActivity.getInstance(),DefferentOrder.class);
				MainActivity.getInstance().startActivity(it1);
			}
			// Any status other than "1" or "4" falls through with no screen change.
			break;
		case 19://立即购买
			Intent itent1 = new Intent(MainActivity.getInstance(),BuyNowActivity.class);
			MainActivity.getInstance().startActivity(itent1);
			break;
		case 21://订单下单成功
			Intent intent19 = new Intent();
			intent19.setClass(MainActivity.getInstance(), OrderSuccessActivity.class);
			MainActivity.getInstance().startActivity(intent19);
			break;
		case 22://订单下单失败
			Intent intent20 = new Intent();
			intent20.setClass(MainActivity.getInstance(), OrderFailActivity.class);
			MainActivity.getInstance().startActivity(intent20);
			break;
		case 24://注册验证
			Intent intent22 = new Intent();
			intent22.setClass(MainActivity.getInstance(), RegisterVerification.class);
			MainActivity.getInstance().startActivity(intent22);
			break;
		case 26://注册成功
			Intent intent24 = new Intent();
			intent24.setClass(MainActivity.getInstance(), Regsuccesspic.class);
			MainActivity.getInstance().startActivity(intent24);
			break;
		case 27://登陆返回
			// Unlike most states, this one starts no Activity. It reloads home view state 0 and
			// then selects bottom button 0 on MainActivity.
			HomeControler.getInstance().loadView(0, null);
			MainActivity.getInstance().setButton(0);
			break;
		case 28://地址管理
			Intent intent26 = new Intent();
			intent26.setClass(MainActivity.getInstance(), AddressAdmin.class);
			MainActivity.getInstance().startActivity(intent26);
			break;
		case 29://返回首页
			// Reloads the home view but, unlike state 27, leaves the selected button as it is.
			HomeControler.getInstance().loadView(0, null);
			break;
		case 30://注册界面
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(), RegAccountActivity.class);
			MainActivity.getInstance().startActivity(intent);
			break;
		case 31://找回密码
			Intent intentfind = new Intent();
			intentfind.setClass(MainActivity.getInstance(), FindPassVerify.class);
			MainActivity.getInstance().startActivity(intentfind);
			break;
		case 33://消息中心
			Intent intentinf = new Intent();
			intentinf.setClass(MainActivity.getInstance(),InforCenterActivity.class);
			MainActivity.getInstance().startActivity(intentinf);
			break;
		case 34://返回首页
			HomeControler.getInstance().loadView(0, null);
			break;
		case 36://内容
			Intent intentinfcon = new Intent();
			intentinfcon.setClass(MainActivity.getInstance(),InforContentActivity.class);
			MainActivity.getInstance().startActivity(intentinfcon);
			break;
		case 38://设置密码
			Intent intentp = new Intent();
			intentp.setClass(MainActivity.getInstance(),SetPassWorld.class);
			MainActivity.getInstance().startActivity(intentp);
			break;
		case 39://登陆
			Intent intentln = new Intent();
			intentln.setClass(MainActivity.getInstance(),LoginActivity.class);
			MainActivity.getInstance().startActivity(intentln);
			break;
		case 40://立即购买
			Intent intents = new Intent();
			intents.setClass(MainActivity.getInstance(), BuyNowActivity.class);
			MainActivity.getInstance().startActivity(intents);
			break;
		case 43://银行信息
			Intent intentnopay = new Intent();
			intentnopay.setClass(MainActivity.getInstance(), PayBankinfo.class);
			MainActivity.getInstance().startActivity(intentnopay);
			break;
		case 66://登陆
			Intent intentl = new Intent();
			intentl.setClass(MainActivity.getInstance(), LoginActivity.class);
			MainActivity.getInstance().startActivity(intentl);
			break;
		case 81://支付
			Intent intentpaybuy = new Intent();
			intentpaybuy.setClass(MainActivity.getInstance(), PayWebview.class);
			MainActivity.getInstance().startActivity(intentpaybuy);
			break;
		case 82://充值订单
			Intent intentrecharge = new Intent();
			intentrecharge.setClass(MainActivity.getInstance(), ChargeOrder.class);
			MainActivity.getInstance().startActivity(intentrecharge);
			break;
		default:
			break;
		}
	}
	/**
	 * Left empty. Click handling for these screens does not go through this controller.
	 */
	@Override
	public void responseOnclick(int type, Object data) {
		
	}
	@Override
	public void responseUIChange(View v) {
		
	}
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
		return false;
	}
	//我的
	public void sendMyList(Map map){
		// The request type is shared, so it must be set right before each send. Here "shop"
		// replaces whatever the previous call left there.
		DataCenter.getInstance().setRequestType("shop");
		// The reply is passed to sendSMyListCallback and failures to requestErrorCallback. The
		// callbacks are named by string, so renaming either method here would cut the link.
		requestShopData("http://shop.example/server/order_list.php", "post", map, "sendSMyListCallback","requestErrorCallback");	
	}
	/**
	 * The reply's orderlist is a list of orders, and each order is a list of item maps. The
	 * order's type is read from its first item. The status type in DataCenter chooses the filter:
	 * "1" keeps orders of type "0" or "2", and "2" keeps type "3". For example, orders whose first
	 * items have types 0, 3 and 2, under status "1", give a goods list of the first and third
	 * orders. A null or empty list shows the empty state for status "1", "2" or "4".
	 */
	public void sendSMyListCallback(Object responese){
		Map map = (Map) responese;
		List<List<Map<String,Object>>>	myorderlist = (List<List<Map<String, Object>>>) map.get("orderlist");
		// This type is only logged. The order type stored later is a fixed "0" or "3" chosen by
		// the branch.
		String orderType = (String) map.get("type");
		Log.i(TAG, "mydaifuorder"+myorderlist);
		Log.i(TAG, "orderType"+orderType);
		if(myorderlist != null){
			if(myorderlist.size() == 0){
				if("1".equals(DataCenter.getInstance().getOrderStatusType())){
					WaitGoodandEatActivity.getIntance().nopaygoods();
				}else if("2".equals(DataCenter.getInstance().getOrderStatusType())){
					WaitGoodandEatActivity.getIntance().nopaycoupon();
				}else if("4".equals(DataCenter.getInstance().getOrderStatusType())){
					WaitGoodandEatActivity.getIntance().nopayskill();
				}
			}else if(myorderlist.size() != 0){
				if("1".equals(DataCenter.getInstance().getOrderStatusType())){
					List<List<Map<String,Object>>>	goodslist = new ArrayList<List<Map<String,Object>>>();
					for (int i = 0; i < myorderlist.size(); i++) {
						// get(0) needs every order to hold at least one item. An empty inner list
						// throws IndexOutOfBoundsException. String.valueOf turns a number such as
						// 0 into "0" and a missing key into "null", which matches no filter.
						String orderTypeg = String.valueOf(myorderlist.get(i).get(0).get("order_type"));
						if(orderTypeg.equals("0") ||  orderTypeg.equals("2") ){
							goodslist.add(myorderlist.get(i));
						}
					}
					// When filtering leaves nothing, the goods empty state is shown, just as for
					// an empty reply.
					if(goodslist.size() == 0){
						WaitGoodandEatActivity.getIntance().nopaygoods();
					}else{
						DataCenter.getInstance().setOrderType("0");
						// The screen reads the orders from here, because change ignores its data
						// argument.
						DataCenter.getInstance().setOrderList(goodslist);
						// getWaitpayorder "0" opens WaitPayOrder through state 8. Any other value
						// refreshes the existing WaitPayOrder instance instead, which must already
						// be open.
						if(DataCenter.getInstance().getWaitpayorder().equals("0")){
							change(8, goodslist);
						}else{
							WaitPayOrder.getInstance().updatelist();
						}
					}
				}else if("2".equals(DataCenter.getInstance().getOrderStatusType())){
					// Same steps as the goods branch, but only orders whose first item has type
					// "3" are kept, and "3" is stored as the order type.
					List<List<Map<String,Object>>>	couponlist = new ArrayList<List<Map<String,Object>>>();
					for (int i = 0; i < myorderlist.size(); i++) {
						String orderTypec = String.valueOf(myorderlist.get(i).get(0).get("order_type"));
						if(orderTypec.equals("3")){
							couponlist.add(myorderlist.get(i));
						}
					}
					if(couponlist.size() == 0){
						WaitGoodandEatActivity.getIntance().nopaycoupon();
					}else{
						DataCenter.getInstance().setOrderType("3");
						DataCenter.getInstance().setOrderList(couponlist);
						if(DataCenter.getInstance().getWaitpayorder().equals("0")){
							change(8, couponlist);
						}else{
							WaitPayOrder.getInstance().updatelist();
						}
					}
				}
			}
		}else{
			// A missing orderlist is treated the same as an empty one, using the same three status
			// types.
			if("1".equals(DataCenter.getInstance().getOrderStatusType())){
				WaitGoodandEatActivity.getIntance().nopaygoods();
			}else if("2".equals(DataCenter.getInstance().getOrderStatusType())){
				WaitGoodandEatActivity.getIntance().nopaycoupon();
			}else if("4".equals(DataCenter.getInstance().getOrderStatusType())){
				WaitGoodandEatActivity.getIntance().nopayskill();
			}
		}
		
		
	}
	public void sendOrderDetailList(Map map){
		// Sends a shop request for one order's details. The reply goes to
		// sendOrderDetailListCallback.
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/order_detail.php", "post", map, "sendOrderDetailListCallback","requestErrorCallback");	
	}
	/**
	 * 订单详情返回
	 * @param responese
	 */
	public void sendOrderDetailListCallback(Object responese){
		Map map = (Map) responese;
		List<Map<String,Object>>	orderdetaillist = (List<Map<String, Object>>) map.get("product_list");
		Log.i(TAG, "list"+orderdetaillist);
		String orderresponse = (String) map.get("response");
		if(orderresponse.equals("order_detail")){
			// String.valueOf stores a missing remark as the text "null", not as null.
			String orderleavemessage = String.valueOf(map.get("remark"));
			// These nested sections are stored as returned, and each may be null if the reply
			// leaves it out.
			Map<String, Object> orderinv = (Map<String, Object>) map.get("inv");
			Map<String, Object> orderpaymentinfo = (Map<String, Object>) map.get("payment_info");
			Map<String, Object> orderaddressinfo = (Map<String, Object>) map.get("address_info");
			Map<String, Object> orderinfo  = (Map<String, Object>) map.get("order_info");
			Map<String, Object> ordercheckout = (Map<String, Object>) map.get("checkout");
			Log.i(TAG, "orderresponse"+orderresponse);
			Log.i(TAG, "orderdetaillist"+orderdetaillist);
			Log.i(TAG, "orderinv"+orderinv);
			Log.i(TAG, "orderpayment_info"+orderpaymentinfo);
			Log.i(TAG, "orderaddress_info"+orderaddressinfo);
			Log.i(TAG, "orderorder_info"+orderinfo);
			Log.i(TAG, "ordercheckout"+ordercheckout);
			/**
			 * save to dataCenter
			 */
			DataCenter.getInstance().setLeavemessage(orderleavemessage);
			// Every part of the detail is saved before change(9) runs, because OrderDetailActivity
			// reads it from DataCenter and not from the argument.
			DataCenter.getInstance().setResponeDetail(orderresponse);
			DataCenter.getInstance().setOrderProductlist(orderdetaillist);
			DataCenter.getInstance().setOrderInv(orderinv);
			DataCenter.getInstance().setOrderPaymentinfo(orderpaymentinfo);
			DataCenter.getInstance().setOrderAddressinfo(orderaddressinfo);
			DataCenter.getInstance().setOrderInfo(orderinfo);
			DataCenter.getInstance().setOrderCheckout(ordercheckout);
			change(9, orderdetaillist);			
		}	
	}
	
	public void sendMyTakeGoodsList(Map map){
		// Sends the same order list request as sendMyList, but the reply goes to the shipping
		// callback.
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/order_list.php", "post", map, "sendSMyTakeGoodsListCallback","requestErrorCallback");	
	}
	/**
	 * 待收货返回
	 * @param responese
	 */
	public void sendSMyTakeGoodsListCallback(Object responese){
		Map map = (Map) responese;
		List<List<Map<String,Object>>>	takegoodslist = (List<List<Map<String, Object>>>) map.get("orderlist");
		String shouhuoorderType = (String) map.get("type");
		Log.i(TAG, "myshouhuorder"+takegoodslist);
		Log.i(TAG, "ordershouhuoType"+shouhuoorderType);
		if(takegoodslist == null){
			MyActivity.getInstance().noship();
		}else if(takegoodslist.size() == 0){
			MyActivity.getInstance().noship();
		}else if(takegoodslist.size() != 0){
			List<Map<String,Object>> shouhuodetailorder = new ArrayList<Map<String,Object>>();
			/**
			 * 提交给datacenter
			 */
			DataCenter.getInstance().setOrderType(shouhuoorderType);
			// This must come before change(10) so the opened screen finds the list.
			DataCenter.getInstance().setOrderList(takegoodslist);
			
			change(10, takegoodslist);
		}
	}
	
	public void sendMyWaitDiscussList(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/order_list.php", "post", map, "sendSMyWaitDiscussCallback","requestErrorCallback");	
	}
	/**
	 * 待评价返回
	 * @param responese
	 */	
	public void sendSMyWaitDiscussCallback(Object responese){
		Map map = (Map) responese;
		List<List<Map<String,Object>>> discussLISTorder = (List<List<Map<String, Object>>>) map.get("orderlist");
		String discussorderType = (String) map.get("type");
		Log.i(TAG, "mydiscussorder"+discussLISTorder);
		Log.i(TAG, "orderdiscussType"+discussorderType);
		if(discussLISTorder == null){
			MyActivity.getInstance().nocomment();
		}else if(discussLISTorder.size() != 0){
			List<List<Map<String,Object>>>	goodslist = new ArrayList<List<Map<String,Object>>>();
			for (int i = 0; i < discussLISTorder.size(); i++) {
				String discussorderTypeg = String.valueOf(discussLISTorder.get(i).get(0).get("order_type"));
				if(discussorderTypeg.equals("0")  ){
					goodslist.add(discussLISTorder.get(i));
				}
			}
			if(goodslist.size() == 0){
				MyActivity.getInstance().nocomment();
			}else{
				// Unlike sendSMyListCallback, the order type stored here is the reply's own type
				// string.
				DataCenter.getInstance().setOrderType(discussorderType);
				DataCenter.getInstance().setOrderList(goodslist);
				change(12, goodslist);
			}	
		}else{
			MyActivity.getInstance().nocomment();
		}	
	}
	/**
	 * 全部返回
	 * @param responese
	 */
	public void sendMyAllOrderList(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/order_list.php", "post", map, "sendSMyAllOrderCallback","requestErrorCallback");	
	}
	/**
	 * A null or empty list calls DefferentOrder.all() on the existing instance. Otherwise the
	 * whole unfiltered list and the reply's type are stored, and AllOrderActivity opens through
	 * state 13.
	 */
	public void sendSMyAllOrderCallback(Object responese){
		Map map = (Map) responese;
		List<List<Map<String,Object>>> allLISTorder = (List<List<Map<String, Object>>>) map.get("orderlist");
		String oallorderType = (String) map.get("type");
		Log.i(TAG, "myallorder"+allLISTorder);
		Log.i(TAG, "orderallType"+oallorderType);		
		if(allLISTorder == null){
			DefferentOrder.getIntance().all();
		}else if(allLISTorder.size() == 0){
			DefferentOrder.getIntance().all();
		}else{
			DataCenter.getInstance().setOrderType(oallorderType);
			DataCenter.getInstance().setOrderList(allLISTorder);
			change(13, allLISTorder);
		}
	}
	
	/**
	 * 取消订单返回
	 * @param responese
	 */
	public void sendCancleOrder(Map map){
		DataCenter.getInstance().setRequestType("shop");
		// Sends the cancel request for an order. The reply goes to sendCancleOrderCallback.
		requestShopData("http://shop.example/server/cancel_order.php", "post", map, "sendCancleOrderCallback","requestErrorCallback");	
	}
	/**
	 * Which screen reacts depends on the status type in DataCenter: "1" or "2" goes to
	 * WaitPayOrder, "3" goes to ChargeOrder, and other values give no visible result. Only when
	 * response is "order_cancel" are the result and response stored and show() called. Any other
	 * response calls cancleordererror() on the same screen.
	 */
	public void sendCancleOrderCallback(Object responese){
		Log.i(TAG, "0"+responese);
		Map map = (Map) responese;
		Log.i(TAG, "map"+map);
		// This is cast and then compared, so a missing response key throws NullPointerException
		// before any branch runs.
		String res = (String) map.get("response");
		if(res.equals("order_cancel")){
			String result = (String) map.get("result");
			DataCenter.getInstance().setResultCancleorder(result);
			DataCenter.getInstance().setResCancleorder(res);
			if("1".equals(DataCenter.getInstance().getOrderStatusType())
					||"2".equals(DataCenter.getInstance().getOrderStatusType())){
				WaitPayOrder.getInstance().show();
			}else if("3".equals(DataCenter.getInstance().getOrderStatusType())){
				ChargeOrder.getinstance().show();
			}
		}else{
			if("1".equals(DataCenter.getInstance().getOrderStatusType())
					||"2".equals(DataCenter.getInstance().getOrderStatusType())){
				WaitPayOrder.getInstance().cancleordererror();
			}else if("3".equals(DataCenter.getInstance().getOrderStatusType())){
				ChargeOrder.getinstance().cancleordererror();
			}
		}	
	}
	/**
	 * 订单列表再来一单返回
	 * @param responese
	 */
	public void sendreOrderSubmit(Map map){
		DataCenter.getInstance().setRequestType("shop");
		// Sends the reorder request. The reply goes to sendreOrderSubmitCallback.
		requestShopData("http://shop.example/server/reorder_submit.php", "post", map, "sendreOrderSubmitCallback","requestErrorCallback");	
	}
	/**
	 * On "reorder_submit" the new order info is stored first. Next, change(18) restarts the list
	 * screen chosen by the order status. Last, the detail, wait-pay and all-orders screens are
	 * finished. Their static instances must be non-null at that point. Any other response reports
	 * an error on OrderDetailActivity.
	 */
	public void sendreOrderSubmitCallback(Object responese){
		Log.i(TAG, "0"+responese);
		Map map = (Map) responese;
		Log.i(TAG, "map"+map);
		// String.valueOf makes a missing response key "null", which takes the error branch instead
		// of throwing.
		if(String.valueOf(map.get("response")).equals("reorder_submit")){
			Map<String, Object> orderinfo = (Map<String, Object>) map.get("orderinfo");
			DataCenter.getInstance().setOrderComfigList(orderinfo);
			change(18, null);
			OrderDetailActivity.getInstance().finish();
			WaitPayOrder.getInstance().finish();
			AllOrderActivity.getInstance().finish();
		}else{
			OrderDetailActivity.getInstance().reordersubbmiterror();
		}
	}
	/**
	 * 购物评价返回
	 * @param responese
	 */
	public void sendDiscussProduct(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/add_comment.php", "post", map, "sendDiscussProductCallback","requestErrorCallback");	
	}
	/**
	 * Does not branch. Whatever response string comes back, including null, is stored, and
	 * WDPJActivity.show() runs.
	 */
	public void sendDiscussProductCallback(Object responese){
		Map map = (Map) responese;
		Log.i(TAG, "0"+responese);
		String dis = (String) map.get("response");
		DataCenter.getInstance().setResponseDiscuss(dis);
		WDPJActivity.getInstance().show();
	}
	/**
	 * 修改订单返回
	 * @param responese
	 */
	public void sendOrderDetialsModify(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/update_order_info.php", "post", map, "sendOrderDetialsModifyCallback","requestErrorCallback");
	}
	/**
	 * Only "update_order_success" counts as success. A missing key becomes "null" and shows the
	 * error.
	 */
	public void sendOrderDetialsModifyCallback(Object responese){
		Map map = (Map) responese;
		if(String.valueOf(map.get("response")).equals("update_order_success")){
			OrderDetailActivity.getInstance().success();
		}else{
			OrderDetailActivity.getInstance().error();
		}
	}
	
	/**
	 * 代付款立即付款页面
	 */
	public void sendNowPay(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/order_pay.php", "post", map, "sendNowPayCallback","requestErrorCallback");
	}
	/**
	 * The payment reply has four handled cases, and any other response is ignored. For
	 * "order_pay", bank_info is stored through String.valueOf, so a missing value is kept as
	 * "null", and PayWebview opens through state 81. The three timeout and price cases only show
	 * dialogs. A missing response key throws at the first equals call.
	 */
	public void sendNowPayCallback(Object responese){
		Map map = (Map) responese;
		String res = (String) map.get("response");
		if(res.equals("order_pay")){
			DataCenter.getInstance().setNopayResponse(res);
			DataCenter.getInstance().setNopaybankinfo(String.valueOf(map.get("bank_info")));
			change(81, null);
			
		}else if(res.equals("seckill_timeout")){
			// The pay type in DataCenter shows which screen started the payment: "1" reports on
			// WaitPayOrder and "2" on OrderDetailActivity. Any other value shows nothing.
			if(DataCenter.getInstance().getPaytype().equals("1")){
				WaitPayOrder.getInstance().error();
			}else if(DataCenter.getInstance().getPaytype().equals("2")){
				OrderDetailActivity.getInstance().ordertimeout();
			}
		}else if(res.equals("change_price")){
			OrderDetailActivity.getInstance().orderpricechanggedialog();
		}else if(res.equals("seckill_timeout_goods")){
			OrderDetailActivity.getInstance().ordergoodstimeoutdialog();
		}
	}
	/**
	 *  意见反馈返回
	 * @param map
	 */
	public void SenqFeedBack(Map<String, String> map){
		// Normal requests start with type "normal". Here the map goes into a BiiRequest holding
		// one BiiRequestBody named "feedbackAdd". The later send methods build their requests the
		// same way, changing only the method name and the endpoint.
		DataCenter.getInstance().setRequestType("normal");

		// A fresh header is built for each request, and nothing in it is set here.
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("feedbackAdd");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		// The list always holds exactly one body, which matches the callbacks reading only get(0).
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//client/feedbackAdd.json", "post", re, "SenqRedFeedBackCallback", "requestErrorCallback");
	}
	/**
	 * Reads only the first response body, so an empty response list throws. Status "01" closes the
	 * feedback screen through back(). Any other status leaves it open with no message.
	 */
	public void SenqRedFeedBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			AdviceActivity.getInstance().back();
		}
	}
	/**
	 *  注册发送请求返回
	 * @param map
	 */
	public void SenqRegister(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");

		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// The reply goes to SenqRegisterBackCallback.
		requestData("http://api.example/service/reg/code.json", "post", re, "SenqRegisterBackCallback", "requestErrorCallback");
	}
	/**
	 * On status "01", the verification screen opens through state 24 before RegisterActivity is
	 * finished. The result map is only logged. Any other status changes nothing.
	 */
	public void SenqRegisterBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			Map<String, Object> result = (Map<String, Object>) resBody.getResult();
			Log.i(TAG, "result"+result);
			change(24, null);
			RegisterActivity.getIntence().finish();
		}
	}
	/**
	 *  第二次注册返回
	 * @param map
	 */
	public void completeSenqRegister(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// Uses the body method name "code" like the first registration step, but a different
		// endpoint and callback.
		requestData("http://api.example/service/reg/complete.json", "post",
													re, "completeSenqRegisterCallBack", "requestErrorCallback");
	}	
	/**
	 * On status "01", the result map is stored. Then the dialog on RegAccountActivity is shown,
	 * home view 0 is loaded, button 0 is selected, and last RegAccountActivity is finished. Other
	 * statuses are ignored.
	 */
	public void completeSenqRegisterCallBack(Object responese){
		BiiResponse res = (BiiResponse) responese;
		List<BiiResponseBody> resBodys = res.getResponse();		
		BiiResponseBody resBody = resBodys.get(0);
		if(resBody.getStatus().equals("01")){
			Map<String, Object> regresults 
									= (Map<String, Object>) resBody.getResult();
			DataCenter.getInstance().setRegresults(regresults);
			RegAccountActivity.getIntance().showDialogadd();
			HomeControler.getInstance().loadView(0, null);
			MainActivity.getInstance().setButton(0);
			RegAccountActivity.getIntance().finish();
		}
	}
	/**
	 * 登陆返回
	 * @param map
	 */
	public void SendLogin(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// The reply goes to SenqLoginCallBack, which SenqLock also uses.
		requestData("http://api.example/service/user/login.json", "post", re, "SenqLoginCallBack", "requestErrorCallback");
	}
	/**
	 * Runs only on status "01". The cart count is stored as a string, and the user map is stored
	 * and then shared by LoginActivity. containsMsg decides what comes next: "0", or a missing or
	 * null value (String.valueOf turns it into "null"), goes home through state 27 and closes the
	 * login and account screens. Any other value, such as 1, keeps the login screen and shows a
	 * dialog built from msg.
	 */
	public void SenqLoginCallBack(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			Map<String, Object> results = (Map<String, Object>) resBody.getResult();
			// String.valueOf stores a missing count as the text "null".
			String count = String.valueOf(results.get("count"));
			DataCenter.getInstance().setCartgoodscount(count);
			Map<String, String> map = (Map<String, String>) results.get("user");
			DataCenter.getInstance().setUsermessage(map);
			/**
			 * 共享
			 */
			LoginActivity.getIntance().share();
			String containsMsg = String.valueOf(results.get("containsMsg"));
			if(containsMsg.equals("0")){
				change(27, null);
				LoginActivity.getIntance().finish();
				AccountActivity.getIntance().finish();
			}else if(containsMsg.equals("null")){
				change(27, null);
				LoginActivity.getIntance().finish();
				AccountActivity.getIntance().finish();
			}else{
				Map<String, Object> msg = (Map<String, Object>) results.get("msg");
				// When msg is absent the login screen stays open and no dialog appears, although
				// the user data is already stored.
				if(msg != null){
					String mess = String.valueOf(msg.get("message"));
					// Both values pass through String.valueOf, so a missing url or message is
					// stored as "null".
					String url = String.valueOf(msg.get("url"));
					DataCenter.getInstance().setLoginUrl(url);
					DataCenter.getInstance().setLoginmsg(mess);
					LoginActivity.getIntance().logindialog();
				}
			}
		}
	}
	/**
	 * 验证图片请求
	 */
	public void SenqLock(){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service/restriction/verifyImg", "post", re, "SenqLoginCallBack", "requestErrorCallback");
	}
	/**
	 *  添加地址返回
	 * @param map
	 */
	public void SenqAddAddress(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("add");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/add.json", "post", re, "SenqAddAddressBackCallback", "requestErrorCallback");
	}
	/**
	 * Status "01" refreshes AddressAdmin. Any other status leaves the list as it was.
	 */
	public void SenqAddAddressBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			AddressAdmin.getIntence().update();
		}

	}
	/**
	 *  收货地址返回
	 * @param map
	 */
	public void SenqAddAdmin(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("list");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/list.json", "post", re, "SenqAddAdminBackCallback", "requestErrorCallback");
	}
	/**
	 * Does not check status. It reads locationList from the result directly, so a null result
	 * throws NullPointerException. The list is stored, and then isAddressAdmin selects the screen
	 * action: "0" reloads the open AddressAdmin, "1" opens AddressAdmin through state 28, and "2"
	 * finishes AddAddressActivity and then opens it. Other values only store the list.
	 */
	public void SenqAddAdminBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
			Map<String, Object> result = (Map<String, Object>) resBody.getResult();
			JSONArray addadmin = (com.alibaba.fastjson.JSONArray) result.get("locationList");
			DataCenter.getInstance().setAddAdmin(addadmin);
			Log.i(TAG, "result"+result);
			// isAddressAdmin returns a String here, not a boolean, and calling equals on it needs
			// a non-null flag.
			if(DataCenter.getInstance().isAddressAdmin().equals("0")){
				AddressAdmin.getIntence().loadview();
			}else if(DataCenter.getInstance().isAddressAdmin().equals("1")){
				change(28, null);
			}else if(DataCenter.getInstance().isAddressAdmin().equals("2")){
				AddAddressActivity.getInstance().finish();
				change(28, null);
			}
	}
	
	/**
	 * Sends the same address list request as SenqAddAdmin, but the reply goes to the payment-flow
	 * callback.
	 */
	public void SenqAddAdminPay(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("list");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/list.json", "post", re, "SenqAddAdminPayBackCallback", "requestErrorCallback");
	}
	/**
	 * Nothing happens when locationList is missing. Otherwise the list is stored, and
	 * getIsorderAddress picks the screen: "0" goes to BuyNowActivity, "02" to BuyNowGoodsActivity,
	 * and "01" starts a second list request. "0" and "01" are compared as whole strings, so they
	 * never match each other.
	 */
	public void SenqAddAdminPayBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		JSONArray addadmin = (com.alibaba.fastjson.JSONArray) result.get("locationList");
		if(addadmin != null){
			DataCenter.getInstance().setAddAdmin(addadmin);
			if(DataCenter.getInstance().getIsorderAddress().equals("0")){
				BuyNowActivity.getInstance().addressback();
			}else if(DataCenter.getInstance().getIsorderAddress().equals("01")){
				// Setting the address admin flag to "1" before the request means that, when the
				// second reply reaches SenqAddAdminBackCallback, it opens AddressAdmin through
				// state 28.
				DataCenter.getInstance().setAddChose(false);
				/**
				 * 地址管理标记
				 */
				DataCenter.getInstance().setAddressAdmin("1");
				SharedPreferences sharelogin2 = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
				if(sharelogin2 != null){
					// A missing id reads as 0, which is then sent as userId "0".
					int userid  = sharelogin2.getInt("id", 0);
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(userid));
					MyControler.getInstance().SenqAddAdmin(map);
				}
			}else if(DataCenter.getInstance().getIsorderAddress().equals("02")){
				BuyNowGoodsActivity.getInstance().addressback();
			}
		}
	}
	/**
	 *  编辑地址返回
	 * @param map
	 */
	public void SenqEditAddress(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("edit");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/edit.json", "post", re, "SenqEditAddressBackCallback", "requestErrorCallback");
	}
	public void SenqEditAddressBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			AddressAdmin.getIntence().update();
		}
	}
	/**
	 * 设置默认地址返回
	 * @param map
	 */
	public void SenqDefaultAddress(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("default");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/default.json", "post", re, "SenqDefaultAddressBackCallback", "requestErrorCallback");
	}
	/**
	 * Stores the status and refreshes AddressAdmin whatever the status is, so the screen reloads
	 * even when setting the default fails.
	 */
	public void SenqDefaultAddressBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i(TAG, "SenqAddAddress"+responese+goodsCollectAdd);
		AddressAdmin.getIntence().update();
	}
	/**
	 * 删除地址返回
	 * @param map
	 */
	public void SenqDeleteAddress(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("delete");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//receive/delete.json", "post", re, "SenqDeleteAddressBackCallback", "requestErrorCallback");
	}	
	/**
	 * Same handling as the default-address callback: the status is stored in the shared
	 * goodsCollectAdd field and the list is refreshed unconditionally.
	 */
	public void SenqDeleteAddressBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i(TAG, "SenqAddAddress"+responese+goodsCollectAdd);
		AddressAdmin.getIntence().update();
	}
	/**
	 * 修改密码返回
	 * @param map
	 */
	public void SenqUpdatePass(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("update");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//user/editPwd.json", "post", re, "SenqUpdatePassCallback", "requestErrorCallback");
	}	
	/**
	 * On status "01", runs the screen's callBack, goes home through state 29, then finishes
	 * UpdatePassword. Other statuses leave the screen open.
	 */
	public void SenqUpdatePassCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			UpdatePassword.getIntance().callBack();
			change(29, null);
			UpdatePassword.getIntance().finish();
		}
	}
	public void senqLogout(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		// The logout body reuses the method name "list". Only the endpoint sets it apart from the
		// list requests.
		body.setMethod("list");
		body.setParams(map);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//user/logout.json", "post", re, "senqLogoutBackCallback", "requestErrorCallback");
	}
	/**
	 * The status is stored first. Only "01" then clears the entire "userid" preferences file,
	 * dropping both the stored id and username, before notifying MyActivity and going home.
	 * commit() writes at once, so later reads of the file see it empty.
	 */
	public void senqLogoutBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i(TAG, "SenqAddAddress"+responese+goodsCollectAdd);
		if(goodsCollectAdd.equals("01")){
			SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();	
			MyActivity.getInstance().successleave();
			change(29, null);
		}
	}
	/**
	 * 发票内容返回
	 * @param map
	 */
	public void SenqInvoice(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("bill");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//cart/bill.json", "post", re, "SenqInvoiceBackCallback", "requestErrorCallback");
	}	
	/**
	 * The invoice flag in DataCenter chooses the screen that receives invsend(): "0" for
	 * BuyNowActivity, "1" for OrderDetailActivity and "2" for BuyNowGoodsActivity. That happens
	 * only on status "01". Any other status or flag only stores the status.
	 */
	public void SenqInvoiceBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		String goodsCollectAdd = resBody.getStatus();
		DataCenter.getInstance().setGoodsCollectAdd(goodsCollectAdd);
		Log.i(TAG, "SenqAddAddress"+responese+goodsCollectAdd);
		if(DataCenter.getInstance().getInvice().equals("0")){
			if(goodsCollectAdd.equals("01")){
				BuyNowActivity.getInstance().invsend();
			}
		}else if(DataCenter.getInstance().getInvice().equals("1")){
			if(goodsCollectAdd.equals("01")){
				OrderDetailActivity.getInstance().invsend();
			}
		}else if(DataCenter.getInstance().getInvice().equals("2")){
			if(goodsCollectAdd.equals("01")){
				BuyNowGoodsActivity.getInstance().invsend();
			}
		}
	}
	/**
	 * 注册提交验证码返回
	 * @param map
	 */
	public void SenqCheckCode(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("reg");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//reg/codeSubmit.json", "post", re, "SenqCheckCodeCallBack", "requestErrorCallback");
	}	
	/**
	 * On status "01", opens RegAccountActivity through state 30 and then finishes
	 * RegisterVerification.
	 */
	public void SenqCheckCodeCallBack(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			change(30, null);
			RegisterVerification.getIntance().finish();
		}
	}
	
	/**
	 * 注册验证获取验证码返回
	 * @param map
	 */
	public void SenqCodeAgain(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service/reg/codeAgain.json", "post", re, "SenqCodeAgainBackCallback", "requestErrorCallback");
	}	
	/**
	 * Status "01" calls update() on the open RegisterVerification. The screen must still exist
	 * when the reply arrives.
	 */
	public void SenqCodeAgainBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			RegisterVerification.getIntance().update();
		}
	}
	/**
	 * 找回密码获取验证码返回
	 * @param map
	 */
	public void SenqFindpassCodeAgain(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service/findPwd/codeAgain.json", "post", re, "SenqFindpassCodeAgainCallback", "requestErrorCallback");
	}
	
	/**
	 * The password-recovery counterpart of SenqCodeAgainBackCallback: on "01" it updates the open
	 * FindPassVerify.
	 */
	public void SenqFindpassCodeAgainCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			FindPassVerify.getIntance().update();
		}
	}
	
	
	/**
	 * 找回密码发送请求返回
	 * @param map
	 */
	public void SenqFindPass(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//findPwd/code.json", "post", re, "SenqFindPassCallBack", "requestErrorCallback");
	}	
	/**
	 * On status "01", opens FindPassVerify through state 31 and then finishes FindpassActivity.
	 */
	public void SenqFindPassCallBack(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			change(31, null);
			FindpassActivity.getIntance().finish();
		}
	}
	
	/**
	 * 确定发票请求返回
	 * @param map
	 */
	public void SenqDetailInvoice(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("billDetail");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//cart/billDetail.json", "post", re, "SenqDetailInvoiceBackCallback", "requestErrorCallback");
	}
	/**
	 * The same invoice flag picks the target screen. On status "01" the result map is stored as
	 * the bill, the screen reloads its invoice, and EditInvoice is finished. On another status,
	 * flags "0" and "2" show a dialog, but flag "1" does nothing, so EditInvoice stays open.
	 */
	public void SenqDetailInvoiceBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		String goodsCollectAdd = resBody.getStatus();
		if(DataCenter.getInstance().getInvice().equals("0")){
			if(goodsCollectAdd.equals("01")){
				
						Map<String, Object> result = (Map<String, Object>) resBody.getResult();
						DataCenter.getInstance().setMapBill(result);
						BuyNowActivity.getInstance().invoice();
						EditInvoice.getInstance().finish();
			}else{
				BuyNowActivity.getInstance().dialog();
			}
			
		}else if(DataCenter.getInstance().getInvice().equals("1")){
			if(goodsCollectAdd.equals("01")){
				
						Map<String, Object> result = (Map<String, Object>) resBody.getResult();
						DataCenter.getInstance().setMapBill(result);
						OrderDetailActivity.getInstance().invoice();
						EditInvoice.getInstance().finish();
			
			}
			
		}else if(DataCenter.getInstance().getInvice().equals("2")){
			if(goodsCollectAdd.equals("01")){
				
						Map<String, Object> result = (Map<String, Object>) resBody.getResult();
						DataCenter.getInstance().setMapBill(result);
						BuyNowGoodsActivity.getInstance().invoice();
						EditInvoice.getInstance().finish();
			}else{
				BuyNowGoodsActivity.getInstance().dialog();
				
			}
		}

		
	}
	
	/**
	 * 修改userName请求返回
	 * @param map
	 */
	public void SenqUpdateUserName(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("user");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// The reply goes to SenqUpdateUserNameCallBack.
		requestData("http://api.example/service/user/editName.json", "post", re, "SenqUpdateUserNameCallBack", "requestErrorCallback");
	}	
	/**
	 * On status "01", writes the new name into the "userid" preferences, then reports success,
	 * goes home with button 0 selected, and finishes AccountActivity.
	 */
	public void SenqUpdateUserNameCallBack(Object responese){
		BiiResponse res = (BiiResponse) responese;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		if(resBody.getStatus().equals("01")){
			/**
			 * 提交完成，提示，跳转
			 */
			Log.i(TAG, "tijiao");
			SharedPreferences share 
					= MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			// The name comes from DataCenter.getUpdatename(), not from the reply, so the caller
			// must store it there before sending.
			edit.putString("username", DataCenter.getInstance().getUpdatename());
			edit.commit();
			AccountActivity.getIntance().success();
			HomeControler.getInstance().loadView(0, null);
			MainActivity.getInstance().setButton(0);
			AccountActivity.getIntance().finish();
		}
	}
	/**
	 * 查找消息返回
	 * @param map
	 */
	public void SendMessageList(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("list");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//message/list.json", "post", re, "SendMessageListBackCallback", "requestErrorCallback");
	}	
	/**
	 * On status "01", stores messageList and lastTime. getIddelete "0" opens InforCenterActivity
	 * through state 33, and "1" refreshes the open one. lastTime is cast to String, so a
	 * non-string value throws ClassCastException.
	 */
	public void SendMessageListBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			Map<String, Object> result = (Map<String, Object>) resBody.getResult();
			com.alibaba.fastjson.JSONArray mess = (com.alibaba.fastjson.JSONArray) result.get("messageList");
			DataCenter.getInstance().setMessagelists(mess);
			String time = (String) result.get("lastTime");
			DataCenter.getInstance().setMessagetime(time);
			if(DataCenter.getInstance().getIddelete().equals("0")){
				change(33, null);
			}else if(DataCenter.getInstance().getIddelete().equals("1")){
				InforCenterActivity.getInstance().update();
			}

		}
	}
	/**
	 * 删除消息中心
	 * @param map
	 */
	public void SendMessagedelete(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("delete");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//message/delete.json", "post", re, "SendMessagedeleteBackCallback", "requestErrorCallback");
	}	
	/**
	 * On status "01", calls send() on the open InforCenterActivity. Other statuses are ignored.
	 */
	public void SendMessagedeleteBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			InforCenterActivity.getInstance().send();
		}
	}
	/**
	 * 查找消息详情
	 * @param map
	 */
	public void SendMessagedetail(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("detail");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//message/detail.json", "post", re, "SendMessagedetailBackCallback", "requestErrorCallback");
	}
	/**
	 * On status "01", stores the message map from the result and opens InforContentActivity
	 * through state 36. That screen reads the map from DataCenter.
	 */
	public void SendMessagedetailBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			Map<String, Object> result = (Map<String, Object>) resBody.getResult();
			Map<String, Object> map = (Map<String, Object>) result.get("message");
			DataCenter.getInstance().setMessagedetail(map);
			change(36, null);
		}	
	}
	/**
	 * 清空消息返回
	 * @param map
	 */
	public void SendMessageclear(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("clear");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//message/clear.json", "post", re, "SendMessageclearBackCallback", "requestErrorCallback");
	}
	/**
	 * Handled the same way as a delete: status "01" calls send() on InforCenterActivity.
	 */
	public void SendMessageclearBackCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		if(resBody.getStatus().equals("01")){
			InforCenterActivity.getInstance().send();
		}
	}
	
	/**
	 * 个人中心数据返回
	 * @param map
	 */
	public void SenqUserCenterInfo(Map<String, ?> map){
		// Accepts Map<String, ?>, so values need not be strings. The reply goes to
		// SenqUserCenterInfoCallBack.
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/user_center.php", "post", map, "SenqUserCenterInfoCallBack","requestErrorCallback");	
	}
	/**
	 * Does not branch. The four counts are read through String.valueOf, so a missing count is
	 * stored as "null". All of them are stored before MyActivity.update() runs and reads them.
	 */
	public void SenqUserCenterInfoCallBack(Object responese){
		Map map = (Map) responese;
		// Cast directly, so a non-string response throws ClassCastException, while a missing one
		// is stored as null.
		String response = (String) map.get("response");
		String all = String.valueOf(map.get("all"));
		Log.i(TAG, "all"+all);
		String no_pay = String.valueOf(map.get("no_pay"));
		String no_ship = String.valueOf(map.get("no_ship"));
		String no_comment = String.valueOf(map.get("no_comment"));
		Log.i(TAG, "user_center"+response);
		DataCenter.getInstance().setResponse(response);
		DataCenter.getInstance().setAll(all);
		DataCenter.getInstance().setNo_pay(no_pay);
		DataCenter.getInstance().setNo_ship(no_ship);
		DataCenter.getInstance().setNo_comment(no_comment);
		Log.i(TAG, "user_center"+response);
		Log.i(TAG, "all"+all);
		Log.i(TAG, "no_pay"+no_pay);
		Log.i(TAG, "on_ship"+no_ship);
		Log.i(TAG, "no_comment"+no_comment);	
		MyActivity.getInstance().update();
	}
	
	/**
	 * 忘记密码提交验证码返回
	 * @param map
	 */
	public void SenqCodeAgainPsw(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("findPwd");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//findPwd/codeSubmit.json", "post", re, "SenqCodeAgainPswCallback", "requestErrorCallback");
	}	
	/**
	 * On status "01", opens SetPassWorld through state 38 and then finishes FindPassVerify.
	 */
	public void SenqCodeAgainPswCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map result = (Map) resBody.getResult();
		if(resBody.getStatus().equals("01")){
			change(38, null);
			FindPassVerify.getIntance().finish();
		}		
	}
	/**
	 *  设置密码返回
	 * @param map
	 */
	public void SenqSetPsw(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("findPwd");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData("http://api.example/service//findPwd/setPwd.json", "post", re, "SenqSetPswCallback", "requestErrorCallback");
	}	
	/**
	 * On status "01", opens LoginActivity through state 39 and then finishes SetPassWorld.
	 */
	public void SenqSetPswCallback(Object responese){
		BiiResponse res = (BiiResponse) responese;
		BiiResponseBody resBody = (BiiResponseBody) res.getResponse().get(0);
		Map result = (Map) resBody.getResult();
		if(resBody.getStatus().equals("01")){
			change(39, null);
			SetPassWorld.getIntance().finish();
		}		
	}
	/**
	 * 确认收货返回
	 * @param map
	 */
	public void sendShippingConfirm(Map map){
		DataCenter.getInstance().setRequestType("shop");
		requestShopData("http://shop.example/server/shipping_confirm.php", "post", map, "sendShippingConfirmCallback","requestErrorCallback");	
	}
	/**
	 * Acts only when response is "confirm". getOrdershuhuofen chooses which screen hosts the
	 * DiscussDialog: "0" for WaitimportProActivity and "1" for OrderDetailActivity. The chosen
	 * instance must be live for the dialog's context.
	 */
	public void sendShippingConfirmCallback(Object responese){
		Map map =(Map) responese;
		String result = String.valueOf(map.get("response"));
		if(result.equals("confirm")){
			if(DataCenter.getInstance().getOrdershuhuofen().equals("0")){
				new DiscussDialog(WaitimportProActivity.getInstance()).show();
			}else if(DataCenter.getInstance().getOrdershuhuofen().equals("1")){
				new DiscussDialog(OrderDetailActivity.getInstance()).show();
			}
			
		}
	}

	/**
	 * sendPush
	 */
	public void SendPush(Map<String, String> map){
		DataCenter.getInstance().setRequestType("normal");
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod("code");
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		// The reply goes to SendPushCallBack, which does nothing, so success and failure look the
		// same to the caller.
		requestData("http://api.example/service/user/whenStartUpSaveDeviceId.json", "post", re, "SendPushCallBack", "requestErrorCallback");
	}
	public void SendPushCallBack(Object responese){
	}
	/**
	 * 充值订单
	 * @param map
	 */
	public void sendChargeorderList(Map map){
		DataCenter.getInstance().setRequestType("shop");
		// The success callback's name repeats "send" and must stay spelled exactly as the method
		// below.
		requestShopData("http://shop.example/server/recharge_order_list.php", "post", map, "sendsendChargeorderListCallback","requestErrorCallback");	

	}
	/**
	 * Acts only on response "recharge_order_list". A null list does nothing. An empty list shows
	 * the empty state, chosen by getOrderStatus (not getOrderStatusType): "1" goes to
	 * WaitGoodandEatActivity and "4" to DefferentOrder. A non-empty list is stored, and
	 * ChargeOrder opens through state 82.
	 */
	public void sendsendChargeorderListCallback(Object responese){
		Map map =(Map) responese;
		Log.i("Mycontrol", "map"+map);
		String response = String.valueOf(map.get("response"));
		if("recharge_order_list".equals(response)){
			List<Map<String, Object>> chargeorderlist = (List<Map<String, Object>>) map.get("recharge_order_list");
			if( chargeorderlist != null){
				if(chargeorderlist.size() == 0){
					if("1".equals(DataCenter.getInstance().getOrderStatus())){
						WaitGoodandEatActivity.getIntance().rechargeno();
					}else if("4".equals(DataCenter.getInstance().getOrderStatus())){
						DefferentOrder.getIntance().rechargeno();
					}
				}else{
					DataCenter.getInstance().setChargeorderlist(chargeorderlist);
					change(82, null);
				}
			}
		}
	}
}
