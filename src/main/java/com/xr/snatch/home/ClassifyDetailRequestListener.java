/*
 * Turns server replies for the classify detail screen into handler messages. A goods-list reply
 * maps ERRORCODE 0000 to what 273 and 0001 to 0003 to 274. An add-to-cart reply maps 0000 to 275
 * and 0001 to 0003 to 276. Each message carries the whole result map as obj, is kept in the
 * activity's shared message field and is posted to its handler.
 */
package com.xr.snatch.home;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/** 服务器请求回调函数
 */
class ClassifyDetailRequestListener implements ServerDao.RequestListener {
    final ClassifyDetailActivity activity;

    ClassifyDetailRequestListener(ClassifyDetailActivity act){
        this.activity = act;
    }

    @Override
    public void requestListener(Map resultMap) {
        // A reply without JUDGEMETHOD throws here, because equals is called on the map value.
        if(resultMap.get("JUDGEMETHOD").equals("SNATCHTREATURE-GOODSLIST")){
            activity.message = new Message();

            if(resultMap.get("ERRORCODE").equals("0000")) {
                activity.message.what = 273;
            } else if (resultMap.get("ERRORCODE").equals("0001")) {
                activity.message.what = 274;
            } else if (resultMap.get("ERRORCODE").equals("0002")) {
                activity.message.what = 274;
            } else if (resultMap.get("ERRORCODE").equals("0003")) {
                activity.message.what = 274;
            }

            // Any other ERRORCODE leaves what at 0, but the message is still sent.
            activity.message.obj = resultMap;
            activity.handler.sendMessage(activity.message);
        }

        if(resultMap.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
            activity.message = new Message();

            if(resultMap.get("ERRORCODE").equals("0000")) {
                activity.message.what = 275;
            } else if (resultMap.get("ERRORCODE").equals("0001")) {
                activity.message.what = 276;
            } else if (resultMap.get("ERRORCODE").equals("0002")) {
                activity.message.what = 276;
            } else if (resultMap.get("ERRORCODE").equals("0003")) {
                activity.message.what = 276;
            }

            activity.message.obj = resultMap;
            activity.handler.sendMessage(activity.message);
        }
    }
}
