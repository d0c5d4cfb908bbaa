/*
 * Sends the return-cancel request once the user confirms. It first dismisses the shared
 * confirmDialog, then posts TUIHUOPAGE-ADDBUTTON with state 8 and the row's m_listid, reaching the
 * activity through the adapter held by CancelRefundClickListener. Replies go to the activity
 * handler as 21 or 22. OrderDrawbackHandler shows the description for both and reloads the list on
 * 21.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

import com.xr.snatch.server.ServerDaoRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消退货确认
 * */
class CancelRefundConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CancelRefundClickListener listener;
    private final Map<String, String> data;

    CancelRefundConfirmListener(CancelRefundClickListener listener, Map<String, String> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.listener.activity.confirmDialog.dismiss();
        Map<String, String> params = new HashMap<String, String>();
        params.put("JUDGEMETHOD", "TUIHUOPAGE-ADDBUTTON");
        params.put("m_name", listener.listener.activity.userId);
        params.put("m_session", listener.listener.activity.session);
        params.put("m_state", "8");
        params.put("m_listid", data.get("m_listid"));
        listener.listener.activity.serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(
                listener.listener.activity.handler, 21, 22));
    }

}
