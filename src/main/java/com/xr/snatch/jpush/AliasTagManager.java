/*
 * Stores the context, alias and tag set for a JPush registration, then runs the registration call
 * through a handler message. AliasTagMessageHandler reads these fields when the message arrives,
 * and AliasTagResultHandler can post the same message again to retry. Because of that,
 * setAliasAndTags must assign the fields before sending the message. It also registers
 * notification builder 1 with the launcher icon, auto-cancel and default sound.
 */
package com.xr.snatch.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xr.snatch.R;

import java.util.Set;

/**
 * 极光别名和标签设置工具类
 * 
 */
public class AliasTagManager {

	private static final String LOG_TAG = "JPush";

	/**
	 * Must equal the literal 1001 checked in AliasTagMessageHandler and re-posted by
	 * AliasTagResultHandler; otherwise the request is only logged as unhandled.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	Context context;
	String alias;
	Set tags;

	/**
	 * Both helpers receive this instance and read the fields above at the moment they run, not at
	 * construction.
	 */
	final TagAliasCallback callback = new AliasTagResultHandler(this);
	final Handler handler = new AliasTagMessageHandler(this);

	public AliasTagManager(Context context) {
		this.context = context;
	}

	public void setAliasAndTags(String alias, Set tags) {
		this.alias = alias;
		this.tags = tags;
		// The handler reads alias and tags only when it processes the message, so a second call
		// before then overrides the values of the first.
		handler.sendEmptyMessage(MSG_SET_ALIAS);
	}

	public void setBasicPushNotificationBuilder() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		JPushInterface.setPushNotificationBuilder(1, builder);

		Toast.makeText(context, "Basic Builder - 1", Toast.LENGTH_SHORT)
				.show();
	}

	public void release() {
	}

}
