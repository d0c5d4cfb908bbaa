/*
 * Relays a click on an order row's left button to the adapter's clickCallback, passing the order
 * bound when the listener was created.
 */
package com.xr.snatch.adapter;

import android.view.View;

import com.xr.snatch.bean.OrderBean;

class OrderLeftClickListener implements View.OnClickListener
{
	private final OrderBean order;

	final UsercentOrderAllAdapter adapter;

	OrderLeftClickListener(UsercentOrderAllAdapter adapter,
			OrderBean order)
	{
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v)
	{
		adapter.clickCallback.leftClick(order);
	}
}
