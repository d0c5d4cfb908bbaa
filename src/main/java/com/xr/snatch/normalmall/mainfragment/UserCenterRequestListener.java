/*
 * Turns a server reply for NMUserCenterFragment into a message on its handler. ERRORCODE 0000
 * becomes 273 and any other code 274, and the whole reply is stored in userInfo before sending.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

 class UserCenterRequestListener implements ServerDao.RequestListener {
    final NMUserCenterFragment fragment;

    UserCenterRequestListener(NMUserCenterFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void requestListener(Map resultNMap) {
        // Replies that are null or lack ERRORCODE are ignored and leave pendingMessage and
        // userInfo unchanged.
        if (resultNMap == null || resultNMap.get("ERRORCODE") == null) {
            return;
        }
        // A new Message is made for each reply, since an Android Message already handed to a
        // handler must not be reused.
        fragment.pendingMessage = new Message();
        if (resultNMap.get("ERRORCODE")
            .equals("0000")) {
            fragment.pendingMessage.what = 273;
        } else {
            fragment.pendingMessage.what = 274;
        }
        fragment.userInfo = resultNMap;
        fragment.handler.sendMessage(fragment.pendingMessage);

    }
}
