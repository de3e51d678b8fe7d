/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the parts of a reverse-geocoded
 * address, read by the app from MKAddrInfo.addressComponents.
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {

	public String province;
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
