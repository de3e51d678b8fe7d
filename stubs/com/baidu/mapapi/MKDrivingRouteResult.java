/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the driving-route search result type. The app names
 * it only as a parameter of an MKSearchListener method it leaves empty, and MKSearch offers no such
 * search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
