/*
 * Turns a server response map into a Message for the activity's ClassifyDetailHandler. The code
 * depends on the request method echoed back in JUDGEMETHOD and on whether ERRORCODE equals "0000".
 */
package com.xr.snatch.home;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class ClassifyDetailRequestListener2 implements ServerDao.RequestListener{
    final ClassifyDetailActivity2 activity;

    ClassifyDetailRequestListener2(ClassifyDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map data) {
        Log.i("INFO", data.toString());
        Message msg = new Message();
        // Search replies map to 1001 or 1002 and add-to-cart replies map to 275 or 276. The
        // response map travels as the message object.
        if("SNATCHTREATURE-SEARCHCONTENT".equals(data.get("JUDGEMETHOD"))){
            if(data.get("ERRORCODE").equals("0000")){
                msg.what=1001;
            }else {
                msg.what=1002;
            }
        }
        if(data.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")){
            if(data.get("ERRORCODE").equals("0000")){
                msg.what=275;
            }else {
                msg.what=276;
            }
        }
        msg.obj=data;
        activity.classifyDetailHandler.sendMessage(msg);
    }
}
