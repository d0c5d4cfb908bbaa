/*
 * Turns each ServerDao reply map into a Message code chosen by its JUDGEMETHOD and by whether
 * ERRORCODE is "0000". It then sends that code to activity.handler, so the reply is handled there
 * rather than on the callback's thread.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class GetWinRequestListener
        implements
        ServerDao.RequestListener {

    final GetWinActivity activity;

    GetWinRequestListener(GetWinActivity getwinactivity) {
        super();
        this.activity = getwinactivity;
    }

    @Override
    public void requestListener(Map map) {
        Message message = new Message();
        // "0000" is the one success code; any other ERRORCODE gives the failure code of the same
        // request.
        if ("SNATCHREASURE-ADDADDRESS".equals(map.get("JUDGEMETHOD"))) {
            if (map.get("ERRORCODE").equals("0000"))
                message.what = 1001;
            else
                message.what = 1002;
            message.obj = map;
        } else {
            if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-UPDATESTATE")) {
                if (map.get("ERRORCODE").equals("0000"))
                    message.what = 275;
                else
                    message.what = 276;
                message.obj = map;
            } else if (map.get("JUDGEMETHOD").equals(
                    "SNATCHTREASURE-ADDRESSLIST")) {
                if (map.get("ERRORCODE").equals("0000"))
                    message.what = 10011;
                else
                    message.what = 10021;
                message.obj = map;
            } else if ("SNATCHREASURE-UPDATEADDRESS".equals(map
                    .get("JUDGEMETHOD"))) {
                // Add and update failures share code 1002, so the handler cannot tell them apart.
                if (map.get("ERRORCODE").equals("0000"))
                    message.what = 1003;
                else
                    message.what = 1002;
                message.obj = map;
            }
        }
        // A JUDGEMETHOD that matches none of the four is still sent, with what 0 and a null obj.
        activity.handler.sendMessage(message);
    }
}
