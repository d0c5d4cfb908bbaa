/*
 * Turns message 1001 into a JPush setAliasAndTags call using the alias, tags, context and callback
 * currently held by its AliasTagManager, and logs any other message code.
 */
package com.xr.snatch.jpush;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class AliasTagMessageHandler extends Handler {

	private final AliasTagManager owner;

	AliasTagMessageHandler(AliasTagManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1001:
			Log.i("JPush",
					"Set tags and alias in handler. aloas:"
							+ owner.alias + ",tagSet:"
							+ String.valueOf(owner.tags));
			// A retry posted by the callback lands here too, so it sends the owner's current alias
			// and tags.
			JPushInterface.setAliasAndTags(owner.context, owner.alias,
					owner.tags, owner.callback);
			break;

		default:
			Log.i("JPush", "Unhandled msg - " + msg.what);
		}
	}

}
