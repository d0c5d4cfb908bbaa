/*
 * Opens ClassifyDetailActivity for one category row, passing the category id and name from the
 * activity's classify list at the position fixed when the listener was built.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;

import java.util.Map;

/** 分类条目点击，打开分类详情
 */
class ClassifyItemClickListener implements View.OnClickListener {
    final ClassifyActivity.ClassifyAdapter holder;
    private final int position;

    ClassifyItemClickListener(ClassifyActivity.ClassifyAdapter adapter, int pos){
        this.holder = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The intent is stored in the activity's shared field and replaces any earlier one;
        // toString throws if either map entry is missing.
        holder.activity.intent = new Intent(holder.activity.context, ClassifyDetailActivity.class);
        holder.activity.intent.putExtra("CID", ((Map) holder.activity.classifyList.get(position)).get("m_classifyid").toString());
        holder.activity.intent.putExtra("TNAME", ((Map) holder.activity.classifyList.get(position)).get("m_classifyname").toString());

        // 转到下一Activity
        holder.activity.context.startActivity(holder.activity.intent);
    }
}
