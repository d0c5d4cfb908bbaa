/*
 * Dismisses the leave dialog and keeps the user on the evaluation screen.
 * GoodsEvaluateExitListener dismisses the same dialog and also finishes the activity.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * 退出评论对话框内容监听（取消）
 * */
class GoodsEvaluateDismissListener implements DialogInterface.OnClickListener {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateDismissListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.leaveDialog.dismiss();
	}
}
