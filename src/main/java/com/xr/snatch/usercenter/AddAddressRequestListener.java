/*
 * Maps a server response to a message for the add-address screen. The JUDGEMETHOD value picks add
 * (1001), update (1003) or address list (1004), and an ERRORCODE other than "0000" for any of them
 * becomes 1002. The message carries the response map and is posted through messageHandler, so the
 * UI work runs on the handler's thread.
 */
package com.xr.snatch.usercenter;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class AddAddressRequestListener implements ServerDao.RequestListener {
    final AddAddressActivity addAddressActivity;

    AddAddressRequestListener(AddAddressActivity activity) {
        addAddressActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        Message msg = new Message();
        Log.i("INFO", "-----Robin-------" + response.toString());
        // The three checks are independent ifs. A JUDGEMETHOD that matches none still sends a
        // message with what 0 and obj null, which AddAddressHandler has no case for.
        if ("SNATCHREASURE-ADDADDRESS".equals(response.get("JUDGEMETHOD"))) {
            if (response.get("ERRORCODE").equals("0000")) {
                msg.what = 1001;
            } else {
                msg.what = 1002;
            }
            msg.obj = response;
        }
        if ("SNATCHREASURE-UPDATEADDRESS".equals(response
                .get("JUDGEMETHOD"))) {
            if (response.get("ERRORCODE").equals("0000")) {
                msg.what = 1003;
            } else {
                msg.what = 1002;
            }
            msg.obj = response;
        }
        if ("SNATCHTREASURE-ADDRESSLIST".equals(response.get("JUDGEMETHOD"))) {
            if (response.get("ERRORCODE").equals("0000")) {
                msg.what = 1004;
            } else {
                msg.what = 1002;
            }
            msg.obj = response;
        }
        addAddressActivity.messageHandler.sendMessage(msg);
    }
}
