/*
 * Turns a login reply into a message for the activity's platformHandler: 273 when ERRORCODE is
 * "0000", 274 otherwise, with the reply map as payload. A null or empty reply posts nothing.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class LoginRequestListener implements ServerDao.RequestListener {
    final NMLoginActivity activity;
    LoginRequestListener(NMLoginActivity thisActivity){
        activity=thisActivity;
    }
    @Override
    public void requestListener(Map obj) {
        // A fresh Message is made on each reply because a Message already sent must not be reused
        // while it may still be queued.
        activity.message = new Message();
        if (obj != null && !obj.isEmpty()) {
            if ("0000".equals(obj.get("ERRORCODE"))) {
                // 同 LoginActivity：登录用的密码随用户信息保存（支付时核对）
                obj.put("m_password", activity.requestParams.get("m_password"));
                activity.message.what = 273;
            } else {
                activity.message.what = 274;
            }
            activity.message.obj = obj;
            activity.platformHandler.sendMessage(activity.message);
        }
    }
}
