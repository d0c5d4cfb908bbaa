/*
 * Reply callback for the confirm step. "0000" becomes message 279, and "0001" to "0003" become
 * 274. The reply is stored in PayActivity's resultMap before the message is posted to its handler,
 * and each reply replaces the shared pendingMessage field.
 */
package com.xr.snatch.pay;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class PayConfirmListener implements ServerDao.RequestListener {
	final PayActivity activity;

	PayConfirmListener(PayActivity paymentactivity) {
		this.activity = paymentactivity;
	}

	@Override
	public void requestListener(Map map) {
		activity.pendingMessage = new Message();
		if (map.get("ERRORCODE").equals("0000")) {
			activity.pendingMessage.what = 279;
		} else if (map.get("ERRORCODE").equals("0001")) {
			activity.pendingMessage.what = 274;
		} else if (map.get("ERRORCODE").equals("0002")) {
			activity.pendingMessage.what = 274;
		} else if (map.get("ERRORCODE").equals("0003")) {
			activity.pendingMessage.what = 274;
		}
		activity.resultMap = map;
		activity.handler.sendMessage(activity.pendingMessage);
	}
}
