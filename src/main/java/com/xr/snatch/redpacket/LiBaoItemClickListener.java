/*
 * Per-row click handler that keeps the LiBaoBean given at construction and, on click, passes that
 * bean's id to claimLiBao on the adapter's LiBaoActivity.
 */
package com.xr.snatch.redpacket;

import android.view.View;

import com.xr.snatch.bean.LiBaoBean;

class LiBaoItemClickListener implements View.OnClickListener {
    private final LiBaoBean bean;
    final LiBaoActivity.LiBaoAdapter holder;

    LiBaoItemClickListener(LiBaoActivity.LiBaoAdapter holder, LiBaoBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        holder.activity.claimLiBao(bean.id);
    }
}
