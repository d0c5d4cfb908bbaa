/*
 * Opens DetailGoodsActivity for a tapped row of the SpecialSell list. It passes the goods id from
 * the row's view holder, along with the fixed SF and GT extras.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class SpecialSellItemClickListener implements AdapterView.OnItemClickListener{

    final SpecialSellActivity activity;

    SpecialSellItemClickListener(SpecialSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's tag must be a SpecialSellActivity.ViewHolder or the cast throws. The id
        // comes from the tag, so position is not used.
        SpecialSellActivity.ViewHolder vh = (SpecialSellActivity.ViewHolder)view.getTag();
        Intent intent = new Intent(activity.context, DetailGoodsActivity.class);
        intent.putExtra("ID", vh.goodsId);
        intent.putExtra("SF", "AA");
        intent.putExtra("GT", "1");
        activity.startActivity(intent);
    }
}
