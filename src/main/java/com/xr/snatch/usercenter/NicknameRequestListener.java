/*
 * Maps the reply to the nickname update to a message for the dialog's handler: ERRORCODE "0000"
 * gives 1001, any other code gives 1002, and the whole map goes in obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 发送修改昵称请求回调
 *
 */

class NicknameRequestListener implements ServerDao.RequestListener{

	NicknameEditDialog dialog;

	NicknameRequestListener(NicknameEditDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void requestListener(Map resultMap) {
		Log.i("INFO", "3"+resultMap.toString());
		Message message = new Message();
		Object resultString = resultMap.get("ERRORCODE");
		if (resultString.equals("0000")) {
			message.what = 1001;
		} else {
			message.what = 1002;
		}
		message.obj = resultMap;
		// sendMessage hands the result to the handler's thread, where the dialog's views can be
		// touched.
		dialog.handler.sendMessage(message);
	}
	
	
}
