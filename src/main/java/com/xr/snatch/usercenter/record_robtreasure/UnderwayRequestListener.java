/*
 * Converts the server response map into a Message for the underway fragment's handler, with what
 * chosen from ERRORCODE and the map attached as obj.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class UnderwayRequestListener implements ServerDao.RequestListener{
    final UnderwayFragment fragment;

    UnderwayRequestListener(UnderwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map requestMap) {
        fragment.message = new Message();
        // "0000" maps to 0x111 and "0001" through "0003" map to 0x112; other codes leave what at
        // 0.
        if(requestMap.get("ERRORCODE").equals("0000")){
            fragment.message.what = 0x111;
        }else if(requestMap.get("ERRORCODE").equals("0001")){
            fragment.message.what = 0x112;
        }else if(requestMap.get("ERRORCODE").equals("0002")){
            fragment.message.what = 0x112;
        }else if(requestMap.get("ERRORCODE").equals("0003")){
            fragment.message.what = 0x112;
        }
        fragment.message.obj = requestMap;
        fragment.handler.sendMessage(fragment.message);
    }
}
