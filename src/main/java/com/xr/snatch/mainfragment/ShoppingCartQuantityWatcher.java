/*
 * Reacts to edits of a cart row's quantity field: it parses the text, caps it at the item's last
 * count, and otherwise sends a change request with the cart id and new number. The item's
 * take-times is updated locally, and a progress dialog shows while the fragment's requestListener
 * awaits the reply.
 */
package com.xr.snatch.mainfragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.xr.snatch.util.AppUtils;

//数量编辑框的监听器
class ShoppingCartQuantityWatcher implements TextWatcher {

    final ShoppingCartFragment.ShoppingCartListAdapter adapter;
    private final int position;
    private final ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder;

    ShoppingCartQuantityWatcher(ShoppingCartFragment.ShoppingCartListAdapter adapter, int position,
            ShoppingCartFragment.ShoppingCartListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {/* do nothing */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {/* do nothing */
    }

    @Override
    public void afterTextChanged(Editable s) {
        int counter = 0;
        String temper = s.toString();
        // Empty or null text is read as 1, so clearing the field sends a quantity of 1.
        if (AppUtils.isEmptyOrNull(temper)) {
            temper = "1";
        }
        try {
            counter = Integer.valueOf(temper);
        } catch (NumberFormatException e) {
            return;
        }
        // Over the limit, the field is reset to the cap and no request goes out: with lastcount
        // "5", typing 8 shows 5.
        if (counter > Integer.valueOf(adapter.fragment.cartItems.get(position)
                .getmLastcount())) {
            counter = Integer.valueOf(adapter.fragment.cartItems.get(position)
                    .getmLastcount());
            holder.numberEdit.setText(String.valueOf(counter));
            return;
        }
        // modifyParams is shared on the fragment, so each edit overwrites the cart id and quantity
        // before sending.
        adapter.fragment.modifyParams.put("m_cartid", adapter.fragment.cartItems
                .get(position).getmCartid());
        adapter.fragment.modifyParams.put("m_goodsnum",
                String.valueOf(counter));
        adapter.fragment.serverDao.ServerRequestCallback(
                adapter.fragment.modifyParams, adapter.fragment.requestListener);
        adapter.fragment.cartItems.get(position).setmTakeTimes(counter);
        adapter.fragment.loadingDialog
                .showProgress("正在提交~");
    }
}
