/*
 * Turns a session reply into a message for the service's messageHandler, keeping the reply map as
 * obj.
 */
package com.xr.snatch.service;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class SessionResultListener implements ServerDao.RequestListener{
	final UserLoginStateService service;

	SessionResultListener(UserLoginStateService paramService) {
		super();
		service = paramService;
	}
	
	@Override
	public void requestListener(Map result) {
		service.pendingMessage = new Message();

		// Only ERRORCODE "0000" gives 273; a missing code or any other, such as "1001", gives 274.
		if (result.get("ERRORCODE") == null) {
			service.pendingMessage.what = 274;
			service.pendingMessage.obj = result;
			service.messageHandler.sendMessage(service.pendingMessage);
		} else {					
			if (result.get("ERRORCODE").equals("0000")) {
				service.pendingMessage.what = 273;
			} else {
				service.pendingMessage.what = 274;
			}
			service.pendingMessage.obj = result;
			service.messageHandler.sendMessage(service.pendingMessage);
		}
	}
}
