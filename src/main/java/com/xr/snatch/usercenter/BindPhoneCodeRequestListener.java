package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class BindPhoneCodeRequestListener implements ServerDao.RequestListener {
    final BindPhoneNumActivity bindPhoneNumActivity;

    BindPhoneCodeRequestListener(BindPhoneNumActivity activity) {
        bindPhoneNumActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        Message msg = new Message();
        // Code request result uses 1001/1002 (1001 starts the countdown) so it shares the handler
        // with the bind request (1003/1004) without colliding.
        if (response.get("ERRORCODE").equals("0000")) {
            msg.what = 1001;
        } else {
            msg.what = 1002;
        }
        msg.obj = response;
        bindPhoneNumActivity.handler.sendMessage(msg);
    }
}
