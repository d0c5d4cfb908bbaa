/* Stand-in for ShareSDK's PlatformDb (not served by any registry): the account a platform last signed in. */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
