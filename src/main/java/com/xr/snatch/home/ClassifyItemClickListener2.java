/*
 * Opens RobDetailActivity for a tapped goods row and passes fixed FLAG and DFLAG extras. The goods
 * id and period come from the ViewHolder2 stored as the row view's tag, not from the position, so
 * every row must carry that tag.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.mall.RobDetailActivity;

class ClassifyItemClickListener2 implements AdapterView.OnItemClickListener {
    final ClassifyDetailActivity2 activity;

    ClassifyItemClickListener2(ClassifyDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassifyDetailActivity2.ViewHolder2 holder = (ClassifyDetailActivity2.ViewHolder2) view.getTag();
        Intent intent = new Intent();
        intent.putExtra("FLAG", "a");
        intent.putExtra("GID", holder.goodsId);
        intent.putExtra("GPOID", holder.period);
        intent.putExtra("DFLAG","1");
        intent.setClass(activity.context, RobDetailActivity.class);
        activity.startActivity(intent);
    }
}
