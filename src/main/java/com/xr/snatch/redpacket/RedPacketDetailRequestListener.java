/*
 * Maps a ServerDao claim reply onto activity.message: what 273 for ERRORCODE "0000" and 274 for
 * anything else, including "0001", "0002" and a missing code. It then sends the message to the
 * activity's handler.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RedPacketDetailRequestListener implements ServerDao.RequestListener {

	final RedPacketDetailActivity activity;


	RedPacketDetailRequestListener(RedPacketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map result) {
		// Kept in the activity's message field, so each reply replaces the previous Message there.
		activity.message = new Message();
		if ("0000".equals(result.get("ERRORCODE"))) {
			activity.message.what = 273;
		} else if ("0001".equals(result.get("ERRORCODE"))){
			activity.message.what = 274;
		} else if ("0002".equals(result.get("ERRORCODE"))){
			activity.message.what = 274;
		} else {
			activity.message.what = 274;
		}
		activity.message.obj = result;
		activity.handler.sendMessage(activity.message);
	}

}
