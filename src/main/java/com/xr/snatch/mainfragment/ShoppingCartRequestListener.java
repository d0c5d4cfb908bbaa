/*
 * Dispatches shopping cart server replies to the fragment's handler, choosing a what code from
 * JUDGEMETHOD and ERRORCODE. Each of three methods (cart list, delete and quantity change) has a
 * success code for "0000" and a failure code for "0001" to "0003". The reply map goes along as
 * obj, and the message is kept in the fragment's pendingMessage field.
 */
package com.xr.snatch.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

// 处理服务器返回数据
class ShoppingCartRequestListener implements ServerDao.RequestListener {

    final ShoppingCartFragment fragment;

    ShoppingCartRequestListener(ShoppingCartFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        // A reply with ERRORCODE must also carry JUDGEMETHOD; a reply with any other method sends
        // no message.
        if (map != null && map.get("ERRORCODE") != null) {
            if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-CARTLIST")) {
                // A new Message is made for each reply, since a Message that has been sent belongs
                // to the queue and must not be reused.
                fragment.pendingMessage = new Message();
                // Cart list: 273 on success, 274 on failure.
                if (map.get("ERRORCODE").equals("0000")) {
                    fragment.pendingMessage.what = 273;
                } else if (map.get("ERRORCODE").equals("0001")) {
                    fragment.pendingMessage.what = 274;
                } else if (map.get("ERRORCODE").equals("0002")) {
                    fragment.pendingMessage.what = 274;
                } else if (map.get("ERRORCODE").equals("0003")) {
                    fragment.pendingMessage.what = 274;
                }
                // Any error code outside "0000" to "0003" leaves what at 0, and the message is
                // still sent.
                fragment.pendingMessage.obj = map;
                // 发送消息
                fragment.handler.sendMessage(fragment.pendingMessage);
            } else if (map.get("JUDGEMETHOD").equals("SNATCHREASURED-DELETECART")) {
                fragment.pendingMessage = new Message();
                // Delete: 275 on success, 276 on failure.
                if (map.get("ERRORCODE").equals("0000")) {
                    fragment.pendingMessage.what = 275;
                } else if (map.get("ERRORCODE").equals("0001")) {
                    fragment.pendingMessage.what = 276;
                } else if (map.get("ERRORCODE").equals("0002")) {
                    fragment.pendingMessage.what = 276;
                } else if (map.get("ERRORCODE").equals("0003")) {
                    fragment.pendingMessage.what = 276;
                }
                fragment.pendingMessage.obj = map;
                fragment.handler.sendMessage(fragment.pendingMessage);
            } else if (map.get("JUDGEMETHOD").equals(
                    "SNATCHTREASUREMODIFY-CARTNUM")) {
                fragment.pendingMessage = new Message();
                // Quantity change: 277 on success, 278 on failure.
                if (map.get("ERRORCODE").equals("0000")) {
                    fragment.pendingMessage.what = 277;
                } else if (map.get("ERRORCODE").equals("0001")) {
                    fragment.pendingMessage.what = 278;
                } else if (map.get("ERRORCODE").equals("0002")) {
                    fragment.pendingMessage.what = 278;
                } else if (map.get("ERRORCODE").equals("0003")) {
                    fragment.pendingMessage.what = 278;
                }
                fragment.pendingMessage.obj = map;
                fragment.handler.sendMessage(fragment.pendingMessage);
            }
        }
    }
}
