/*
 * Opens DetailGoodsActivity for one cart item when its view is clicked, passing the goods id under
 * "ID" and "GT" as "1".
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class GoodsDetailClickListener implements View.OnClickListener {
    private final NMGoodsBean goods;
    final NMShoppingCartFragment2.GoodsAdapter holder;

    GoodsDetailClickListener(NMShoppingCartFragment2.GoodsAdapter holder1, NMGoodsBean goods1) {
        holder = holder1;
        goods = goods1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.fragment.getActivity(), DetailGoodsActivity.class);
        intent.putExtra("ID", goods.getId());
        intent.putExtra("GT", "1");
        // Both the Intent's context and startActivity come from the fragment, so it must be
        // attached to an activity when the click happens.
        holder.fragment.startActivity(intent);
    }
}
