/*
 * Click handler that cancels the dialog it was given and then starts the add-address screen from
 * the win detail activity.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.AddAddressActivity;

class AddAddressClickListener implements View.OnClickListener {

	final WinDetailActivity activity;
	/**
	 * Only used so the click can cancel it; this listener neither creates nor shows it.
	 */
	private final AlertDialog dialog;
	
	AddAddressClickListener(WinDetailActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		//关闭当前对话框
		dialog.cancel();
		//跳转到添加收货地址页
		activity.startActivity(new Intent(activity, AddAddressActivity.class));
	}

}
