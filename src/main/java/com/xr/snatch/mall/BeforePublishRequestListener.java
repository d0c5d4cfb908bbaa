/*
 * Logs each before-publish server reply and forwards it to the activity's handler, mapping
 * ERRORCODE "0000" to what 273 and "0001" through "0003" to 274.
 */
package com.xr.snatch.mall;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class BeforePublishRequestListener implements ServerDao.RequestListener {
    
     final BeforePublishActivity activity;
    
     BeforePublishRequestListener(BeforePublishActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void requestListener(Map response) {
            Log.i("INFO", "---SCF---" + response.toString());
            // The message is kept in the activity's message field, which is replaced on every
            // reply.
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
            // A code outside "0000" to "0003" matches no branch, so what keeps 0, the default of a
            // new Message.
            activity.message.obj = response;
            activity.handler.sendMessage(activity.message);
        }
        
}
