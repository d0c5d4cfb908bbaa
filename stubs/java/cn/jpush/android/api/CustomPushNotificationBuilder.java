/* Stand-in for the JPush client's CustomPushNotificationBuilder (not served by any registry): a notification with the app's own layout. */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	public int layoutIconDrawable;
	public final int layoutId;
	public final int layoutIconId;
	public final int layoutTitleId;
	public final int layoutContentId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId, int layoutTitleId,
			int layoutContentId) {
		super(context);
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutContentId = layoutContentId;
	}
}
