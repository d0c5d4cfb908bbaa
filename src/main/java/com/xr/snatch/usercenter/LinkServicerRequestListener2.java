/*
 * Turns a server reply for LinkServicerActivity into a handler message: ERRORCODE "0000" gives
 * 275, any other code gives 274, and the message is kept in activity.message with the map as obj
 * before it is sent to activity.handler.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class LinkServicerRequestListener2 implements ServerDao.RequestListener {
	
	final LinkServicerActivity activity;

	LinkServicerRequestListener2(LinkServicerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void requestListener(Map resultMap) {

		activity.message = new Message();
		Object resultString = resultMap.get("ERRORCODE");
		// equals is called on the code itself, so the reply must contain ERRORCODE.
		if (resultString.equals("0000")) {
			activity.message.what = 275;
		} else {
			activity.message.what = 274;
		}
		activity.message.obj = resultMap;
		activity.handler.sendMessage(activity.message);
	
	}
	
}
