/*
 * Sorts RechargeAccountActivity replies by JUDGEMETHOD: on ERRORCODE "0000", the list, add and
 * update requests give 1001, 1003 and 1004, and on any other code all three give 1002. The message
 * is a local one, not a shared activity field, and carries the map as obj.
 */
package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RechargeAccountRequestListener implements ServerDao.RequestListener{
    final RechargeAccountActivity activity;

    RechargeAccountRequestListener(RechargeAccountActivity act){
        this.activity = act;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", map.toString());
        Message message = new Message();
        // Calling equals on the constant stops a missing JUDGEMETHOD from throwing; such a reply
        // is still sent with what 0, which RechargeAccountHandler ignores.
        if("SNATCHTREASURE-ADDRESSLIST".equals(map.get("JUDGEMETHOD"))){
            if((map.get("ERRORCODE")).equals("0000")){
                //查询账号列表
                message.what = 1001;
            }else{
                message.what = 1002;
            }
        }
        if("SNATCHTREASURE-ADDCHONGZHI".equals(map.get("JUDGEMETHOD"))){
            if((map.get("ERRORCODE")).equals("0000")){
                //保存充值账号成功
                message.what = 1003;
            }else{
                message.what = 1002;
            }
        }
        if("SNATCHTREASURE-UPDATECHONGZHI".equals(map.get("JUDGEMETHOD"))){
            if((map.get("ERRORCODE")).equals("0000")){
                //修改充值账号成功
                message.what = 1004;
            }else{
                message.what = 1002;
            }
        }
        message.obj = map;
        activity.handler.sendMessage(message);
    }
}
