package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 获取列表请求回调
 *
 */

class HongBaoRequestListener implements ServerDao.RequestListener{

	HongBaoActivity activity;
	
	HongBaoRequestListener(HongBaoActivity activity){
		this.activity = activity;
	}
	
	/**
	 * "0000" maps to 1001 and anything else to 1002. The message goes to hongBaoHandler, the handler
	 * HongBaoActivity exposes for this list.
	 */
	@Override
	public void requestListener(Map map) {
		Log.i("INFO", "---Orvan----" + map.toString());
		Message message = new Message();
		Object resultString = map.get("ERRORCODE");
		if (resultString.equals("0000")) {
			message.what = 1001;
		} else {
			message.what = 1002;
		}
		message.obj = map;
		activity.hongBaoHandler.sendMessage(message);
	}
	
}
