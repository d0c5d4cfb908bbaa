/*
 * Sends each server reply for the win list to the fragment's handler: 273 when ERRORCODE is 0000,
 * 274 otherwise, with the reply map attached.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class WinLotteryResponseListener implements ServerDao.RequestListener {

	final WinLotteryFragment fragment;
	
	WinLotteryResponseListener(WinLotteryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void requestListener(Map map) {
		// Null replies and replies with no ERRORCODE are ignored.
		if(map==null || map.get("ERRORCODE")==null){
			return;
		}
		fragment.msg = new Message();
		if(map.get("ERRORCODE").equals("0000")){
			fragment.msg.what = 273;
		}else {
			fragment.msg.what = 274;
		}
		fragment.msg.obj = map;
		fragment.handler.sendMessage(fragment.msg);
	}
	
}
