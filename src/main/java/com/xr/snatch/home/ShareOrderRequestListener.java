/*
 * Posts a share-order response to the activity's handler as 273 when ERRORCODE is "0000", and as
 * 274 otherwise. Any exception, such as from a null result or a missing ERRORCODE, is only logged
 * and no message is sent.
 */
package com.xr.snatch.home;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ShareOrderRequestListener implements ServerDao.RequestListener {
    final ShareOrderActivity activity;

    ShareOrderRequestListener(ShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result) {
        try {
            Log.i("INFO", "___ASGSRAHASDGEANFGJYYGJNF: "+result.toString());
            activity.message = new Message();
            if (result.get("ERRORCODE").equals("0000")) {
                activity.message.what = 273;
            } else {
                activity.message.what = 274;
            }
            activity.message.obj = result;
            activity.handler.sendMessage(activity.message);
        } catch (Exception e) {
            Log.i("ERROR", "ASGSRAHASDGEANFGJYYGJNF");
        }

    }
}
