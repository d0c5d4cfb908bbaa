/*
 * Sends the image-detail server reply to the activity's handler with the response in obj: what
 * 1001 when ERRORCODE is "0000", and 274 otherwise.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ImageDetailRequestListener implements ServerDao.RequestListener {
    
     final ImageDetailActivity activity;
    
     ImageDetailRequestListener(ImageDetailActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void requestListener(Map response) {
            // obtainMessage takes a Message from the shared pool that is already targeted at this
            // handler.
            Message message = activity.handler.obtainMessage();
            if (response.get("ERRORCODE").equals("0000")) {
                message.what = 1001;
            } else {
                message.what = 274;
    		}
            message.obj = response;
            activity.handler.sendMessage(message);
        }
        
}
