/*
 * Fills a cart row's quantity input with the used count on click, computed as totalCount minus
 * remainCount; for example 10 and 3 give "7".
 */
package com.xr.snatch.adapter;

import android.view.View;

class CartQuantityClickListener implements View.OnClickListener {
	private final ShoppingCartListAdapter.CartItemHolder holder;
	final ShoppingCartListAdapter adapter;

	CartQuantityClickListener(ShoppingCartListAdapter adapter,
			ShoppingCartListAdapter.CartItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int cur = holder.totalCount - holder.remainCount;
		holder.numberInput.setText(cur + "");
	}
}
