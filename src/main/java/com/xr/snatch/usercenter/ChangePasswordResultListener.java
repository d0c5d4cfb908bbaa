/*
 * Turns the server's reply to the change-password request into a handler message: ERRORCODE "0000"
 * gives what 1001, any other code gives 1002, and the whole map goes in obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 发送修改密码请求回调
 *
 */

class ChangePasswordResultListener implements ServerDao.RequestListener{

	ChangePasswordActivity activity;
	
	ChangePasswordResultListener(ChangePasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void requestListener(Map resultMap) {

		Message message = new Message();
		Object resultString = resultMap.get("ERRORCODE");
		// equals is called on the code itself, so the reply must contain ERRORCODE.
		if (resultString.equals("0000")) {
			message.what = 1001;
		} else {
			message.what = 1002;
		}
		message.obj = resultMap;
		// Posting moves the result onto the activity handler's thread for display.
		activity.handler.sendMessage(message);
	
	}
	
}
