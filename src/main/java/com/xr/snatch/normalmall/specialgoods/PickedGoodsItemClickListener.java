/*
 * Opens DetailGoodsActivity for a tapped picked-goods row. The id is read from the ViewHolder
 * stored in the row's tag, not looked up by position.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class PickedGoodsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PickedGoodsActivity activity;

    PickedGoodsItemClickListener(PickedGoodsActivity paramPickedGoodsActivity) {
        this.activity = paramPickedGoodsActivity;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        PickedGoodsActivity.ViewHolder localViewHolder = (PickedGoodsActivity.ViewHolder) paramView.getTag();
        Intent localIntent = new Intent(activity.context, DetailGoodsActivity.class);
        localIntent.putExtra("ID", localViewHolder.goodsId);
        // Sends the same SF "AA" and GT "1" as the new-goods listener; the tour listener uses "FF"
        // and "2".
        localIntent.putExtra("SF", "AA");
        localIntent.putExtra("GT", "1");
        this.activity.startActivity(localIntent);
    }
}
