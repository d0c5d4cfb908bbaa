/*
 * Sets a cart row's quantity to the holder's lastCount and asks the fragment to recompute its
 * total.
 */
package com.xr.snatch.mainfragment;

import android.view.View;

//数量设为最大值的点击事件监听器
class ShoppingCartMaxQuantityListener implements View.OnClickListener {

    final ShoppingCartFragment.ShoppingCartListAdapter adapter;
    private final ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder;

    ShoppingCartMaxQuantityListener(ShoppingCartFragment.ShoppingCartListAdapter adapter,
            ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 文本不为空时才处理
        if (holder.numberEdit.getText() != null && holder.numberEdit.getText().length() > 0) {
            int number = Integer.valueOf(holder.numberEdit.getText()
                    .toString());
            // The quantity shown before the change is stored in scrollPosition, for example 2 when
            // the field read "2" and lastCount is 10.
            adapter.fragment.scrollPosition = number;
            int globalMaxNumber = holder.lastCount;
            holder.numberEdit.setText(new StringBuilder().append(
                    globalMaxNumber).toString());
            // updateTotal is called only after the field already holds the new maximum.
            adapter.fragment.updateTotal();
        }
    }
}
