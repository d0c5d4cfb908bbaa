/*
 * Turns a server reply into message 275 or 276 for the pay screen's handler, depending on whether
 * ERRORCODE equals "0000".
 */
package com.xr.snatch.normalmall.specialgoods;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class PayRequestListener implements ServerDao.RequestListener{

    final ExchangeNormalMallPayActivity activity;

    PayRequestListener(ExchangeNormalMallPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map params) {
        activity.message = new Message();
        // The map must contain ERRORCODE; if it is missing, equals is called on null and throws
        // NullPointerException.
        if (params.get("ERRORCODE").equals("0000")) {
            activity.message.what = 275;
        }else {
            activity.message.what = 276;
        }
        // The map is stored before the message is sent, so the handler reads this reply's values.
        activity.extraParams = params;
        activity.handler.sendMessage(activity.message);
    }   
}
