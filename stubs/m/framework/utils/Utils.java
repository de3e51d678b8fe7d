/*
 * Stand-in for the m.framework.utils.Utils helper of ShareSDK's UI library the app calls (served by
 * no registry): isNullOrEmpty(String), true for null or "".
 */
package m.framework.utils;

public class Utils {

	private Utils() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
