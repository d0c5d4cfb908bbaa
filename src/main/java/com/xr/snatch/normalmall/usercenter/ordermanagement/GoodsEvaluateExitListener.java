/*
 * Dismisses the leave dialog and then finishes the evaluation activity without submitting the
 * typed comments and ratings.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * 退出对话框退出监听
 * */
class GoodsEvaluateExitListener implements DialogInterface.OnClickListener {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateExitListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.leaveDialog.dismiss();
		activity.finish();
	}
}
