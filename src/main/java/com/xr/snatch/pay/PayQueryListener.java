/*
 * Reply callback for the query step. "0000" becomes message 277, and "0001" to "0003" become 278.
 * Each reply replaces PayActivity's shared pendingMessage and resultMap fields before the message
 * goes to the activity's handler.
 */
package com.xr.snatch.pay;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class PayQueryListener implements ServerDao.RequestListener {
	final PayActivity activity;

	PayQueryListener(PayActivity paymentactivity) {
		this.activity = paymentactivity;
	}

	@Override
	public void requestListener(Map map) {
		activity.pendingMessage = new Message();
		if (map.get("ERRORCODE").equals("0000")) {
			activity.pendingMessage.what = 277;
		} else if (map.get("ERRORCODE").equals("0001")) {
			activity.pendingMessage.what = 278;
		} else if (map.get("ERRORCODE").equals("0002")) {
			activity.pendingMessage.what = 278;
		} else if (map.get("ERRORCODE").equals("0003")) {
			activity.pendingMessage.what = 278;
		}
		activity.resultMap = map;
		activity.handler.sendMessage(activity.pendingMessage);
	}
}
