/*
 * Opens the detail screen for one goods item in an order row on click. It starts the screen from
 * the owning adapter's context and passes the goods id under "ID" plus fixed "SF" and "GT" extras.
 */
package com.xr.snatch.adapter;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class GoodsDetailClickListener implements View.OnClickListener
{
	private final GoodsBean goods;

	final UsercentOrderAllAdapter.ChildGoodsAdapter holder;

	GoodsDetailClickListener(UsercentOrderAllAdapter.ChildGoodsAdapter holder, GoodsBean goods)
	{
		this.holder = holder;
		this.goods = goods;
	}

	@Override
	public void onClick(View v)
	{
		holder.adapter.context.startActivity(new Intent(
				holder.adapter.context, DetailGoodsActivity.class).putExtra(
				"ID", goods.getmId()).putExtra("SF", "GG").putExtra("GT", "1"));
	}
}
