/*
 * Stand-in for ShareSDK's WeChat favourites share platform (ShareSDK is served by no registry): only its
 * platform name NAME, which the app passes to OnekeyShare.addHiddenPlatform to hide that platform.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

	public static final String NAME = "WechatFavorite";

	private WechatFavorite() {
	}
}
