/*
 * Turns the reply to the SMS code request into message 275 when ERRORCODE is "0000" or 276 for any
 * other code, and sends it to the activity's handler with the map as obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 发送短信请求回调
 *
 */

class ChangePasswordSmsListener implements ServerDao.RequestListener{

	ChangePasswordActivity activity;
	
	ChangePasswordSmsListener(ChangePasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void requestListener(Map params) {
		// A null reply, or one without ERRORCODE, sends no message, so the screen shows nothing
		// for it.
		if (params == null) {

		} else {
			if (params.get("ERRORCODE") != null) {
				// The message is kept in activity.message and replaces whatever was stored there.
				activity.message = new Message();
				Object resultString = params.get("ERRORCODE");
				if (resultString.equals("0000")) {
					activity.message.what = 275;
				} else {
					activity.message.what = 276;
				}
				activity.message.obj = params;
				activity.handler.sendMessage(activity.message);
			}
		}
	}
	
}
