/*
 * Switches a BaseActivity from the loading overlay to its content container whenever any message
 * arrives, whatever it carries.
 */
package com.xr.snatch.base;

import android.os.Handler;
import android.os.Message;

class ActivityLoadHandler extends Handler {
	final BaseActivity activity;

	ActivityLoadHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.showContent();
	}
}
