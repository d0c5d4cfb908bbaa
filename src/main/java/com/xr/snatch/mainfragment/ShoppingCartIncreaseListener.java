/*
 * Raises a cart row's quantity by one, up to the holder's lastCount, by rewriting the quantity
 * field's text.
 */
package com.xr.snatch.mainfragment;

import android.view.View;

//加数 点击事件监听器
class ShoppingCartIncreaseListener implements View.OnClickListener {

    final ShoppingCartFragment.ShoppingCartListAdapter adapter;
    private final ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder;

    ShoppingCartIncreaseListener(ShoppingCartFragment.ShoppingCartListAdapter adapter,
            ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.canRefresh == true) {
            String text = holder.numberEdit.getText().toString();
            // An empty field ends the tap with no change.
            if (text.length() == 0) {
                return;
            }
            int number = Integer.valueOf(text);
            // With lastCount 5, a quantity of 4 becomes 5 and clears canRefresh; at 5 nothing
            // changes and canRefresh stays true.
            if (number < holder.lastCount) {
                adapter.fragment.canRefresh = false;
                number++;
                holder.numberEdit.setText(String.valueOf(number));
            }
        }
    }
}
