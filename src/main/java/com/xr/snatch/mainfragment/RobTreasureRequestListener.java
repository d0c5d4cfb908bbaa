/*
 * Sorts server replies for the treasure home screen into handler messages, choosing the what code
 * from ERRORCODE and JUDGEMETHOD together. Success with "0000" and failure with any other code
 * each have their own code per method. The reply map rides along as obj.
 */
package com.xr.snatch.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

//请求结果处理，按接口和成功/失败分发消息
class RobTreasureRequestListener implements ServerDao.RequestListener {

    final RobTreasureFragment fragment;

    RobTreasureRequestListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        // Replies without an ERRORCODE are dropped; a reply that passes this check must also carry
        // JUDGEMETHOD.
        if (map != null && map.get("ERRORCODE") != null) {
            Message message = new Message(); // one message per reply: the fragment sends several requests at once, answered on several threads
            if (map.get("ERRORCODE").equals("0000")) {
                // Success codes: full list 19, add to cart 277, carousel 23, switcher 33, recent
                // draws 25, and 10010 for the last method.
                if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-ALLLIST")) {
                    message.what = 19;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
                    message.what = 277;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-CAROUSEPIC")) {
                    message.what = 23;
                } else if (map.get("JUDGEMETHOD").equals("HOME-SWITCHER")) {
                    message.what = 33;
                } else if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-RECENTRUNLOTTRY")) {
                    message.what = 25;
                } else if (map.get("JUDGEMETHOD").equals("ASGSRAHASDGEANFGJYYGJNF")) {
                    message.what = 10010;
                }
            } else {
                // Failure codes pair with the success ones: 20, 278, 24, 34, 32 and 10020. An
                // unknown method leaves what at 0, and the message is still sent.
                if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-ALLLIST")) {
                    message.what = 20;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
                    message.what = 278;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-CAROUSEPIC")) {
                    message.what = 24;
                } else if (map.get("JUDGEMETHOD").equals("HOME-SWITCHER")) {
                    message.what = 34;
                } else if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-RECENTRUNLOTTRY")) {
                    message.what = 32;
                } else if (map.get("JUDGEMETHOD").equals("ASGSRAHASDGEANFGJYYGJNF")) {
                    message.what = 10020;
                }
            }
            message.obj = map;
            fragment.handler.sendMessage(message);
        }
    };
}
