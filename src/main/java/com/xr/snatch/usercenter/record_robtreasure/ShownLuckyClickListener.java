/*
 * Shows a dialog of a record's numbers for the shown list, titled with the record title and with
 * the lucky number selected when the record has one.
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
class ShownLuckyClickListener implements View.OnClickListener {
    final ShownFragment.ShownAdapter holder;
    private final RecordBean bean;

    ShownLuckyClickListener(ShownFragment.ShownAdapter holder, RecordBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        List<String> data = bean.getmRobTreasureNos();
        String title =bean.getmTitle();
        RecordListBuilder builder = new RecordListBuilder(holder.fragment.context);
        builder.setTitle(title);
        builder.setItems(data);
        // A null lucky number leaves the builder's selection unset.
        if(bean.getLuckyNo()!=null){
            builder.setSelectedItem(bean.getLuckyNo());
        }
        // The sure listener cancels fragment.loader, so the built dialog is assigned there before
        // it is shown.
        builder.setSureListener(new ShownDialogCancelListener(ShownLuckyClickListener.this));
        holder.fragment.loader = builder.create();
        holder.fragment.loader.show();
    }

}
