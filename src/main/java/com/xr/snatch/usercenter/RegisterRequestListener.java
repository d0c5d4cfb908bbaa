/*
 * Maps a register-screen reply to a message code using JUDGEMETHOD and ERRORCODE. MYCENTERREGISTER
 * gives 273 on "0000" and 274 otherwise, and REGESTSEND-YANCODE gives 275 or 276.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RegisterRequestListener implements ServerDao.RequestListener {
    final RegisterActivity registerActivity;

    RegisterRequestListener(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        // A null reply, or one without ERRORCODE, sends nothing.
        if (response == null || response.get("ERRORCODE") == null) {
            return;
        }
        registerActivity.message = new Message();
        if (response.get("ERRORCODE").equals("0000")) {
            // Any other JUDGEMETHOD leaves what at 0. RegisterHandler does nothing for 0 beyond
            // overwriting extraParams.
            if (response.get("JUDGEMETHOD").equals("MYCENTERREGISTER")) {
                registerActivity.message.what = 273;
            }
            if (response.get("JUDGEMETHOD").equals("REGESTSEND-YANCODE")) {
                registerActivity.message.what = 275;
            }
        } else {
            if (response.get("JUDGEMETHOD").equals("MYCENTERREGISTER")) {
                registerActivity.message.what = 274;
            }
            if (response.get("JUDGEMETHOD").equals("REGESTSEND-YANCODE")) {
                registerActivity.message.what = 276;
            }
        }
        registerActivity.message.obj = response;
        registerActivity.handler.sendMessage(registerActivity.message);
    }
}
