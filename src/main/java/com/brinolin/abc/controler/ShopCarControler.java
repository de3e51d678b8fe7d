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
import com.brinolin.abc.view.hotel.ChenggongActivity;
import com.brinolin.abc.view.hotel.FaildActivity;
import com.brinolin.abc.view.hotel.GalleryActivity;
import com.brinolin.abc.view.hotel.HotelCityActivity;
import com.brinolin.abc.view.hotel.HotelDetail;
import com.brinolin.abc.view.hotel.HotelListActivity;
import com.brinolin.abc.view.hotel.HotelOrderDetail;
import com.brinolin.abc.view.hotel.HotelProvinceActivity;
import com.brinolin.abc.view.hotel.HotelWriteOrderActivity;
import com.brinolin.abc.view.my.DefferentOrder;
import com.brinolin.abc.view.my.HotelOrderActivity;
import com.brinolin.abc.view.shopcar.ShopCarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在控制器层除了跳转 view 做一些改变，但是不控制 view 的变化只是响应view变化
 * 关于界面的展示，view 可以选择自己来去定
 * **/
public class ShopCarControler extends BaseControler {
	
	/**
	 * Created on the first getInstance call and then reused, so callers of getInstance share one
	 * controller.
	 */
	private static ShopCarControler instance = null;

