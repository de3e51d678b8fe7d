/*
 * Hosts three tabs (ab5, ab6, ab7). A tap on a tab asks NearControler, FindBuldControler or
 * PocketControler to load the view with code 21, 22 or 23, then shows the view cached for that
 * tab. setView is public: it stores a view in tabViews, puts it alone in ll_content and records
 * the shown index in state. On create, the screen also starts location through the shared
 * BMapManager. Each fix is reverse-geocoded by MKSearch. The first successful address saves the
 * city to the "localCity" preferences, sends province, city and coordinates to
 * NearControler.SenqRedNearMerchantBranch, and stops location updates.
 */
package com.brinolin.abc.view.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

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
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.MyApp;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.FindBuldControler;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.NearControler;
import com.brinolin.abc.controler.PocketControler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PreferentialActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and returned by getInstance(), so it stays null until this screen has been
	 * created.
	 */
	private static PreferentialActivity currentActivity;
	private int state;
	MyApp app;
	private RadioButton[] buttons;
	private Button btnBack,btnOpera;
	private View[] tabViews;
	private LinearLayout content;

	public static PreferentialActivity getInstance() {
		return currentActivity;
	}
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		// 电源管理器对象
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// 获取wakeLock，这样的话即使屏幕锁屏的时候CPU仍不休眠
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		setContentView(R.layout.preferential);
		btnOpera = (Button) findViewById(R.id.btn_opera);
		// state starts as the resource id of ab5, not as an index. So the first tap on any tab,
		// including tab 0, passes the state != pos check. After setView runs, state holds 0, 1 or
		// 2.
		state = R.id.ab5;
		init();
		getLocate();

		// 绑定tab的点击事件
		buttons = new RadioButton[3];
		// Every slot starts as null and is filled only by setView.
		tabViews = new ViewGroup[3];

		content = (LinearLayout) findViewById(R.id.ll_content);
		buttons[0] = (RadioButton) findViewById(R.id.ab5);
		buttons[1] = (RadioButton) findViewById(R.id.ab6);
		buttons[2] = (RadioButton) findViewById(R.id.ab7);
		// The first tab is colored as chosen at start-up, but setChecked is not called here.
		buttons[0].setTextColor(getResources().getColor(R.color.textchose));
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTag(i);
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					setButton(pos);
					// Tapping the tab already shown only re-colors the buttons and triggers no
					// load.
					if (state != pos) {
						if (pos == 0) {
							NearControler.getInstance().loadView(21, null);
						} else if (pos == 1) {
							FindBuldControler.getInstance().loadView(22, null);
						}else if (pos == 2) {
							PocketControler.getInstance().loadView(23, null);
						}
						// Shows whatever view is cached for pos. For a slot that has never been
						// filled, getView returns null and setView just clears the content area.
						setView(getView(pos), pos);
						Log.i("main", "dddddddddddddd" + pos);
					}
				}
			});
		}
		setupView();
		NearControler.getInstance().loadView(21, null);
		NearAvtivity.getInstance().finish();
	}

	public Button getBtnOpera() {
		return btnOpera;
	}
	public void setBtnOpera(Button btnOpera) {
		this.btnOpera = btnOpera;
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
	}

	public void setupView() {
		NearControler.getInstance().loadView(21, null);
		FindBuldControler.getInstance().loadView(22, null);
	}

	/**
	 * Exactly one button ends up checked and colored textchose; the others are unchecked and
	 * colored textnotchose.
	 */
	public void setButton(int pos) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setChecked(i == pos);
			buttons[i].setTextColor(i == pos ? getResources().getColor(R.color.textchose) : getResources().getColor(R.color.textnotchose));
		}
	}

	/**
	 * The content is cleared first, so at most one tab view is ever attached. state is updated
	 * even when v is null.
	 */
	public void setView(View v, int pos) {
		content.removeAllViews();
		if (v != null) {
			tabViews[pos] = v;
			content.addView(tabViews[pos]);
		}
		state = pos;
	}

	/**
	 * Every branch reads tabViews[pos], so a pos outside 0–2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public View getView(int pos) {
		View v;
		switch (pos) {
		case 0:
			v = tabViews[pos];
			break;
			case 1:
				v = tabViews[pos];
			break;
		case 2:
			v = tabViews[pos];
			break;
		default:
			v = tabViews[pos];
			break;
		}
		return v;
	}

	@Override
	protected void onResume() {
		// Registers this activity with HomeControler on every resume, before the superclass call.
		HomeControler.getInstance().setAct(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	String latitude, longitude;
	LocationListener mLocationListener;
	private int lat = 0;
	private int lon = 0;

	// 开启定位
	public void getLocate() {
		// The BMapManager lives in a static field of MyApp. It is created and initialised with
		// app.mStrKey only when absent, and is shared afterwards.
		app = (MyApp) getApplication();
		if (MyApp.mBMapMan == null) {
			MyApp.mBMapMan = new BMapManager(getApplication());
			MyApp.mBMapMan.init(app.mStrKey, new MyApp.MyGeneralListener());
		}
		// The MKSearch is a local, captured by the location listener below. Its results go to
		// MySearchListener.
		MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(MyApp.mBMapMan, new MySearchListener());
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					// The 10-character cut is used only for the log lines. The latitude and
					// longitude fields keep full precision.
					String temp1 = longitude.substring(0, Math.min(10, longitude.length()));
					String temp2 = latitude.substring(0, Math.min(10, latitude.length()));
					Log.i("longitude", "经度" + temp1);
					Log.i("latitude", "纬度" + temp2);

					// Degrees are converted to integer microdegrees, truncated toward zero, for
					// GeoPoint: 31.5 becomes 31500000.
					lat = (int) (Double.parseDouble(latitude) * 1E6);
					lon = (int) (Double.parseDouble(longitude) * 1E6);

					mMKSearch.reverseGeocode(new GeoPoint(lat, lon));
					Log.i("NearAvtivity", lat + "lat" + "lon" + lon);
				}
			}
		};
		// Updates are requested before the manager is started, and each fix leads to another
		// reverse-geocode request.
		MyApp.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		MyApp.mBMapMan.start();
	}

	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// On a nonzero error code, only a toast is shown. The listener stays registered, so a
			// later fix retries the reverse geocode.
			if (iError != 0) {
				Toast.makeText(PreferentialActivity.this.getApplicationContext(), "定位失败", 1000).show();
			} else {

				MKGeocoderAddressComponent address = result.addressComponents;
				Map<String, String> addressMap = new HashMap<String, String>();
				// 把城市存在文件中随时调用
				SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("localCity",
						Context.MODE_PRIVATE);
				// The city is committed to the "localCity" preferences, opened through
				// MainActivity's context, before the request is sent.
				sp.edit().putString("city", address.city).commit();
				addressMap.put("province", address.province);
				addressMap.put("city", address.city);
				// These are the full-precision strings from the most recent fix.
				addressMap.put("latitude", latitude);
				addressMap.put("longitude", longitude);
				// 定位完返回并得到城市
				Toast.makeText(MainActivity.getInstance(), address.city, Toast.LENGTH_SHORT).show();
				NearControler.getInstance().setAct(PreferentialActivity.this);
				NearControler.getInstance().SenqRedNearMerchantBranch(addressMap);
				// Removing the listener and stopping the manager after the first success makes the
				// lookup one-shot.
				MyApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
				MyApp.mBMapMan.stop();

			}
		}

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

	@Override
	protected void onPause() {
		MyApp app = (MyApp) getApplication();
		// Location is also stopped on pause. Only onCreate calls getLocate, so resuming does not
		// restart it.
		MyApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		MyApp.mBMapMan.stop();
		super.onPause();
	}

	private String getLocationAddress(final GeoPoint gPoint) {
		// 根据经纬度坐标信息取出地理位置信息
		String returnAdd = "";
		Geocoder gc = new Geocoder(getBaseContext(), Locale.getDefault());
		List<Address> addresses = null;
		Address address = null;
		try {
			// Microdegrees are divided back to degrees: 31500000 becomes 31.5.
			addresses = gc.getFromLocation((double) gPoint.getLatitudeE6() / 1E6, (double) gPoint.getLongitudeE6() / 1E6, 1);
			address = addresses.get(0);
			int len = address.getMaxAddressLineIndex();
			if (len >= 2) {
				String temp = address.getAddressLine(1) + address.getAddressLine(2);
				returnAdd = temp;
			} else {
				returnAdd = address.getAddressLine(1);
			}
		} catch (IOException ex) {
			returnAdd = "";
			ex.printStackTrace();
		}
		return returnAdd;
	}

}
