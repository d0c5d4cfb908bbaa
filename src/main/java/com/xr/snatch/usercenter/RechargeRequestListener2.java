/*
 * Converts a recharge server reply into message 277 when ERRORCODE is "0000" and 278 otherwise.
 * The message is stored in the activity's message field and sent to its handler with the map
 * attached.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RechargeRequestListener2 implements ServerDao.RequestListener {
    final RechargeActivity rechargeActivity;

    RechargeRequestListener2(RechargeActivity activity) {
        rechargeActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        // A null reply, or one without ERRORCODE, is dropped and no message reaches the handler.
        if (response == null || response.get("ERRORCODE") == null) {
            return;
        }
        rechargeActivity.message = new Message();
        if (response.get("ERRORCODE").equals("0000")) {
            rechargeActivity.message.what = 277;
        } else {
            rechargeActivity.message.what = 278;
        }
        rechargeActivity.message.obj = response;
        rechargeActivity.handler.sendMessage(rechargeActivity.message);
    }
}
