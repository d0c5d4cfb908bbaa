/*
 * Sorts server replies for NMRegisterActivity into handler codes. A "0000" ERRORCODE gives 273 for
 * MYCENTERREGISTER and 275 for REGESTSEND-YANCODE; any other code gives 274 and 276. Replies that
 * are null or lack ERRORCODE post nothing.
 */
package com.xr.snatch.normalmall.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RegisterRequestListener implements ServerDao.RequestListener {
    final NMRegisterActivity activity;
    RegisterRequestListener(NMRegisterActivity thisActivity){
        activity=thisActivity;
    }
    @Override
    public void requestListener(Map obj) {
        if (obj != null && (obj.get("ERRORCODE") != null)) {
            // Message.what starts at 0, so a reply whose JUDGEMETHOD matches neither name is
            // posted as 0, for which RegisterMessageHandler has no case.
            activity.serverMessage = new Message();
            if (obj.get("ERRORCODE").equals("0000")) {
                if (obj.get("JUDGEMETHOD").equals("MYCENTERREGISTER")) {
                    activity.serverMessage.what = 273;
                }
                if (obj.get("JUDGEMETHOD").equals("REGESTSEND-YANCODE")) {
                    activity.serverMessage.what = 275;
                }
            } else {
                if (obj.get("JUDGEMETHOD").equals("MYCENTERREGISTER")) {
                    activity.serverMessage.what = 274;
                }
                if (obj.get("JUDGEMETHOD").equals("REGESTSEND-YANCODE")) {
                    activity.serverMessage.what = 276;
                }
            }
            activity.serverMessage.obj = obj;
            activity.handler.sendMessage(activity.serverMessage);
        }
    }
}
