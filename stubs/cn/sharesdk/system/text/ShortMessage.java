/*
 * Stand-in for ShareSDK's text message (SMS) share platform (ShareSDK is served by no registry): only its
 * platform name NAME, which the app passes to OnekeyShare.addHiddenPlatform to hide that platform.
 */
package cn.sharesdk.system.text;

public class ShortMessage {

	public static final String NAME = "ShortMessage";

	private ShortMessage() {
	}
}
