/*
 * Converts a search-screen server response into a handler message, with the response map attached.
 * A successful hot-search reply becomes 1001, a successful search-content reply becomes 1003, and
 * a failure of either becomes 1002.
 */
package com.xr.snatch.home;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class SearchRequestListener implements ServerDao.RequestListener {
    final SearchActivity activity;

    SearchRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map data) {
        Log.i("INFO", data.toString());
        Message msg = new Message();
        if(data.get("JUDGEMETHOD").equals("SNATCHTREATURE-HOTSEARCH")){
            if(data.get("ERRORCODE").equals("0000")){
                msg.what=1001;
            }else {
                msg.what=1002;
            }
        }
        // The two checks are independent, so a reply matching neither method keeps the default
        // code 0.
        if(data.get("JUDGEMETHOD").equals("SNATCHTREATURE-SEARCHCONTENT")){
            if(data.get("ERRORCODE").equals("0000")){
                msg.what=1003;
            }else {
                msg.what=1002;
            }
        }

        msg.obj=data;
        activity.handler.sendMessage(msg);
    }
}
