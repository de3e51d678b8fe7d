/*
 * Stand-in for ShareSDK's resource helper cn.sharesdk.framework.utils.R the app calls (ShareSDK is
 * served by no registry): getCachePath(Context, category), an existing cache directory (under the
 * context's cache dir, in a sub-directory when a category is given) without a trailing slash, and
 * dipToPx(Context, dp), dp converted to pixels for the device's display density.
 */
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {

	private R() {
	}

	public static String getCachePath(Context context, String category) {
		File dir = context.getCacheDir();
		if (category != null) {
			dir = new File(dir, category);
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
