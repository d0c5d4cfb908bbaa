/*
 * Opens DetailGoodsActivity for the tapped grid item, passing the goods id from the row's view
 * holder plus fixed SF and GT extras.
 */
package com.xr.snatch.normalmall.banner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final BannerDetailActivity owner;

    GoodsItemClickListener(BannerDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder is the tag set in GoodsAdapter.getView, so goodsId is the one last bound to
        // this row.
        BannerDetailActivity.GoodsViewHolder holder = (BannerDetailActivity.GoodsViewHolder) view.getTag();
        // Builds the Intent with the static activity context, while the start call goes through
        // owner.
        Intent intent = new Intent(BannerDetailActivity.mContext, DetailGoodsActivity.class);
        intent.putExtra("ID", holder.goodsId);
        intent.putExtra("SF", "DD");
        intent.putExtra("GT", "1");
        owner.startActivity(intent);
    }
}
