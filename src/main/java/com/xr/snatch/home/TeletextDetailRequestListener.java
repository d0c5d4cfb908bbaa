/*
 * Sends a teletext detail response to the activity's handler with the response map as the message
 * object. ERRORCODE "0000" maps to 273, and "0001", "0002" or "0003" map to 274.
 */
package com.xr.snatch.home;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class TeletextDetailRequestListener implements ServerDao.RequestListener {
    final TeletextDetailActivity activity;

    TeletextDetailRequestListener(TeletextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result) {
        // A new Message is created on every call because a sent Message cannot be sent again.
        activity.message = new Message();
        if (result.get("ERRORCODE").equals("0000")) {
            activity.message.what = 273;
        } else if (result.get("ERRORCODE").equals("0001")) {
            activity.message.what = 274;

        } else if (result.get("ERRORCODE").equals("0002")) {
            activity.message.what = 274;
        } else if (result.get("ERRORCODE").equals("0003")) {
            activity.message.what = 274;
        }
        activity.message.obj = result;
        activity.handler.sendMessage(activity.message);
    }
}
