/*
 * Sends each server reply for the in-lottery list to the activity's handler: 273 when ERRORCODE is
 * 0000, 274 otherwise, with the reply map as the message object.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class WinInLotteryResponseListener implements ServerDao.RequestListener {

	final WinInLotteryActivity activity;
	
	WinInLotteryResponseListener(WinInLotteryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void requestListener(Map map) {
		// A null reply, or one with no ERRORCODE, is dropped without any message.
		if(map==null || map.get("ERRORCODE")==null){
			return;
		}
		activity.msg = new Message();
		if(map.get("ERRORCODE").equals("0000")){
			activity.msg.what = 273;
		}else {
			activity.msg.what = 274;
		}
		activity.msg.obj = map;
		activity.handler.sendMessage(activity.msg);
	}
	
}
