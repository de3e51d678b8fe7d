/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): a reverse-geocoding result, handed
 * to MKSearchListener.onGetAddrResult; the app reads its addressComponents.
 */
package com.baidu.mapapi;

public class MKAddrInfo {

	public MKGeocoderAddressComponent addressComponents;
}
