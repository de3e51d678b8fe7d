/*
 * Stand-in for the Baidu map SDK (old com.baidu.mapapi API, served by no registry): the location manager returned by
 * BMapManager.getLocationManager(), with requestLocationUpdates/removeUpdates(LocationListener).
 * A plain stand-in for the location device: while its BMapManager is started it takes fixes from
 * Android's LocationManager (GPS and network providers, where present and permitted): first the
 * newest last known location, then every update, each handed on the UI thread to the registered
 * listeners.
 */
package com.baidu.mapapi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MKLocationManager {

	private static final String TAG = "MKLocationManager";
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	private static final long MIN_TIME_MS = 5000;
	private static final float MIN_DISTANCE_M = 0;

	private final Context context;
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private boolean started;

	private final android.location.LocationListener deviceListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	MKLocationManager(Context context) {
		this.context = context;
	}

	public boolean requestLocationUpdates(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		return true;
	}

	public boolean removeUpdates(LocationListener listener) {
		return listeners.remove(listener);
	}

	/** Registers with the device's providers, then hands on the newest fix already known. */
	void start() {
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> present = lm.getAllProviders();
		Location newest = null;
		for (String provider : PROVIDERS) {
			if (!present.contains(provider)) {
				continue;
			}
			try {
				lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, deviceListener,
						Looper.getMainLooper());
				Location known = lm.getLastKnownLocation(provider);
				if (known != null && (newest == null || known.getTime() > newest.getTime())) {
					newest = known;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for the " + provider + " provider");
			}
		}
		if (newest != null) {
			final Location fix = newest;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
		}
	}

	void stop() {
		started = false;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(deviceListener);
	}

	/** UI thread. */
	private void deliver(Location location) {
		if (!started) {
			return;
		}
		for (LocationListener listener : listeners) {
			listener.onLocationChanged(location);
		}
	}
}
