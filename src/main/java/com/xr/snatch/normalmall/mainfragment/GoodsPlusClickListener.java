/*
 * Raises one cart item's quantity by one, stores it on the bean first, then passes the cart id and
 * the new count to the fragment's updateCartNum.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;

class GoodsPlusClickListener implements View.OnClickListener {
    private final NMGoodsBean goods;
    final NMShoppingCartFragment2.GoodsAdapter holder;

    GoodsPlusClickListener(NMShoppingCartFragment2.GoodsAdapter holder1, NMGoodsBean goods1) {
        holder = holder1;
        goods = goods1;
    }

    @Override
    public void onClick(View arg0) {
        // Example: a count of 2 becomes 3 both on the bean and in the updateCartNum call.
        int goodsNum = goods.getGnum() + 1;
        goods.setGnum(goodsNum);

        holder.fragment.updateCartNum(goods.getCartid(), goodsNum);
    }
}
