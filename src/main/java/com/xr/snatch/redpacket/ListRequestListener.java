/*
 * Reply callback for the gift-list request. "0000" posts 1001 so LiBaoActivity rebuilds its three
 * lists, and any other code posts 1002, which hides all three sections. The reply travels in obj.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ListRequestListener implements ServerDao.RequestListener {
	final LiBaoActivity activity;

	ListRequestListener(LiBaoActivity libaoactivity) {
		this.activity = libaoactivity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void requestListener(Map result) {
		Message msg = new Message();

		if (result.get("ERRORCODE").equals("0000")) {
			msg.what = 1001;
		} else {
			msg.what = 1002;
		}
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
