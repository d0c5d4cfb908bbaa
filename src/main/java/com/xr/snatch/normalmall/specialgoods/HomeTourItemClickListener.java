/*
 * Opens DetailGoodsActivity for a tapped HomeTour row. The goods id comes from the ViewHolder
 * stored as the row's tag, not from the position.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class HomeTourItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeTourActivity activity;

    HomeTourItemClickListener(HomeTourActivity paramHomeTourActivity) {
        this.activity = paramHomeTourActivity;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        HomeTourActivity.ViewHolder localViewHolder = (HomeTourActivity.ViewHolder) paramView.getTag();
        Intent localIntent = new Intent(HomeTourActivity.mContext, DetailGoodsActivity.class);
        localIntent.putExtra("ID", localViewHolder.goodsId);
        // This screen sends SF "FF" and GT "2". The new-goods and picked-goods listeners send "AA"
        // and "1".
        localIntent.putExtra("SF", "FF");
        localIntent.putExtra("GT", "2");
        this.activity.startActivity(localIntent);
    }
}
