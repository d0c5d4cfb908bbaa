/*
 * Turns a server reply for the all-records screen into a handler message with the response as obj:
 * what 277 when ERRORCODE is "0000", and 278 for any other code.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class AllRecordRequestListener implements ServerDao.RequestListener {
    
    final AllRecordActivity activity;
    
    AllRecordRequestListener(AllRecordActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void requestListener(Map response) {
            Message message=new Message();
            // The reply must contain ERRORCODE, since equals is called on it directly.
            if (response.get("ERRORCODE").equals("0000")) {
                message.what=277;
            } else {

                message.what=278;
            }
            message.obj=response;
            activity.handler.sendMessage(message);
        }
}
