/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the search listener the app
 * implements (MySearchListener) and passes to MKSearch.init. Results arrive on the UI thread;
 * iError is 0 on success. Of these, only onGetAddrResult is ever called (by reverseGeocode).
 */
package com.baidu.mapapi;

public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
