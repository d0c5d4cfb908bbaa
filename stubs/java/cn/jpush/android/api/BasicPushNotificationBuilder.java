/* Stand-in for the JPush client's BasicPushNotificationBuilder (not served by any registry): how a push notification looks. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;
	public String developerArg0;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
