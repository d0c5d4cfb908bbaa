/*
 * Acts as the single reply listener for several RobDetailActivity2 requests and tells them apart
 * by the reply's JUDGEMETHOD, so the handler gets a distinct what for each request and outcome.
 * Goods details map to 273 or 274, add-to-cart to 275 or 276, and share-URL info to 279 or 280,
 * each with the response as obj.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RobDetail2RequestListener implements ServerDao.RequestListener {
    
    final RobDetailActivity2 activity;
    
    RobDetail2RequestListener(RobDetailActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void requestListener(Map response) {
        // Nothing is posted for a null reply, a reply without JUDGEMETHOD, or a method not listed
        // below.
        if (response != null && response.get("JUDGEMETHOD") != null) {
            if (response.get("JUDGEMETHOD").equals("SNATCHTREATURE-GOODSDETAIL")) {
                // Only "0000" counts as success here; any other code becomes 274.
                if (response.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 273;
                    message.obj = response;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 274;
                    message.obj = response;
                    activity.handler.sendMessage(message);
                }
            } else if (response.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
                // Add-to-cart codes outside "0000" to "0003" leave what at 0, the default of a new
                // Message.
                Message message = new Message();
                if (response.get("ERRORCODE").equals("0000")) {
                    message.what = 275;
                } else if (response.get("ERRORCODE").equals("0001")) {
                    message.what = 276;
                } else if (response.get("ERRORCODE").equals("0002")) {
                    message.what = 276;
                } else if (response.get("ERRORCODE").equals("0003")) {
                    message.what = 276;
                }
                message.obj = response;
                activity.handler.sendMessage(message);
                
            } else if (response.get("JUDGEMETHOD").equals("SHAREURL-INFO")) {
                Message message = new Message();
                if (response.get("ERRORCODE").equals("0000")) {
                    message.what = 279;
                } else {
                    message.what = 280;
                }
                message.obj = response;
                activity.handler.sendMessage(message);
            }
        }
    }
}
