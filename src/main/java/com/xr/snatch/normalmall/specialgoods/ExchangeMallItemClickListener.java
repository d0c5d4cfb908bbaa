/*
 * Opens the goods detail screen for a tapped row of the exchange mall list. It passes the goods id
 * from the row's view holder, along with the fixed SF and GT extras.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExchangeMallItemClickListener implements AdapterView.OnItemClickListener{

    final ExchangeMallActivity activity;

    ExchangeMallItemClickListener(ExchangeMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
            // The row view's tag must be a GoodsViewHolder or the cast throws. The id comes from
            // the tag, so position and id are not used.
            ExchangeMallActivity.GoodsViewHolder vh = (ExchangeMallActivity.GoodsViewHolder) view.getTag();
            Intent intent = new Intent(activity.context, ExchangeDetailGoodsActivity.class);
            intent.putExtra("ID", vh.goodsId);
            intent.putExtra("SF", "AA");
            intent.putExtra("GT", "1");
            activity.startActivity(intent);
    }
}
