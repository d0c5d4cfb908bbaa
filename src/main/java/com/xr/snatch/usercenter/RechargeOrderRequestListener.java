/*
 * Passes an order reply to RechargeActivity: 275 for ERRORCODE "0000", 276 otherwise, and keeps
 * the map both as activity.userInfo and as the message obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RechargeOrderRequestListener implements ServerDao.RequestListener{

    final RechargeActivity activity;

    RechargeOrderRequestListener(RechargeActivity act){
        this.activity = act;
    }

    @Override
    public void requestListener(Map map) {
        // Null maps and maps without ERRORCODE are dropped, and userInfo is left unchanged.
        if(map!=null)
            if( map.get("ERRORCODE")!=null){
                activity.message = new Message();
                if(map.get("ERRORCODE").equals("0000")){
                    activity.message.what = 275;
                }else {
                    activity.message.what = 276;
                }
                activity.userInfo = map;
                activity.message.obj = map;
                activity.handler.sendMessage(activity.message);
            }
    }
}
