/*
 * Turns a server reply map into a Message for AllRecordFragment's handler. An ERRORCODE of "0000"
 * becomes what 273 (0x111). The codes "0001", "0002" and "0003" become 274 (0x112). The whole map
 * is attached as obj.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/**
 * 绑定服务器请求结果监听器
 */
class RecordRequestListener implements ServerDao.RequestListener {
    final AllRecordFragment fragment;

    RecordRequestListener(final AllRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map obj) {
        fragment.message = new Message();
        // Any other ERRORCODE matches no branch, so the message is still sent with what left at
        // its default of 0.
        if (obj.get("ERRORCODE").equals("0000")) {// 执行成功
            fragment.message.what = 273;
        } else if (obj.get("ERRORCODE").equals("0001")) {
            fragment.message.what = 274;
        } else if (obj.get("ERRORCODE").equals("0002")) {
            fragment.message.what = 274;
        } else if (obj.get("ERRORCODE").equals("0003")) {
            fragment.message.what = 274;
        }
        fragment.message.obj = obj;
        fragment.handler.sendMessage(fragment.message);
    }

}
