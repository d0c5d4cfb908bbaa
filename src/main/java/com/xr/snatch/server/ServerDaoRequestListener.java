/*
 * Adapts IServerDaoRequestListener to a Handler. The failed and offline states become what 1,
 * which XRHandler shows as a toast. A normal reply with ERRORCODE "0000" gets the first code and
 * any other ERRORCODE gets the second.
 */
package com.xr.snatch.server;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class ServerDaoRequestListener implements IServerDaoRequestListener {

	private Handler mHandler;
	private int HANDLER_CODE_RIGHT;
	private int HANDLER_CODE_ERROR;
	/**
	 * Needs at least two codes: code[0] is the success what and code[1] is the business-error
	 * what.
	 */
	public ServerDaoRequestListener(Handler handler,int... code) {
		mHandler = handler;
		HANDLER_CODE_RIGHT = code[0];
		HANDLER_CODE_ERROR = code[1];
	}

	@Override
	public void serverDaoRequestListener(Map result, String key,  int State) {
		Message message = mHandler.obtainMessage();
		if(State == IServerDaoRequestListener.STATE_FAIL){
			//服务器链接异常
			message.what = 1;
		} else if(State ==  IServerDaoRequestListener.STATE_NOT_CONNECTED){
			//网络未连接，请连接
			message.what = 1;
		} else {
			//正常返回
			if(result.get("ERRORCODE").equals("0000")){
				//请求成功
				message.what = HANDLER_CODE_RIGHT;
			} else{
				//业务失败
				message.what = HANDLER_CODE_ERROR;
			}
		}
		message.obj = result;
		mHandler.sendMessage(message);
	}
}
