/*
 * Builds and shows a dialog listing the numbers a record holds, titled with the record's title and
 * marking its lucky number when one exists.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.view.View;

import com.xr.snatch.bean.RecordBean;
import com.xr.snatch.widget.RecordListDialog.RecordListBuilder;

import java.util.List;

/**
 * 查看中奖码点击
 *
 */
class AllRecordLuckyClickListener implements View.OnClickListener {
    private final RecordBean bean;
    final AllRecordFragment.RecordAdapter holder;

    AllRecordLuckyClickListener(AllRecordFragment.RecordAdapter holder, RecordBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        List<String> data = bean.getmRobTreasureNos();
        String title =bean.getmTitle();
        RecordListBuilder builder = new RecordListBuilder(holder.fragment.context);
        builder.setTitle(title);
        //判断是否被抢中，抢中有号码表示
        if(bean.getLuckyNo()!=null){
            builder.setSelectedItem(bean.getLuckyNo());
        }
        builder.setItems(data);
        // The sure button cancels the dialog through the fragment's loadingDialog field, so the
        // dialog is stored there before show() is called; a later tap replaces the stored
        // reference.
        builder.setSureListener(new AllRecordDialogCancelListener(AllRecordLuckyClickListener.this));
        holder.fragment.loadingDialog = builder.create();
        holder.fragment.loadingDialog.show();
    }

}
