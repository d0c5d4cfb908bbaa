/*
 * Turns an address-list response into message 1001 when ERRORCODE is "0000" and 1002 otherwise. It
 * attaches the map and posts the message to the activity's messageHandler for UI work. The
 * response and its ERRORCODE must be non-null here.
 */
package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class AddressRequestListener implements ServerDao.RequestListener {
    final AddressActivity addressActivity;

    AddressRequestListener(AddressActivity activity) {
        addressActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        Log.i("INFO", response.toString());
        Message msg = new Message();
        if (response.get("ERRORCODE").equals("0000")) {
            msg.what = 1001;
        } else {
            msg.what = 1002;
        }
        msg.obj = response;
        addressActivity.messageHandler.sendMessage(msg);
    }
}
