/*
 * Forwards a registration reply to LoginActivity's handler as 265 when ERRORCODE is "0000" and 272
 * otherwise; LoginHandlerCallback then logs in for either code.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class LoginCodeRequestListener implements ServerDao.RequestListener{
    final LoginActivity activity;

    LoginCodeRequestListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void requestListener(Map obj) {
        // Replies that are null or lack ERRORCODE are dropped before a message is made, so the
        // equals below never runs on null.
        if(obj != null && obj.get("ERRORCODE")!= null){
            activity.message = new Message();
            if(obj.get("ERRORCODE").equals("0000")){
                //注册成功
                activity.message.what = 265;
            }else {
                activity.message.what = 272;
            }
            activity.message.obj = obj;
            activity.handler.sendMessage(activity.message);
        }
    }
}
