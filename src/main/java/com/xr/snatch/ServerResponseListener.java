/*
 * Turns a server reply map into a handler message for the activity. An ERRORCODE of "0000" gives
 * what 1007, any other code gives 1008, and a null map or missing code gives 1006. The map itself
 * travels as msg.obj.
 */
package com.xr.snatch;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ServerResponseListener implements ServerDao.RequestListener {

	final MainActivity activity;

	ServerResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map obj) {

		final Message msg = new Message();
		if (obj != null && obj.get("ERRORCODE") != null) {
			if (obj.get("ERRORCODE").equals("0000")) {
				msg.what = 1007;
			} else {
				msg.what = 1008;
			}

		} else {
			msg.what = 1006;
		}
		msg.obj = obj;
		// Sending through the activity's handler moves handling onto that handler's thread.
		activity.handler.sendMessage(msg);

	}

}
