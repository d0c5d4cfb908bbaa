/*
 * Handles a tap on a cell in the classify detail grid by reading the goods id and period from the
 * cell's tag holder, then starts RobDetailActivity with them plus the fixed FLAG and DFLAG extras.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.mall.RobDetailActivity;

/** GirdView Item Click
 */
class ClassifyDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ClassifyDetailActivity activity;

    ClassifyDetailItemClickListener(ClassifyDetailActivity act){
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The view's tag must be a ClassifyDetailActivity.ViewHolder or this cast throws; a null
        // tag makes the holder reads below throw instead.
        ClassifyDetailActivity.ViewHolder holder = (ClassifyDetailActivity.ViewHolder) view.getTag();

        Intent intent = new Intent();
        intent.putExtra("FLAG", "a");
        intent.putExtra("GID", holder.goodsId);
        intent.putExtra("GPOID", holder.period);
        intent.putExtra("DFLAG", "1");
        intent.setClass(activity.context, RobDetailActivity.class);

        // 转到下一Activity
        activity.startActivity(intent);

    }
}
