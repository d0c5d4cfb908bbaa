/*
 * Turns each server response for the account detail screen into a handler message. An ERRORCODE of
 * "0000" gives what 273, and any other code gives 274. The response map is carried as obj, and the
 * message is parked in the activity's pendingMessage field before it is sent.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class AccountDetailRequestListener implements ServerDao.RequestListener {

    final AccountDetailActivity activity;

    AccountDetailRequestListener(AccountDetailActivity accountdetailactivity) {
        activity = accountdetailactivity;
    }

    @Override
    public void requestListener(Map map) {
        activity.pendingMessage = new Message();
        if(map.get("ERRORCODE").equals("0000")) {
            activity.pendingMessage.what = 273;
            activity.pendingMessage.obj = map;
        } else {
            activity.pendingMessage.what = 274;
            activity.pendingMessage.obj = map;
        }
        activity.handler.sendMessage(activity.pendingMessage);
    }
}
