/*
 * Converts a server reply into a handler message for the fragment: ERRORCODE "0000" gives what
 * 273, any other code 274, and the reply map rides along as obj.
 */
package com.xr.snatch.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

//请求最新揭晓结果处理（273 成功，274 失败）
class NewestPublishRequestListener implements ServerDao.RequestListener {

    final NewestPublishFragment fragment;

    NewestPublishRequestListener(NewestPublishFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        // Replies that are null or lack ERRORCODE are dropped without any message.
        if (map != null && map.get("ERRORCODE")!=null) {
            fragment.message = new Message();
            if (map.get("ERRORCODE").equals("0000")) {
                fragment.message.what = 273;
            } else {
                fragment.message.what = 274;
            }
            fragment.message.obj = map;
            fragment.handler.sendMessage(fragment.message);
        }
    }
}
