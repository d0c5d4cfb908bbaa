/*
 * Toggles one goods item's checked state. It then sets the owning shop's state from whether every
 * item in the adapter's goodsList is now checked. After that it redraws through the shop adapter
 * and recomputes the total.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;

class GoodsCheckClickListener implements View.OnClickListener {
    private final NMGoodsBean goods;
    final NMShoppingCartFragment2.GoodsAdapter holder;

    GoodsCheckClickListener(NMShoppingCartFragment2.GoodsAdapter holder1, NMGoodsBean goods1) {
        holder = holder1;
        goods = goods1;
    }

    @Override
    public void onClick(View view) {
        boolean isCheck = !goods.isChecked();
        goods.setChecked(isCheck);
        int checkedGoodsNum = 0;
        for (int i = 0; i < holder.goodsList.size(); i++) {
            if (holder.goodsList.get(i)
                .isChecked()) {
                checkedGoodsNum++;
            }
        }
        // Example: with 3 items and 2 now checked, 2 != 3 so the shop is unchecked; checking the
        // third gives 3 == 3 and checks the shop. allCheckBox is not recomputed here.
        if (checkedGoodsNum == holder.goodsList.size()) {
            holder.shop.setChecked(true);
        } else {
            holder.shop.setChecked(false);
        }
        holder.fragment.shopAdapter.notifyDataSetChanged();
        holder.fragment.updateTotalPrice();
    }
}
