/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the manager the app creates once
 * per process with new BMapManager(Application), init(key, listener), getLocationManager(), start()
 * and stop(). A plain stand-in for the map service: it checks no key and uses no network; start()
 * and stop() switch its location manager's fixes from the device on and off.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Application app) {
		locationManager = new MKLocationManager(app != null ? app : currentApplication());
	}

	/** The app's screens built with new (never attached) pass a null Application: take the process's own. */
	private static Application currentApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		locationManager.start();
		return true;
	}

	public boolean stop() {
		locationManager.stop();
		return true;
	}
}
