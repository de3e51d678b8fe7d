/*
 * Stand-in for ShareSDK's Sina Weibo share platform (ShareSDK is served by no registry): only its
 * platform name NAME, which the app passes to OnekeyShare.addHiddenPlatform to hide that platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
