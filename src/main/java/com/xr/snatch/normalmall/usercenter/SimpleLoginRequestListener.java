/*
 * Posts a login reply to NMLoginActivity's platformHandler as 273 when ERRORCODE is "0000" and 274
 * otherwise, the codes LoginMessageHandler handles as success and failure. Unlike
 * LoginRequestListener, it does no null check and adds no password to the reply.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class SimpleLoginRequestListener implements ServerDao.RequestListener {
    final NMLoginActivity activity;
    SimpleLoginRequestListener(NMLoginActivity thisActivity){
        activity=thisActivity;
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
        activity.platformHandler.sendMessage(activity.message);
    }
}
