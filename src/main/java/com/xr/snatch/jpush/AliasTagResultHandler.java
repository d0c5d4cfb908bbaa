/*
 * Receives JPush's result for an alias and tag request and logs it. On code 6002, which the log
 * describes as a timeout, it re-posts message 1001 to the owner's handler after 60 seconds, but
 * only when a network is available.
 */
package com.xr.snatch.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.xr.snatch.util.AppUtils;

import java.util.Set;

class AliasTagResultHandler implements TagAliasCallback {

	private final AliasTagManager owner;

	AliasTagResultHandler(AliasTagManager owner) {
		this.owner = owner;
	}

	@Override
	public void gotResult(int code, String alias, Set tags) {
		switch (code) {
		case 0:
			Log.i("JPush",
					"Set tag and alias success" + "别名："
							+ alias + "，标签：" + tags.toString());
			break;
		case 6002:
			Log.i("JPush",
					"Failed to set alias and tags due to timeout. Try again after 60s.");
			if (AppUtils.isNetworkAvailable(owner.context)) {
				// 1000 * 60 = 60000 ms, matching the 60 s stated in the log line above.
				owner.handler.sendEmptyMessageDelayed(
						1001, 1000 * 60);
			} else {
				Log.i("JPush", "No network");
			}
			break;
		default:
			Log.e("JPush", "Failed with errorCode = " + code);
		}
	}

}
