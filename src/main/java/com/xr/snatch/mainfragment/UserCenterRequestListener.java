/*
 * Passes a user center server reply to the fragment's handler: ERRORCODE "0000" gives what 273 and
 * "0001" to "0003" give 274.
 */
package com.xr.snatch.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

//请求结果的监听器（273 成功，274 失败）
class UserCenterRequestListener implements ServerDao.RequestListener {

    final UserCenterFragment fragment;

    UserCenterRequestListener(UserCenterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        if (map != null && map.get("ERRORCODE") != null) {
            fragment.pendingMessage = new Message();
            if (map.get("ERRORCODE").equals("0000")) {
                fragment.pendingMessage.what = 273;
            } else if (map.get("ERRORCODE").equals("0001")) {
                fragment.pendingMessage.what = 274;
            } else if (map.get("ERRORCODE").equals("0002")) {
                fragment.pendingMessage.what = 274;
            } else if (map.get("ERRORCODE").equals("0003")) {
                fragment.pendingMessage.what = 274;
            }
            // The reply map goes into the fragment's userInfo field, not message.obj, so the
            // handler must read it from there; any other error code leaves what at 0.
            fragment.userInfo = map;
            fragment.handler.sendMessage(fragment.pendingMessage);
        }
    }
}
