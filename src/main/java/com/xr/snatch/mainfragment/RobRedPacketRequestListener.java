/*
 * Turns a server reply into a handler message: ERRORCODE "0000" gives what 273 and "0001" to
 * "0003" give 274, with the reply map as obj.
 */
package com.xr.snatch.mainfragment;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

//请求网络结果处理（273 成功，274 失败）
class RobRedPacketRequestListener implements ServerDao.RequestListener {

    final RobRedPacketFragment fragment;

    RobRedPacketRequestListener(RobRedPacketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        if (map != null && map.get("ERRORCODE") != null) {
            // Each reply is logged in full under the APP_LOG tag before it is dispatched.
            Log.i("APP_LOG", map.toString());
            fragment.message = new Message();
            if (map.get("ERRORCODE").equals("0000")) {
                fragment.message.what = 273;
            } else if (map.get("ERRORCODE").equals("0001")) {
                fragment.message.what = 274;
            } else if (map.get("ERRORCODE").equals("0002")) {
                fragment.message.what = 274;
            } else if (map.get("ERRORCODE").equals("0003")) {
                fragment.message.what = 274;
            }
            // Any other error code leaves what at its default of 0, and the message is still sent.
            fragment.message.obj = map;
            fragment.handler.sendMessage(fragment.message);
        }
    }
}
