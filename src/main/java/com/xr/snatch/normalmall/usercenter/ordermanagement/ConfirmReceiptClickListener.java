/*
 * Builds the confirm-receipt dialog for one drawback row and keeps it in the activity's
 * loadingDialog field. Both button listeners cancel it there through this listener's adapter
 * reference.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.view.View;

import com.xr.snatch.widget.NormalDialog;

import java.util.Map;

/**
 * 确认收款按钮点击监听
 * */
class ConfirmReceiptClickListener implements View.OnClickListener {
	final MyOrderDrawbackActivity.DrawbackAdapter listener;
	private final Map<String, String> data;
	ConfirmReceiptClickListener(MyOrderDrawbackActivity.DrawbackAdapter listener, Map<String, String> data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void onClick(View arg0) {
		// 确认收款的提示对话框
		NormalDialog.NormalDialogBuilder build = new NormalDialog.NormalDialogBuilder(
                listener.activity);
		build.setTitle("确认收款");
		build.setMessage("请仔细确认是否收到商家的退款，以免造成损失。\n是否确认收款？");
		// The confirm action is on the negative button and the dismiss action is on the positive
		// one. ConfirmReceiptOkListener gets the row map so it can read m_listid.
		build.setNegativeButton("确认收款", new ConfirmReceiptOkListener(this, data));
		build.setPositiveButton("取消", new ConfirmReceiptCancelListener(this));
        listener.activity.loadingDialog = build.create();
        listener.activity.loadingDialog.show();
	}

}
