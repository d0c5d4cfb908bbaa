/*
 * Picks what a goods row's return button does from the order status captured at construction. With
 * no status it opens the return form for that goods item, for statuses 6, 8 and 9 it does nothing,
 * and for any other status it opens the refund screen without extras.
 */
package com.xr.snatch.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderDrawbackActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.ReturnGoodsActivity;

class ReturnGoodsClickListener implements View.OnClickListener
{
	private final GoodsBean goods;

	private final UsercentOrderAllAdapter.ChildGoodsAdapter holder;

	private final String orderStatus;

	ReturnGoodsClickListener(UsercentOrderAllAdapter.ChildGoodsAdapter holder,
			String orderStatus, GoodsBean goods)
	{
		this.holder = holder;
		this.orderStatus = orderStatus;
		this.goods = goods;
	}

	@Override
	public void onClick(View v)
	{
		String shopid = holder.order.getShopid();
		String orderno = holder.order.getOrderno();

		// Null and empty count alike; the goods object is cast to Parcelable, so a GoodsBean that
		// did not implement it would throw ClassCastException here.
		if (orderStatus == null || orderStatus.isEmpty())
		{
			holder.adapter.context.startActivity(new Intent(
					holder.adapter.context, ReturnGoodsActivity.class)
					.putExtra("GB", (Parcelable) goods).putExtra("GID", goods.getmId())
					.putExtra("OID", orderno).putExtra("SID", shopid));
		} else if (orderStatus.equals("6") || orderStatus.equals("9")
				|| orderStatus.equals("8"))
		{
			// nothing to do for status 6, 8 and 9
		} else
		{
			holder.adapter.context.startActivity(new Intent(
					holder.adapter.context, MyOrderDrawbackActivity.class));
		}
	}
}
