/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the location listener the app
 * implements and registers with MKLocationManager.requestLocationUpdates. It receives each fix on
 * the UI thread while the BMapManager is started.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
