/*
 * Reply callback for the new-user pack request. ERRORCODE "0000" posts 1005 to LiBaoActivity's
 * handler and any other code posts 1006. The whole reply goes in obj so the handler can toast its
 * ERRORDESTRIPTION.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class GainRequestListener implements ServerDao.RequestListener {
	final LiBaoActivity activity;

	GainRequestListener(LiBaoActivity libaoactivity) {
		this.activity = libaoactivity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void requestListener(Map map) {
		Message msg = new Message();

		if (map.get("ERRORCODE").equals("0000")) {
			msg.what = 1005;
		} else {
			msg.what = 1006;
		}
		msg.obj = map;
		activity.handler.sendMessage(msg);
	}
}
