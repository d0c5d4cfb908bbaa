/*
 * Dismisses the submit-comment dialog without sending. GoodsEvaluateSubmitListener dismisses the
 * same submitDialog after it starts the request.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * 提交评论对话框取消键点击事件监听
 * */
class GoodsEvaluateCloseListener implements DialogInterface.OnClickListener {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateCloseListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitDialog.dismiss();
	}

}
