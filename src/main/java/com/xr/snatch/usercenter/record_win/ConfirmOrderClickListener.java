/*
 * Click handler that shows a progress dialog, then sends an order-state update setting the
 * activity's current order to state 4, with the reply going to the activity's shared response
 * listener.
 */
package com.xr.snatch.usercenter.record_win;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class ConfirmOrderClickListener implements View.OnClickListener {

	final WinDetailActivity activity;
	
	ConfirmOrderClickListener(WinDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadingDialog.showProgress("正在提交...");
		Map<String,String> request = new HashMap<String,String>();
		request.put("JUDGEMETHOD", "SNATCHTREATURE-UPDATESTATE");
		request.put("m_name", activity.userId);
		request.put("m_session", activity.session);
		request.put("m_orderno", activity.orderNo);
		// The address-selection click sends state 2 through this same method, so the two differ
		// only in state and address id.
		request.put("m_orderstate", "4");
		activity.serverDao.ServerRequestCallback(request, activity.listener);
	}

}
