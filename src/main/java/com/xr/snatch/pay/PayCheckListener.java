/*
 * Server reply callback for PayActivity that turns the reply's ERRORCODE into a Message code,
 * stores the reply in resultMap and posts the message to the activity's handler.
 */
package com.xr.snatch.pay;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class PayCheckListener implements ServerDao.RequestListener {
	final PayActivity activity;

	PayCheckListener(PayActivity paymentactivity) {
		this.activity = paymentactivity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void requestListener(Map map) {
		activity.pendingMessage = new Message();
		// A null reply sends nothing, so the activity receives no message for this request.
		if (map != null) {
			// For example, "0000" gives what 273, and each of "0001", "0002" and "0003" gives 274.
			if (map.get("ERRORCODE").equals("0000")) {
				activity.pendingMessage.what = 273;
			} else if (map.get("ERRORCODE").equals("0001")) {
				activity.pendingMessage.what = 274;
			} else if (map.get("ERRORCODE").equals("0002")) {
				activity.pendingMessage.what = 274;
			} else if (map.get("ERRORCODE").equals("0003")) {
				activity.pendingMessage.what = 274;
			}
			// resultMap is assigned before sendMessage, so it already holds this reply when the
			// handler runs.
			activity.resultMap = map;
			activity.handler.sendMessage(activity.pendingMessage);
		}
	}
}
