/*
 * Turns server replies for the win detail screen into messages for the activity's handler. It
 * chooses a code from the reply's JUDGEMETHOD and ERRORCODE, attaches the whole reply map, and
 * sends it, reusing the activity's message field.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class WinDetailResponseListener implements ServerDao.RequestListener {

	final WinDetailActivity activity;
	
	WinDetailResponseListener(WinDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void requestListener(Map map) {
		// A null reply sends no message.
		if(map==null){
			return;
		}

		activity.message = new Message();

		// Update-state replies map to 275 on ERRORCODE 0000 and 276 otherwise; address list
		// replies map to 1001 or 1002; any other method sends nothing.
		if(!map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ORDERRECORD")){
			//判断是否是修改了收货状态

			if(map.get("JUDGEMETHOD").equals("SNATCHTREATURE-UPDATESTATE")){
				if(map.get("ERRORCODE").equals("0000")){
					activity.message.what = 275;
				}else{
					activity.message.what = 276;
				}
				activity.message.obj = map;
				activity.handler.sendMessage(activity.message);
			}else if(map.get("JUDGEMETHOD").equals("SNATCHTREASURE-ADDRESSLIST")){
				//触发收货地址列表返回
				if(map.get("ERRORCODE").equals("0000")){
					activity.message.what =1001;
				}else{
					activity.message.what = 1002;
				}
				activity.message.obj = map;
				activity.handler.sendMessage(activity.message);
			}
			return;
		}

		// Order-record reply: 0000 gives 273, any other code, including a missing one, gives 274.
		if("0000".equals(map.get("ERRORCODE"))){
			activity.message.what = 273;
		}else{
			activity.message.what = 274;
		}
		activity.message.obj = map;
		activity.handler.sendMessage(activity.message);
	}
	
}
