/*
 * Turns a ServerDao reply into a Message for LiBaoActivity's handler: what 1007 when ERRORCODE
 * equals "0000", 1008 otherwise, with the reply map as obj.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/**
 * 领取礼包回调接口
 *
 */
class LiBaoRequestListener implements ServerDao.RequestListener {

    final LiBaoActivity activity;


    LiBaoRequestListener(LiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result) {
        Message message = new Message();
        // A reply with no ERRORCODE, such as ServerDao's failed-call reply, also yields 1008.
        if ("0000".equals(result.get("ERRORCODE"))) {
            message.what = 1007;
        } else {
            message.what = 1008;
        }
        message.obj = result;
        activity.handler.sendMessage(message);
    }
}
