/*
 * Forwards every message it receives to the activity's onHandleMessage, on the thread whose Looper
 * it was bound to.
 */
package com.xr.snatch.base;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
	final BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onHandleMessage(msg);
	}
}
