/*
 * Lowers a cart row's quantity by one, never below 1, by rewriting the quantity field's text.
 */
package com.xr.snatch.mainfragment;

import android.view.View;

//减数 点击事件监听器
class ShoppingCartDecreaseListener implements View.OnClickListener {

    final ShoppingCartFragment.ShoppingCartListAdapter adapter;
    private final ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder;

    ShoppingCartDecreaseListener(
            ShoppingCartFragment.ShoppingCartListAdapter adapter,
            ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while canRefresh is false. It is cleared only when a change is made: 3
        // becomes 2, while at 1 nothing changes and it stays true.
        if (adapter.fragment.canRefresh == true) {
            int number;
            try {
                number = Integer.valueOf(holder.numberEdit.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            if (number > 1) {
                adapter.fragment.canRefresh = false;
                number--;
                holder.numberEdit.setText(String.valueOf(number));
            }
        }
    }
}
