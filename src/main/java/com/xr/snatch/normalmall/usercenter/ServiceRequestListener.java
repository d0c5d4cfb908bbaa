/*
 * Maps a feedback-submit reply to NMlinkServiceActivity's codes and posts it through the
 * activity's handler. ERRORCODE "0000" gives 275 (its MSG_SUBMIT_OK) and anything else gives 274
 * (its MSG_PHONE_FAIL). The reply must be non-null and contain ERRORCODE.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ServiceRequestListener implements ServerDao.RequestListener {
    final NMlinkServiceActivity activity;

    ServiceRequestListener(NMlinkServiceActivity thisActivity) {
        activity = thisActivity;
    }

    @Override
    public void requestListener(Map obj) {
        activity.serverMessage = new Message();
        if (obj.get("ERRORCODE").equals("0000")) {
            activity.serverMessage.what = 275;
        } else {
            activity.serverMessage.what = 274;
        }
        activity.serverMessage.obj = obj;
        activity.handler.sendMessage(activity.serverMessage);
    }
}
