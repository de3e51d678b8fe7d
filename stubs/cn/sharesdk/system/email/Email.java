/*
 * Stand-in for ShareSDK's e-mail share platform (ShareSDK is served by no registry): only its
 * platform name NAME, which the app passes to OnekeyShare.addHiddenPlatform to hide that platform.
 */
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";

	private Email() {
	}
}
