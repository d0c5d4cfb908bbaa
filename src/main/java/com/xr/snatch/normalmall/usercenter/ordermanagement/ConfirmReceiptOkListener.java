/*
 * Sends the confirm-receipt request: TUIHUOPAGE-ADDBUTTON with state 5 and the row's m_listid,
 * using the activity's userId and session. Replies reach the activity handler as 19 or 20.
 * OrderDrawbackHandler toasts the description for both and reloads the list on 19.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

import com.xr.snatch.server.ServerDaoRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收款按钮点击事件监听
 * */
class ConfirmReceiptOkListener implements android.content.DialogInterface.OnClickListener {
	final ConfirmReceiptClickListener listener;
	private final Map<String, String> data;

	ConfirmReceiptOkListener(ConfirmReceiptClickListener listener, Map<String, String> data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("JUDGEMETHOD", "TUIHUOPAGE-ADDBUTTON");
		params.put("m_name", listener.listener.activity.userId);
		params.put("m_session", listener.listener.activity.session);
		params.put("m_listid", data.get("m_listid"));
		params.put("m_state", "5");
		listener.listener.activity.serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(
				listener.listener.activity.handler, 19, 20));
        // The dialog is cancelled only after the request is handed to serverDao, while the
        // cancel-refund path dismisses its dialog first.
        listener.listener.activity.loadingDialog.cancel();
	}

}
