/*
 * Opens RobDetailActivity for one share-order entry. The goods id and period come from the entry's
 * data map captured at construction, so each row needs its own listener instance.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.mall.RobDetailActivity;

import java.util.Map;

class ShareOrderItemClickListener implements View.OnClickListener {
    final ShareOrderActivity.MyListAdapter adapter;
    private final Map data;

    ShareOrderItemClickListener(ShareOrderActivity.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, RobDetailActivity.class);
        intent.putExtra("GID", (String) data.get("m_gid"));
        intent.putExtra("GPOID",
                (String) data.get("m_period"));
        intent.putExtra("DFLAG", "1");
        intent.putExtra("int", 1);
        adapter.activity.startActivity(intent);
    }
}
