/*
 * Maps RechargeActivity replies to handler codes: ERRORCODE "0000" gives 273, and "0001", "0002"
 * or "0003" give 274.
 */
package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RechargeRequestListener implements ServerDao.RequestListener{
    final RechargeActivity activity;

    RechargeRequestListener(RechargeActivity act){
        this.activity = act;
    }

    @Override
    public void requestListener(Map map) {
        // toString runs first, so a null map throws before any message is made.
        Log.i("INFO", "~~~~5~~" + map.toString());
        activity.message = new Message();
        // Any other ERRORCODE leaves what at the new Message's default of 0, and the map is still
        // sent.
        if(map.get("ERRORCODE").equals("0000")){
            activity.message.what = 273;
        }else if(map.get("ERRORCODE").equals("0001")){
            activity.message.what = 274;
        }else if(map.get("ERRORCODE").equals("0002")){
            activity.message.what = 274;
        }else if(map.get("ERRORCODE").equals("0003")){
            activity.message.what = 274;
        }
        activity.message.obj = map;
        activity.handler.sendMessage(activity.message);
    }
}
