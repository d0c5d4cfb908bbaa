/*
 * Lowers one cart item's quantity by one on its bean and asks the fragment to update that cart
 * entry through updateCartNum.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;

class GoodsMinusClickListener implements View.OnClickListener {
    private final NMGoodsBean goods;
    final NMShoppingCartFragment2.GoodsAdapter holder;

    GoodsMinusClickListener(NMShoppingCartFragment2.GoodsAdapter holder1, NMGoodsBean goods1) {
        holder = holder1;
        goods = goods1;
    }

    @Override
    public void onClick(View arg0) {
        int goodsNum = goods.getGnum();
        // The count never drops below 1: at 1 a click does nothing and sends no update, while 3
        // becomes 2.
        if (goodsNum > 1) {
            goodsNum--;
            goods.setGnum(goodsNum);
            holder.fragment.updateCartNum(goods.getCartid(), goodsNum);
        }
    }
}
