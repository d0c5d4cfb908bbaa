/*
 * Opens a confirmation dialog for cancelling the return on one row of the drawback list. The row's
 * data map is handed to CancelRefundConfirmListener. The dialog is stored in the activity's
 * confirmDialog field, and both button listeners reach it there to dismiss it.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.view.View;

import com.xr.snatch.widget.NormalDialog;

import java.util.Map;

/**
 * 取消退货按钮点击监听
 * */
class CancelRefundClickListener implements View.OnClickListener {
    final MyOrderDrawbackActivity.DrawbackAdapter listener;
    private final Map<String, String> data;

    CancelRefundClickListener(MyOrderDrawbackActivity.DrawbackAdapter listener, Map<String, String> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        NormalDialog.NormalDialogBuilder build = new NormalDialog.NormalDialogBuilder(listener.activity);
        build.setTitle("提示");
        build.setMessage("亲，取消退货后将不能再次申请退货，你确定要取消退货吗？");
        build.setPositiveButton("确定", new CancelRefundConfirmListener(this, data));
        build.setNegativeButton("取消", new CancelRefundDismissListener(this));
        // Each click builds a new dialog and overwrites the field, so only the latest dialog can
        // be reached through it.
        listener.activity.confirmDialog = build.create();
        listener.activity.confirmDialog.show();
    }
}
