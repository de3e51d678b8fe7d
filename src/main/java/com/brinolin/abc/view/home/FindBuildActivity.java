/*
 * Shows the merchants from DataCenter's merchant list as an icon grid. Tapping an icon records the
 * merchant name and asks NearControler for red coupons of that merchant's branch. getLocate starts
 * Baidu map location: each location fix is reverse-geocoded through MKSearch, and MySearchListener
 * saves the resulting city to the "localCity" preferences. Location updates are removed, and the
 * shared BMapManager is stopped, after a successful lookup and in onPause.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.MyApp;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.NearControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.ShowView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FindBuildActivity extends ShowView {
	private GridView grideView;
	private ListView listview;
	private TextView addressTextView;
	private JSONArray jsonArraynear;
	private View v;
	String longitude, latitude;// 百度地位 地理位置、经度、纬度
	LocationListener mLocationListener;
	MyApp app;// 定位所需
	private int lat, lon;

	private static FindBuildActivity instance = null;

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static FindBuildActivity getInstance() {
		if (instance == null) {
			instance = new FindBuildActivity();
		}

		return instance;
	}

	@Override
	public View loadView(Object obj) {
		// grideView must be assigned before update() runs, because update attaches the adapter and
		// the click listener to it.
		v = LayoutInflater.from(PreferentialActivity.getInstance()).inflate(
				R.layout.find_build, null);
		grideView = (GridView) v.findViewById(R.id.find_build_grideview);
 
		update();
		return v;
	}

	public void update() {
		// When the list is null the grid keeps whatever adapter it already had.
		JSONArray merchantList = DataCenter.getInstance().getMerchantList();
		if (merchantList != null) {
			jsonArraynear = merchantList;
			List<Map<String, String>> coupon = new ArrayList<Map<String, String>>();
			for (int i = 0; i < jsonArraynear.size(); i++) {
				JSONObject json = (JSONObject) jsonArraynear.get(i);
				Map<String, String> map = new HashMap<String, String>();
				// String.valueOf turns a missing icon URL into "null", so there is still one grid
				// cell per merchant.
				map.put("image", String.valueOf(json.get("merchantIconUrl")));
				coupon.add(map);
			}
			Log.i("Find", "" + coupon.size());
			CouponGridViewAdapter adapter = new CouponGridViewAdapter(
					PreferentialActivity.getInstance(), coupon);
			grideView.setAdapter(adapter);
			grideView.setSelector(new ColorDrawable(0));// 设置GridView点击时的背景颜色为透明色

			grideView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@SuppressWarnings("unchecked")
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Grid cells were built one per entry in the same order, so position
							// indexes the same merchant. The field is read at click time, so a
							// later update changes what each position resolves to.
							Map<String, Object> map = (Map<String, Object>) jsonArraynear
									.get(position);
							String merchantName = (String) map
									.get("merchantName");
							DataCenter.getInstance().setName(merchantName);
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("merchantBranchId",
									"" + map.get("merchantBranchId"));
							NearControler.getInstance().SenqRedCouponListByMB(
									map1);
						}
					});
		}
	}

	public void getLocate() {
		// 地图管理器只初始化一次
		app = (MyApp) this.getApplication();
		// The manager is a static on MyApp, created and initialised once and then shared by every
		// later call.
		if (MyApp.mBMapMan == null) {
			MyApp.mBMapMan = new BMapManager(this.getApplication());
			MyApp.mBMapMan.init(app.mStrKey, new MyApp.MyGeneralListener());
		}
		final MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(MyApp.mBMapMan, new MySearchListener());

		// 定位事件，检索地理位置
		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					longitude = String.valueOf(location.getLongitude());// 经度
					latitude = String.valueOf(location.getLatitude());// 纬度
					// The shortened strings are used only for logging; the full strings are parsed
					// below.
					String longitudeTest = longitude.substring(0,
							Math.min(10, longitude.length()));
					String latitudeTest = latitude.substring(0,
							Math.min(10, latitude.length()));
					Log.i("longitude", "经度" + longitudeTest);
					Log.i("latitude", "纬度" + latitudeTest);
					// Converts degrees to the micro-degree integers GeoPoint takes, truncating
					// toward zero: 23.056082 becomes 23056082.
					lat = (int) (Double.parseDouble(latitude) * 1e6);
					lon = (int) (Double.parseDouble(longitude) * 1e6);

					mMKSearch.reverseGeocode(new GeoPoint(lat, lon));
					Log.i("NearAvtivity", lat + "lat" + "lon" + lon);

				}
			}
		};
		// 更新位置
		MyApp.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		// 启动
		MyApp.mBMapMan.start();

	}

	@Override
	protected void onPause() {
		MyApp application = (MyApp) this.getApplication();
		// Removes the listener registered by getLocate and stops the shared manager before the
		// activity pauses.
		MyApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		// 关闭
		MyApp.mBMapMan.stop();
		super.onPause();
	}

	// 通过经纬度获取地址
	private String getLocationAddress(GeoPoint gp) {
		Geocoder gc = new Geocoder(this.getBaseContext(), Locale.getDefault());
		String addressString;
		try {
			List<Address> locations = gc.getFromLocation(
					gp.getLatitudeE6() / 1e6,
					gp.getLongitudeE6() / 1e6, 1);
			// 获取集合的第一个值
			Address address = locations.get(0);
			int n = address.getMaxAddressLineIndex();
			if (n >= 2) {
				addressString = address.getAddressLine(1)
						+ address.getAddressLine(2);
			} else {
				addressString = address.getAddressLine(1);
			}
		} catch (IOException e) {
			addressString = "";
			e.printStackTrace();
		}
		return addressString;
	}

	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// On error only a toast is shown, and location updates keep running, so a later fix
			// triggers another lookup.
			if (iError != 0) {
				Toast.makeText(getApplicationContext(), "定位失败", 1000).show();
			} else {
				MKGeocoderAddressComponent kk = result.addressComponents;
				Map<String, String> map = new HashMap<String, String>();
				SharedPreferences preferences = MainActivity.getInstance()
						.getSharedPreferences("localCity", Context.MODE_PRIVATE);
				// commit writes the city synchronously before the toast is shown.
				preferences.edit().putString("city", kk.city).commit();

				map.put("province", kk.province);
				map.put("city", kk.city);
				Toast.makeText(MainActivity.getInstance(), kk.city,
						Toast.LENGTH_SHORT).show();
				// Stopping after the first successful result limits the lookup to one city per
				// getLocate call.
				MyApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
				// 关闭
				MyApp.mBMapMan.stop();
			}
		}

		/**
		 * The other search callbacks are left empty because only reverse geocoding is requested.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}

}
