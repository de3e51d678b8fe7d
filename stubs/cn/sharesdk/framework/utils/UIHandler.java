/*
 * Stand-in for ShareSDK's UIHandler helper the app calls (ShareSDK is served by no registry):
 * sendEmptyMessageDelayed(what, delay, callback), called from background threads. The message is
 * posted to the main looper and, after the delay, reaches callback.handleMessage on the UI thread.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

	private UIHandler() {
	}

	public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessageDelayed(what, delayMillis);
	}
}
