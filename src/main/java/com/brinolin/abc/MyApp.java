package com.brinolin.abc;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.brinolin.abc.globle.LogGloble;

/**
 * 应用程序类：持有全进程共用的百度地图管理器及其 key，定位界面首次使用时创建
 */
public class MyApp extends Application {

	/** 地图管理器，定位界面为 null 时创建并 init */
	public static BMapManager mBMapMan = null;
	/** 百度地图 key；静态，未挂到 Activity 上的界面（getApplication() 为 null）也读它 */
	public static String mStrKey = "";

	/**
	 * 地图引擎的网络与授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			LogGloble.e("MyApp", "网络出错 " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				LogGloble.e("MyApp", "地图 key 授权失败 " + iError);
			}
		}
	}
}
