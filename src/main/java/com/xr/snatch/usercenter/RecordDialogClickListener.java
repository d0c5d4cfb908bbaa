/*
 * Opens a RecordListDialog for one RecordBean with the record's title and numbers list, and a
 * confirm button that cancels the dialog.
 */
package com.xr.snatch.usercenter;

import android.view.View;

import com.xr.snatch.bean.RecordBean;
import com.xr.snatch.widget.RecordListDialog;

import java.util.List;

class RecordDialogClickListener implements View.OnClickListener {
    final OtherUserActivity.RecordAdapter adapter;
    private final RecordBean record;

    RecordDialogClickListener(OtherUserActivity.RecordAdapter adapter, RecordBean record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        List<String> list = record.getmRobTreasureNos();
        String title = record.getmTitle();
        RecordListDialog.RecordListBuilder recordBuilder = new RecordListDialog.RecordListBuilder(
                adapter.activity.context);
        recordBuilder.setTitle(title);
        // The lucky number is preselected only when getLuckyNo is not null.
        if (record.getLuckyNo() != null) {
            recordBuilder.setSelectedItem(record.getLuckyNo());
        }
        recordBuilder.setItems(list);
        // 设置确认按钮
        recordBuilder.setSureListener(new RecordDialogCancelListener(this));
        // Each click stores a new dialog in the field that RecordDialogCancelListener cancels,
        // replacing the previous reference.
        adapter.activity.recordListDialog = recordBuilder.create();
        adapter.activity.recordListDialog.show();
    }
}
