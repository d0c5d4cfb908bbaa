/*
 * Turns a server response map into a message for the service activity's handler: what is 273 when
 * ERRORCODE is "0000" and 274 for any other code, with the whole map carried in obj.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class NMlinkServiceRequestListener implements ServerDao.RequestListener {
    final NMlinkServiceActivity activity;

    NMlinkServiceRequestListener(NMlinkServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map params) {
        // A new Message is made for each response and stored on the activity's field before it is
        // sent.
        this.activity.serverMessage = new Message();
        if (params.get("ERRORCODE").equals("0000")) {
            activity.serverMessage.what = 273;
        } else
            activity.serverMessage.what = 274;
        activity.serverMessage.obj = params;
        activity.handler.sendMessage(activity.serverMessage);
    }
}
