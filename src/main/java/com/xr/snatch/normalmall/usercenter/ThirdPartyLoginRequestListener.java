/*
 * Posts a register reply to NMLoginActivity's platformHandler as 265 when ERRORCODE is "0000" and
 * 272 otherwise. Null replies and replies without ERRORCODE post nothing. LoginMessageHandler
 * treats both codes alike, reading m_userid and sending the login request.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ThirdPartyLoginRequestListener implements ServerDao.RequestListener {
    final NMLoginActivity activity;
    ThirdPartyLoginRequestListener(NMLoginActivity thisActivity){
        activity=thisActivity;
    }
    @Override
    public void requestListener(Map obj) {
        if (obj != null && (obj.get("ERRORCODE") != null)) {
            activity.message = new Message();
            if (obj.get("ERRORCODE").equals("0000")) {
                activity.message.what = 265;
            } else {
                activity.message.what = 272;
            }
            activity.message.obj = obj;
            activity.platformHandler.sendMessage(activity.message);
        }
    }
}
