/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the search
 * service the app calls as new MKSearch(), init(BMapManager, MKSearchListener) and
 * reverseGeocode(GeoPoint). A plain stand-in for the geocoding service, with no network: reverse
 * geocoding gives the nearest city of the small table below (city, province, latitude, longitude of
 * the city centre, WGS84) that lies within MAX_DISTANCE_KM of the point. Its result carries the
 * city and province; district, street and street number are not in the table and are left empty.
 * The result reaches the listener's onGetAddrResult on the UI thread after reverseGeocode returns,
 * with iError 0, or with ERROR_NOT_FOUND and no result when no city is near enough.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	private static final int ERROR_NOT_FOUND = 1;
	private static final double MAX_DISTANCE_KM = 200;
	private static final double EARTH_RADIUS_KM = 6371;

	private static final City[] CITIES = {
			new City("北京市", "北京市", 39.904, 116.407),
			new City("天津市", "天津市", 39.084, 117.201),
			new City("上海市", "上海市", 31.230, 121.474),
			new City("重庆市", "重庆市", 29.563, 106.551),
			new City("石家庄市", "河北省", 38.042, 114.515),
			new City("太原市", "山西省", 37.871, 112.549),
			new City("呼和浩特市", "内蒙古自治区", 40.842, 111.749),
			new City("沈阳市", "辽宁省", 41.806, 123.432),
			new City("大连市", "辽宁省", 38.914, 121.615),
			new City("长春市", "吉林省", 43.817, 125.324),
			new City("哈尔滨市", "黑龙江省", 45.803, 126.535),
			new City("南京市", "江苏省", 32.060, 118.797),
			new City("苏州市", "江苏省", 31.299, 120.585),
			new City("杭州市", "浙江省", 30.274, 120.155),
			new City("宁波市", "浙江省", 29.868, 121.544),
			new City("合肥市", "安徽省", 31.821, 117.227),
			new City("福州市", "福建省", 26.074, 119.296),
			new City("厦门市", "福建省", 24.480, 118.089),
			new City("南昌市", "江西省", 28.682, 115.858),
			new City("济南市", "山东省", 36.651, 117.120),
			new City("青岛市", "山东省", 36.067, 120.383),
			new City("郑州市", "河南省", 34.746, 113.625),
			new City("武汉市", "湖北省", 30.593, 114.305),
			new City("长沙市", "湖南省", 28.228, 112.939),
			new City("广州市", "广东省", 23.129, 113.264),
			new City("深圳市", "广东省", 22.543, 114.058),
			new City("南宁市", "广西壮族自治区", 22.817, 108.367),
			new City("海口市", "海南省", 20.044, 110.199),
			new City("成都市", "四川省", 30.573, 104.066),
			new City("贵阳市", "贵州省", 26.647, 106.630),
			new City("昆明市", "云南省", 25.038, 102.718),
			new City("拉萨市", "西藏自治区", 29.652, 91.172),
			new City("西安市", "陕西省", 34.341, 108.940),
			new City("兰州市", "甘肃省", 36.061, 103.834),
			new City("西宁市", "青海省", 36.617, 101.778),
			new City("银川市", "宁夏回族自治区", 38.487, 106.231),
			new City("乌鲁木齐市", "新疆维吾尔自治区", 43.825, 87.617) };

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo result = nearestCity(point.getLatitudeE6() / 1e6,
				point.getLongitudeE6() / 1e6);
		final MKSearchListener target = listener;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onGetAddrResult(result, result == null ? ERROR_NOT_FOUND : 0);
				}
			});
		}
		return 0;
	}

	private static MKAddrInfo nearestCity(double lat, double lon) {
		City nearest = null;
		double nearestKm = MAX_DISTANCE_KM;
		for (City city : CITIES) {
			double km = distanceKm(lat, lon, city.lat, city.lon);
			if (km <= nearestKm) {
				nearest = city;
				nearestKm = km;
			}
		}
		if (nearest == null) {
			return null;
		}
		MKGeocoderAddressComponent address = new MKGeocoderAddressComponent();
		address.province = nearest.province;
		address.city = nearest.name;
		address.district = "";
		address.street = "";
		address.streetNumber = "";
		MKAddrInfo info = new MKAddrInfo();
		info.addressComponents = address;
		return info;
	}

	/** Great-circle distance (haversine). */
	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static class City {
		final String name;
		final String province;
		final double lat;
		final double lon;

		City(String name, String province, double lat, double lon) {
			this.name = name;
			this.province = province;
			this.lat = lat;
			this.lon = lon;
		}
	}
}
