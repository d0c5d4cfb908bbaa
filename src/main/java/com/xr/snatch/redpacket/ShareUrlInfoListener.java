/*
 * Passes on only ServerDao replies whose JUDGEMETHOD is "SHAREURL-INFO", sending what 279 for
 * ERRORCODE "0000" and 280 otherwise to RedPacketDetailActivity's handler. Null replies and
 * replies for other methods are dropped without notice.
 */
package com.xr.snatch.redpacket;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ShareUrlInfoListener implements ServerDao.RequestListener {

    final RedPacketDetailActivity activity;


    ShareUrlInfoListener(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result) {
        if (result != null) {
            // ServerDao copies JUDGEMETHOD from the request params into every reply, so this
            // filter only matches when the request itself set that key.
            if (result.get("JUDGEMETHOD") != null) {
                if (result.get("JUDGEMETHOD").equals("SHAREURL-INFO")) {
                    Message message = new Message();
                    if ("0000".equals(result.get("ERRORCODE"))) {
                        message.what = 279;
                    } else {
                        message.what = 280;
                    }
                    message.obj = result;
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
