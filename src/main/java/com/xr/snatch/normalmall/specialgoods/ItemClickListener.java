/*
 * Opens DetailGoodsActivity for a tapped goods row, taking the goods id from the ViewHolder tagged
 * on the row view rather than from the position, and passes fixed SF and GT extras with it.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final HomeErShouActivity activity;

    ItemClickListener(HomeErShouActivity ac) {
        activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // Each row view must carry a ViewHolder tag, or the cast or the goodsId read fails.
        HomeErShouActivity.ViewHolder temp = (HomeErShouActivity.ViewHolder) view.getTag();
        Intent intent = new Intent(HomeErShouActivity.mContext, DetailGoodsActivity.class);
        intent.putExtra("ID", temp.goodsId);
        intent.putExtra("SF", "EE");
        intent.putExtra("GT", "1");
        activity.startActivity(intent);
    }
}