	public static ShopCarControler getInstance() {
		if (instance == null) {
			instance = new ShopCarControler();
		}
		return instance;
	}
	
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> arr) {
		return false;
	}

	@Override
	public void responseUIChange(View v) {
		
	}

	@Override
	public void responseOnclick(int buttonCode, Object o) {
		
	}

	/**
	 * Builds the view for viewCode and installs it in MainActivity with the second argument 2.
	 * Only code 2 yields a view, via ShopCarActivity.loadView(o); for any other code mainView
	 * stays null, and null is what setView receives.
	 */
	@Override
	public void loadView(int viewCode, Object o) {
		//在这里加载整个页面中的loadview方法
				View mainView = null;       
				
		switch (viewCode) {
		case 2:            //加载购物车页面
			mainView = ShopCarActivity.getInstance().loadView(o);			
			break;
		default:
			break;
		}
		MainActivity. getInstance().setView(mainView, 2);
	}
	/**
	 * Maps a screen code to a navigation step. Code 2 reloads the cart view in place through
	 * loadView, while 50 to 59 (53 is not handled) each start a new Activity with MainActivity's
	 * instance as the Context, and unknown codes do nothing. The Intents carry no extras: the
	 * callbacks below store their payload in DataCenter before calling change. Codes 54 and 56
	 * both open HotelOrderActivity.
	 */
	public void change (int viewCode, Object o) {
		switch (viewCode) {
			case 2 :       //购物车
				getInstance().loadView(2, null);
				break;
			case 50 :   //酒店查询主页
				Intent intent1 =new Intent();
				intent1.setClass(MainActivity.getInstance(), HotelCityActivity. class);
				MainActivity. getInstance().startActivity(intent1);
				break;
			case 51:
				Intent intent2 =new Intent();
				intent2.setClass(MainActivity. getInstance(), HotelListActivity. class);
				MainActivity.getInstance().startActivity(intent2);
				break;
			case 52 :    //酒店相册
				Intent intent3 =new Intent();
				intent3.setClass(MainActivity. getInstance(), GalleryActivity. class);
				MainActivity.getInstance().startActivity(intent3);
				break;
			case 54 :    //酒店预定订单列表
				Intent intent4 =new Intent();
				intent4.setClass(MainActivity. getInstance(), HotelOrderActivity. class);
				MainActivity.getInstance().startActivity(intent4);
				break;
			case 55 :    //酒店订单详情
				Intent intent5 =new Intent();
				intent5.setClass(MainActivity. getInstance(), HotelOrderDetail. class);
				MainActivity.getInstance().startActivity(intent5);
				break;
			case 56 :    //酒店预定订单列表
				Intent intent6 =new Intent();
				intent6.setClass(MainActivity. getInstance(), HotelOrderActivity. class);
				MainActivity.getInstance().startActivity(intent6);
				break;
			case 57 :    //成功页面
				Intent intent7 =new Intent();
				intent7.setClass(MainActivity. getInstance(), ChenggongActivity. class);
				MainActivity.getInstance().startActivity(intent7);
				break;
			case 58 :    //失败页面
				Intent intent8 =new Intent();
				intent8.setClass(MainActivity. getInstance(), FaildActivity. class);
				MainActivity.getInstance().startActivity(intent8);
				break;
			case 59 :    //酒店详情
				Intent intent9 =new Intent();
				intent9.setClass(MainActivity. getInstance(), HotelDetail. class);
				MainActivity.getInstance().startActivity(intent9);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Requests the cart goods list, sending the map as the params of one body whose method is
	 * "list". The success handler is passed as the string "SenqCartGoodsListBackCallback", the
	 * same text as the method below, so renaming one means renaming the other.
	 */
	public void SenqCartGoodsList(Map<String, String> map) {
		//发送购物车list请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  //头 
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("list");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);

		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCOPA//cart/list.json",
				"post", re, "SenqCartGoodsListBackCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Takes the first body, so the response must hold at least one (get(0) throws on an empty
	 * list), and ignores every status other than "01". On success the result must be a map whose
	 * "goodsList" entry is a JSONArray.
	 */
	public void SenqCartGoodsListBackCallback (Object o){//成功后的回调
		
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			@SuppressWarnings("unchecked")
			Map<String,JSONArray> map = (Map<String,JSONArray>) resBody.getResult();
			JSONArray cart = map.get("goodsList");
		  	// The array is stored before initList runs, so a list rebuilt from DataCenter at that
		  	// point sees the new goods.
		  	DataCenter. getInstance().setCartList(cart);
		  	ShopCarActivity.getInstance()
			.initList();
		}
	}
	
	/**
	 * Deletes one cart entry with body method "delete"; the params map is passed through
	 * unchanged, and the reply goes to SenqCartGoodsDeieteBackCallback.
	 */
	public void SenqCartGoodsDeiete(Map<String, String> map ) {
		//发送删除请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader(); 
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("delete");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);

		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCOPA//cart/delete.json",
				"post", re, "SenqCartGoodsDeieteBackCallback", "requestErrorCallback"); //发送信息
		
	}
	/**
	 * Same first-body and "01" checks as the list handler, but nothing is stored: success only
	 * calls ShopCarActivity.send, and any other status is dropped without a UI change.
	 */
	public void SenqCartGoodsDeieteBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 ShopCarActivity.getInstance().send();
		}
	}
	
	/**
	 * Batch variant of the delete request, with body method "batchdelete" and its own endpoint and
	 * handler name.
	 */
	public void SenqCartGoodsBatchDeiete(Map<String, String> map ) {
		//发送批量删除请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  //头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("batchdelete");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);

		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCOPA//cart/batchdelete.json",
				"post", re, "SenqCartGoodsBatchDeieteBackCallback", "requestErrorCallback"); //发送信息
		
	}
	public void SenqCartGoodsBatchDeieteBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		// Both conditions must hold. Example: status "01" with the goodscartdelete flag "1"
		// consumes the reply and does nothing, while status "01" with flag "0" calls send.
		if (resBody.getStatus().equals("01") && DataCenter. getInstance().getGoodscartdelete().equals("0")) {
			  ShopCarActivity.getInstance().send();
		}
	}
	
	/**
	 * Takes Map<String, Object>, unlike the list and delete senders, so non-string values can go
	 * into the params; the body method is "modify".
	 */
	public void SenqCartGoodsModify(Map<String, Object> map) {
		//发送修改请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();   //定义头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);

		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCOPA//cart/modify.json",
				"post", re, "SenqCartGoodsModifyBackCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Mirrors the single-delete handler: on "01" it calls ShopCarActivity.send and stores nothing.
	 */
	public void SenqCartGoodsModifyBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			ShopCarActivity.getInstance().send();
		}
	}
	/**
	 * Requests a hotel's detail. This and every hotel sender below set the body method to
	 * "modify"; what differs between them is the URL and the handler name.
	 */
	public void SendHotelDetail(Map<String,String> map) {
		//发送酒店详情请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();   //定义一个头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotel/GetHotelDetail.json",
				"post", re, "SendHotelDetailBackCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Logs the result twice, raw and after the cast, and expects it to be a map. The map is stored
	 * as hoteldetail before change(59) starts HotelDetail.
	 */
	public void SendHotelDetailBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Shop","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			Log.i("Hotel","result:" + resBody.getResult());
			 @SuppressWarnings("unchecked")
				Map<String,Object> map = (Map<String, Object>) resBody.getResult();
			Log.i("Hotel","result:" + map);
			 DataCenter.getInstance().setHoteldetail(map);
			 change(59, null);
		}
	}
	/**
	 * Requests the province list, sending the map unchanged as params, with
	 * SendHotelProvinceBackCallback as the handler.
	 */
	public void SendHotelProvince(Map<String, String> map) {
		//发送酒店省请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  //头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //酒店省列表
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/region/GetProvinceList.json",
				"post", re, "SendHotelProvinceBackCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * On "01" the result must be a list of maps. It is stored as the province list, and envice is
	 * then called on the province screen reached through its static getIntance.
	 */
	public void SendHotelProvinceBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
			List<Map<String, Object>> list=(List<Map<String, Object>>)resBody.getResult();
			 DataCenter.getInstance().setProvincelist(list);
			 HotelProvinceActivity.getIntance().envice();
		}
	}
	
	/**
	 * Requests the cities of a province, with the map passed through as params.
	 */
	public void SendHotelCity(Map<String, String> map){
		//发送城市请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/region/GetCityListByProvinceId.json",
				"post", re, "SendHotelCityBackCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Stores the city list, starts HotelCityActivity (code 50), and only then finishes the
	 * province screen, so the new screen is launched before the old one closes.
	 */
	public void SendHotelCityBackCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
			List<Map<String, Object>> list=(List<Map<String, Object>>)resBody.getResult();
			 DataCenter.getInstance().setCitylist(list);
			 change(50, null);
			 HotelProvinceActivity.getIntance().finish();
		}
	}
	
	/**
	 * Requests the room list for a hotel; the reply goes to SendHotelRoomListCallback.
	 */
	public void SendHotelRoomList(Map<String, String> map){
		//发送房间请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();   //定义一个头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  //定义一个请求body
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotel/GetHotelRooms.json",
				"post", re, "SendHotelRoomListCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Despite the variable name, the result is cast to a map, not a list. It is stored as
	 * hotelroomlist, then HotelDetail.roomlist is called on the existing detail screen.
	 */
	public void SendHotelRoomListCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
				Map<String, Object> list=(Map<String, Object>)resBody.getResult();
			 DataCenter.getInstance().setHotelroomlist(list);
			HotelDetail.getIntance(). roomlist();
		}
	}
	
	/**
	 * Requests the hotel list. The same handler serves both the first load and later refreshes,
	 * depending on the listHotel flag.
	 */
	public void SendHotelList(Map<String, String> map){
		//发送酒店列表请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotel/GetHotelList.json",
				"post", re, "SendHotelListCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Stores the result map as the hotel list first; the listHotel flag then decides how it is
	 * shown.
	 */
	public void SendHotelListCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
				Map<String, Object> list=(Map<String, Object>)resBody.getResult();
			 DataCenter.getInstance().setHotellist(list);
		// Flag "0" opens HotelListActivity as a new screen (code 51), while "1" calls hotellist on
		// the list screen already showing. Any other value leaves the data stored with no screen
		// change.
		if(DataCenter.getInstance(). getListHotel().equals("0")){
			change(51, null);
		}else if(DataCenter.getInstance(). getListHotel().equals("1")){
			 HotelListActivity.getIntance().hotellist();
		}
			 
		}
	}
	
	/**
	 * Requests a hotel's image list, with params as Map<String, Object>.
	 */
	public void SendGallery(Map<String, Object> map){
		//发送相册请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotel/GetHotelImageList.json",
				"post", re, "SendGalleryCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Stores the gallery map before change(52) starts GalleryActivity.
	 */
	public void SendGalleryCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
				Map<String, Object> list=(Map<String, Object>)resBody.getResult();
			 DataCenter.getInstance().setGallerylist(list);
			 change(52, null);
		}
	}
	
	/**
	 * Submits a hotel order built from the map; the reply goes to SendHotelWriteOrderCallback.
	 */
	public void SendHotelWriteOrder(Map<String, Object> map){
		//发送写入订单请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody(); 
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotelOrder/SubmitHotelOrder.json",
				"post", re, "SendHotelWriteOrderCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * On "01" the result must be a non-null map, because get is called on it directly, and the
	 * outcome depends on its "serialId" entry.
	 */
	public void SendHotelWriteOrderCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			@SuppressWarnings("unchecked")
			Map<String, Object>  list=(Map<String, Object>) resBody.getResult();
			// String.valueOf turns both a missing key and a null value into the text "null".
			// Example: {"serialId": 1024} gives "1024" and leads to the success path.
			String id = String.valueOf(list.get("serialId"));
			Log.i("Hotel", "serialId" + id);
			// Only a present id is saved as hotelorderid and opens the success page (57);
			// otherwise the failure page (58) opens. Either way the write-order screen is finished
			// after the next screen is started.
			if(!id.equals("null")){
			 DataCenter.getInstance().setHotelorderid(id);
			 change(57, null);
			 HotelWriteOrderActivity.getIntance().fin();
			}else {
				change(58, null);
				 HotelWriteOrderActivity.getIntance().fin();
			}
		}
	}
	/**
	 * Requests the user's hotel order list; the reply goes to SendHotelOrderListCallback.
	 */
	public void SendHotelOrderList(Map<String, Object> map){
		//发送订单列表请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();   //定义头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotelOrder/GetHotelOrderList.json",
				"post", re, "SendHotelOrderListCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * A status other than "01" does nothing. On success an empty or missing result is reported to
	 * DefferentOrder, and only a non-empty map is stored and shown.
	 */
	public void SendHotelOrderListCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
			Map<String, Object>  list=(Map<String, Object>) resBody.getResult();
			 // Null and empty results both call DefferentOrder.hotelnorder and store nothing, so
			 // whatever order list was stored earlier stays in DataCenter.
			 if(list == null){
				 DefferentOrder.getIntance().hotelnorder();
			}else if(list.size() == 0){
				 DefferentOrder.getIntance().hotelnorder();
				}else{
			DataCenter.getInstance().setHotelOrderList(list);
			 // The hotelchonse flag picks the route. "0" just opens the order list (54). "1" opens
			 // it (56) and then finishes the order-detail screen. "2" finishes the success screen
			 // first and then opens the list (56). Any other value only stores the list.
			 if(DataCenter.getInstance(). getHotelchonse().equals("0")){
			 change(54, null);
			 }else if(DataCenter.getInstance(). getHotelchonse().equals("1")){
				 change(56, null);
				 HotelOrderDetail.getIntance().finish();
			 }else if(DataCenter.getInstance(). getHotelchonse().equals("2")){
				 ChenggongActivity.getIntance().fin();
				 change(56, null);
			 }
				}
		}
	}
	/**
	 * Requests one order's detail; the reply goes to SendHotelOrderDetailCallback.
	 */
	public void SendHotelOrderDetail(Map<String, Object> map){
		//发送订单详情请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotelOrder/GetHotelOrderDetail.json",
				"post", re, "SendHotelOrderDetailCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * Stores the detail map, then branches on the same listHotel flag that the hotel-list handler
	 * reads.
	 */
	public void SendHotelOrderDetailCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			 @SuppressWarnings("unchecked")
			Map<String, Object>  list=(Map<String, Object>) resBody.getResult();
			 DataCenter.getInstance().setHotelOrderDetail(list);
			 // Both "0" and "1" open HotelOrderDetail (55); "1" also finishes the success screen
			 // after the start. Any other value only stores the data.
			 if(DataCenter.getInstance(). getListHotel().equals("0")){
			 change(55, null);
			 }else if(DataCenter.getInstance(). getListHotel().equals("1")){
				 change(55, null);
				 ChenggongActivity.getIntance().fin();
			 }
		}
	}
	/**
	 * Cancels an order, sending the map as params to the cancel endpoint.
	 */
	public void SendHotelOrdercancle(Map<String, Object> map){
		//发送取消订单请求
		DataCenter.getInstance().setRequestType("normal");  //请求类型  
		BiiHeader header = new BiiHeader();  //头
		BiiRequest re= new BiiRequest();   //请求体
		re.setHeader(header);   
		BiiRequestBody body = new BiiRequestBody();  
		body.setMethod("modify");  //方法
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		
		//请求参数
		body.setParams(map);
		bodyList.add(body);
		re.setRequest(bodyList);
		requestData(
				"http://shop.example/ABCServer/hotelOrder/CancelOrder.json",
				"post", re, "SendHotelOrdercancleCallback", "requestErrorCallback"); //发送信息
	}
	/**
	 * On "01" the result must be a non-null map, because serialId is read from it directly.
	 */
	public void SendHotelOrdercancleCallback (Object o){//成功后的回调
		BiiResponse res = (BiiResponse) o;
		List<BiiResponseBody> resBodys = res.getResponse();
		Log.i("Hotellist","o" + o + resBodys);
		BiiResponseBody resBody = resBodys.get(0);
		if (resBody.getStatus().equals("01")){
			@SuppressWarnings("unchecked")
			Map<String, Object>  list=(Map<String, Object>) resBody.getResult();
			String id = String.valueOf(list.get("serialId"));
			// String.valueOf turns a missing id into the text "null"
			if(id.equals("null")){
			Log.i("Hotel", "asd");
		}else{
			// A present serialId makes the open order-detail screen run sendlist; a missing one is
			// only logged.
			HotelOrderDetail.getIntance().sendlist();
		}
		}
	}
}
