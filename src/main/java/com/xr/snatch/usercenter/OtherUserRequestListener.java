/*
 * Routes OtherUserActivity's record replies: on ERRORCODE "0000", JUDGEMETHOD picks 276, 275 or
 * 277 for the three list requests; any other code gives 274, and the map goes as obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class OtherUserRequestListener implements ServerDao.RequestListener {
    final OtherUserActivity activity;

    OtherUserRequestListener(OtherUserActivity act){
        this.activity = act;
    }

    @Override
	public void requestListener(Map map) {
		// A null map creates no message.
		if(map != null){
			activity.message = new Message();
			// When ERRORCODE is "0000" but JUDGEMETHOD matches none of the three names, what keeps
			// the new Message's default of 0.
			if (map.get("ERRORCODE").equals("0000")) {
				if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-GETLOTTERYLIST")
						) {
					// 中奖记录列表
					activity.message.what = 276;
				}
				if (map.get("JUDGEMETHOD").equals("SNATCHTREASURE-ORDERLIST")
						) {
					// 参与记录列表
					activity.message.what = 275;
				}
				if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-USERSHOWORDER")
						) {
					// 晒单列表
					activity.message.what = 277;
				}
				
			} else {
				activity.message.what = 274;
			}
				activity.message.obj = map;
				activity.handler.sendMessage(activity.message);
		}
	}
}
