/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the general listener the app's
 * MyApp.MyGeneralListener implements and passes to BMapManager.init. It is told about network and
 * key-permission errors; this stand-in uses no network and checks no key, so it reports none.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
