/*
 * Forwards RobSActivity's server reply to its handler: what 273 for ERRORCODE "0000", 274 for
 * "0001" through "0003", and 0 for any other code.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RobSRequestListener implements ServerDao.RequestListener {
    
     final RobSActivity activity;
    
     RobSRequestListener(RobSActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void requestListener(Map response) {
            activity.message = new Message();
            if (response.get("ERRORCODE").equals("0000")) {
                activity.message.what = 273;
            } else if (response.get("ERRORCODE").equals("0001")) {
                activity.message.what = 274;
            } else if (response.get("ERRORCODE").equals("0002")) {
                activity.message.what = 274;
            } else if (response.get("ERRORCODE").equals("0003")) {
                activity.message.what = 274;
            }
            // The response is kept in activity.response and message.obj stays unset, so the
            // handler reads that field; the Message itself is also stored on the activity.
            activity.response = response;
            activity.handler.sendMessage(activity.message);
            
        }
}
