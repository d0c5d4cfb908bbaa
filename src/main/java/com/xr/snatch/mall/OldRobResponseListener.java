/*
 * Turns server responses for OldRobDetailActivity into messages for the activity's handler. It
 * picks the message code from the JUDGEMETHOD and ERRORCODE entries of the response map and always
 * attaches the whole map as msg.obj. Null responses, responses without JUDGEMETHOD and unknown
 * methods are dropped silently.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class OldRobResponseListener implements ServerDao.RequestListener {

  final OldRobDetailActivity activity;

  OldRobResponseListener(OldRobDetailActivity oldRobDetailActivity) {
    this.activity = oldRobDetailActivity;
  }

  @Override
  public void requestListener(Map requestObject) {
    if (requestObject != null) {
      if (requestObject.get("JUDGEMETHOD") != null) {

        // For this method, "0000" sends code 273 and any other error code sends 274.
        if (requestObject.get("JUDGEMETHOD").equals(
            "KYJFNNKJTRHDBTYHFBDFJRYFH")) {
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
          // "0000" gives 275. "0001", "0002" and "0003" all give 276. Any other code leaves what
          // at its default 0, and the message is still sent.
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
        }
      }
    }

  }

}
