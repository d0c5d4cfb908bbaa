/*
 * Turns a server reply for NMUserCenterFragment2 into a message on the fragment's handler. The
 * reply is kept in the fragment's resultMap for the handler to read.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

 class UserCenterCodeListener implements ServerDao.RequestListener {
    final NMUserCenterFragment2 fragment;

    UserCenterCodeListener(NMUserCenterFragment2 fragment1) {
        fragment = fragment1;
    }

    @Override
    public void requestListener(Map resultNMap) {
        // A null reply or one without ERRORCODE is dropped, and nothing reaches the handler.
        if (resultNMap == null || resultNMap.get("ERRORCODE") == null) {
            return;
        }
        fragment.msg = new Message();
        // 0000 maps to 273, and 0001, 0002 and 0003 map to 274; any other code leaves what at the
        // Message default of 0, yet the message is still sent.
        if (resultNMap.get("ERRORCODE")
            .equals("0000")) {
            fragment.msg.what = 273;
        } else if (resultNMap
            .get("ERRORCODE")
            .equals("0001")) {
            fragment.msg.what = 274;

        } else if (resultNMap
            .get("ERRORCODE")
            .equals("0002")) {
            fragment.msg.what = 274;
        } else if (resultNMap
            .get("ERRORCODE")
            .equals("0003")) {
            fragment.msg.what = 274;
        }
        // resultMap is assigned before sendMessage, so it already holds this reply when the queued
        // message runs.
        fragment.resultMap = resultNMap;
        fragment.handler.sendMessage(fragment.msg);
    }
}
