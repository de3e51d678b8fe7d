/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): a point in micro-degrees
 * (degrees x 1e6), built with new GeoPoint(latE6, lonE6) and read with getLatitudeE6/getLongitudeE6.
 */
package com.baidu.mapapi;

public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
