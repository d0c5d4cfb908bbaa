/* Stand-in for ShareSDK's third-party-login sample interface tpl.OnLoginListener (not served by any registry). */
package cn.sharesdk.tpl;

import java.util.HashMap;

public interface OnLoginListener {
	/** A platform signed a user in; true lets the login go on. */
	boolean onSignin(String platform, HashMap<String, Object> res);

	/** Registering with the filled-in profile; true on success. */
	boolean onSignUp(UserInfo info);
}
