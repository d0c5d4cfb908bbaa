/*
 * Opens the goods detail screen for a tapped home list row, passing the goods id, a fixed "SF"
 * extra and the goods type as "GT".
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;

class HomeGoodsClickListener implements AdapterView.OnItemClickListener {

	final NMHomeFragment fragment;
	
	HomeGoodsClickListener(NMHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row data comes from the ExchangeHolder tagged on the row view, not from position, so
		// each row view must carry its holder.
		NMHomeFragment.ExchangeHolder holder = (NMHomeFragment.ExchangeHolder) view.getTag();
		String goodsId = holder.goodsId;
		Intent intent = new Intent(fragment.context, DetailGoodsActivity.class);
		intent.putExtra("ID", goodsId);
		intent.putExtra("SF", "AA");
		/** 商品类型，为空时默认为 1 */
		if (holder.isTour != null && !holder.isTour.isEmpty()) {
			intent.putExtra("GT", holder.isTour);
		} else {
			intent.putExtra("GT", "1");
		}
		fragment.startActivity(intent);
	}
}
