/*
 * Routes server responses for RobDetailActivity to its handler as messages. The code is chosen
 * from JUDGEMETHOD and ERRORCODE, and the full response map is attached as msg.obj for the handler
 * to read. Goods detail, add-to-cart, share info, join records and two exchange requests are
 * recognised. A null map, a missing JUDGEMETHOD or an unknown method sends nothing.
 */
package com.xr.snatch.mall;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class RobResponseListener implements ServerDao.RequestListener {

  final RobDetailActivity activity;

  RobResponseListener(RobDetailActivity robDetailActivity) {
    this.activity = robDetailActivity;
  }

  @Override
  public void requestListener(Map requestObject) {

    
    if (requestObject != null) {
      if (requestObject.get("JUDGEMETHOD") != null) {

        // Two method names share one branch: "0000" gives 273, any other code gives 274, and the
        // response is logged first.
        if (requestObject.get("JUDGEMETHOD").equals(
            "KYJFNNKJTRHDBTYHFBDFJRYFH")
            || requestObject.get("JUDGEMETHOD").equals(
                "SNATCHTREATURE-GOODSDETAIL")) {
          Log.i("INFO",
              "GOODSDETAIL: " + requestObject.toString());
          if (requestObject.get("ERRORCODE").equals("0000")) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 273;
            msg.obj = requestObject;
            activity.handler.sendMessage(msg);
          } else {
            Message msg = activity.handler.obtainMessage();
            msg.what = 274;
            msg.obj = requestObject;
            activity.handler.sendMessage(msg);
          }
        } else if (requestObject.get("JUDGEMETHOD").equals(
            "SNATCHTREATURE-ADDCART")) {
          Message msg = new Message();
          // "0001" through "0003" all give 276; a code outside "0000" to "0003" leaves what at 0,
          // and the message is still sent.
          if (requestObject.get("ERRORCODE").equals("0000")) {
            msg.what = 275;
          } else if (requestObject.get("ERRORCODE").equals("0001")) {
            msg.what = 276;
          } else if (requestObject.get("ERRORCODE").equals("0002")) {
            msg.what = 276;
          } else if (requestObject.get("ERRORCODE").equals("0003")) {
            msg.what = 276;
          }
          msg.obj = requestObject;
          activity.handler.sendMessage(msg);
        } else if (requestObject.get("JUDGEMETHOD").equals("SHAREURL-INFO")) {
          Message msg = new Message();
          // Share info: "0000" gives 279, anything else gives 280.
          if (requestObject.get("ERRORCODE").equals("0000")) {
            msg.what = 279;

          } else {
            msg.what = 280;
          }
          msg.obj = requestObject;
          activity.handler.sendMessage(msg);
        } else if (requestObject.get("JUDGEMETHOD").equals(
            "SNATCHTREATURE-JOINJIRECORD")) {

          Message msg = new Message();
          // Join records: "0000" gives 1001, anything else gives 1.
          if (requestObject.get("ERRORCODE").equals("0000")) {
            msg.what = 1001;
          } else {
            msg.what = 1;
          }
          msg.obj = requestObject;
          activity.handler.sendMessage(msg);

        } else if (requestObject.get("JUDGEMETHOD").equals(
            "USERDUIHUANSCORE")) {
          Log.i("INFO", "___responseMap: " + requestObject.toString());
          Message msg = new Message();
          // This method is logged, then "0000" gives 1002 and any other code gives 2.
          if (requestObject.get("ERRORCODE").equals("0000")) {
            msg.what = 1002;
          } else {
            msg.what = 2;
          }
          msg.obj = requestObject;
          activity.handler.sendMessage(msg);

        }else if (requestObject.get("JUDGEMETHOD").equals(
            "USERDUIHUANREVORED")) {

          Message msg = new Message();
          // "0000" gives 1003; failures reuse code 1, the same code as a join-record failure, so
          // the handler cannot tell those two apart by what alone.
          if (requestObject.get("ERRORCODE").equals("0000")) {
            msg.what = 1003;
          } else {
            msg.what = 1;
          }
          msg.obj = requestObject;
          activity.handler.sendMessage(msg);
        }
      }
    }

  }

}
