/*
 * Posts a red packet response to the activity's handler. ERRORCODE "0000" becomes 273, and "0001",
 * "0002" or "0003" become 274. A null response, or one without ERRORCODE, sends nothing.
 */
package com.xr.snatch.home;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RobRedPackageRequestListener implements ServerDao.RequestListener {
    final RobRedPackageActivity activity;

    RobRedPackageRequestListener(RobRedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result) {
        //从服务器获取数据，如果数据不为null处理数据
        if (result != null) {
            if (result.get("ERRORCODE") != null) {
                Log.i("YIREN", result.toString());
                // A fresh Message is needed each time because a Message already sent cannot be
                // sent again. Storing it on the activity replaces the previous one held there.
                activity.message = new Message();
                if (result.get("ERRORCODE").equals("0000")) {
                    activity.message.what = 273;

                } else if (result.get("ERRORCODE").equals("0001")) {
                    activity.message.what = 274;

                } else if (result.get("ERRORCODE").equals("0002")) {
                    activity.message.what = 274;

                } else if (result.get("ERRORCODE").equals("0003")) {
                    activity.message.what = 274;
                }
                activity.message.obj = result;
                activity.handler.sendMessage(activity.message);
            }
        }
    }
}
