/*
 * Stand-in for the ShareSDK entry point the app calls (ShareSDK is served by no registry):
 * ShareSDK.initSDK(Context). A plain stand-in for the share service: there is no network service
 * to connect to and no platform to register, so starting it takes nothing, and it may be called
 * again by every screen.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
