/*
 * Turns classify-list server replies into handler messages: what 17 when ERRORCODE is 0000, 18 for
 * any other code, with the result map as obj.
 */
package com.xr.snatch.home;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 服务器请求回调函数
 */
class ClassifyRequestListener implements ServerDao.RequestListener {
    final ClassifyActivity activity;

    ClassifyRequestListener(ClassifyActivity act){
        this.activity = act;
    }

    @Override public void requestListener(Map resultMap) {
        // A null reply, or one without ERRORCODE, is dropped silently, so the activity gets no
        // message.
        if (resultMap == null || resultMap.get("ERRORCODE") == null) {
            return;
        }

        activity.message = new Message();
        if(resultMap.get("ERRORCODE").equals("0000")) {
            activity.message.what = 17;
        }else{
            activity.message.what = 18;
        }

        activity.message.obj = resultMap;
        activity.handler.sendMessage(activity.message);
    }
}
