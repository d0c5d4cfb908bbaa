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
        activity.message = new Message();
        if(map.get("ERRORCODE").equals("0000")) {
            activity.message.what = 273;
            activity.message.obj = map;
        } else {
            activity.message.what = 274;
            activity.message.obj = map;
        }
        activity.mhandler.sendMessage(activity.message);
    }
}
