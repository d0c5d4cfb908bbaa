/*
 * Sends LoginActivity's handler 273 when ERRORCODE is "0000" and 274 otherwise, with the map
 * attached; unlike LoginCheckedRequestListener it has no null or empty guard.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class LoginPlainRequestListener implements ServerDao.RequestListener {
    final LoginActivity activity;

    LoginPlainRequestListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void requestListener(Map obj) {
        activity.message = new Message();
        if (obj.get("ERRORCODE").equals("0000")) {
            activity.message.what = 273;
        } else {
            activity.message.what = 274;
        }
        activity.message.obj = obj;
        activity.handler.sendMessage(activity.message);
    }
}
