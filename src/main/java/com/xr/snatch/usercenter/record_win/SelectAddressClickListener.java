/*
 * Click handler for one entry of an address dialog. It shows progress, sends an order-state update
 * setting the current order to state 2 with this entry's address id, and then cancels the dialog.
 * The reply goes to the activity's shared response listener.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class SelectAddressClickListener implements View.OnClickListener {

	final WinDetailActivity activity;
	private final AlertDialog dialog;
	/**
	 * Fixed at construction, so each address entry needs its own listener instance.
	 */
	private final String addressId;
	
	SelectAddressClickListener(WinDetailActivity activity, String addressId, AlertDialog dialog){
		this.activity = activity;
		this.addressId = addressId;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		//修改地址
		activity.loadingDialog.showProgress("正在提交...");
		Map<String,String> request = new HashMap<String,String>();
		request.put("JUDGEMETHOD", "SNATCHTREATURE-UPDATESTATE");
		request.put("m_name", activity.userId);
		request.put("m_session", activity.session);
		request.put("m_orderno", activity.orderNo);
		request.put("m_orderstate", "2");
		request.put("m_addressid", addressId);
		activity.serverDao.ServerRequestCallback(request, activity.listener);
		// The dialog is closed once the request call returns, without waiting for the result.
		this.dialog.cancel();
	}

}
