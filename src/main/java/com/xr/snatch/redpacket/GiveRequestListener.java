/*
 * Reply callback for the claim request. "0000" posts 1003 and any other code posts 1004, with the
 * reply in obj. LiBaoActivity reloads the list and toasts the description for both codes.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class GiveRequestListener implements ServerDao.RequestListener {
	final LiBaoActivity activity;

	GiveRequestListener(LiBaoActivity libaoactivity) {
		this.activity = libaoactivity;
	}

	@Override
	public void requestListener(Map map) {
		Message msg = new Message();

		if (map.get("ERRORCODE").equals("0000")) {
			msg.what = 1003;
		} else {
			msg.what = 1004;
		}
		msg.obj = map;
		activity.handler.sendMessage(msg);

	}
}
