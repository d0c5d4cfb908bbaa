package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class BindPhoneRequestListener implements ServerDao.RequestListener {
    final BindPhoneNumActivity bindPhoneNumActivity;

    BindPhoneRequestListener(BindPhoneNumActivity activity) {
        bindPhoneNumActivity = activity;
    }

    @Override
    public void requestListener(Map response) {
        Message msg = new Message();
        // Bind result: 1003 on "0000", otherwise 1004. The code request uses 1001/1002 on the same
        // handler, so the ranges must stay distinct.
        if (response.get("ERRORCODE").equals("0000")) {
            msg.what = 1003;
        } else {
            msg.what = 1004;
        }
        msg.obj = response;
        bindPhoneNumActivity.handler.sendMessage(msg);
    }
}
