/*
 * Stand-in for the xUtils 2 BitmapDisplayConfig the app names (xUtils 2 is served by no registry).
 * The app only builds one with the no-argument constructor and never hands it on, so it holds nothing.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

	public BitmapDisplayConfig() {
	}
}
