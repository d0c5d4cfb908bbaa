/*
 * Row click listener for the exchange record list: it opens ExhangeDetailActivity for the record
 * at the stored position and passes its image, title, score, time, order number and goods id as
 * intent extras.
 */
package com.xr.snatch.usercenter;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.bean.ExchangeRecordBean;

class ExchangeRecordClickListener implements View.OnClickListener {
	
	final ExchangeRecodeActivity.RecordAdapter adapter;
	/**
	 * The position is fixed at construction and indexes adapter.records at click time, so that
	 * list must still hold the row.
	 */
	private final int position;

	ExchangeRecordClickListener(ExchangeRecodeActivity.RecordAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ExhangeDetailActivity.class);
		intent.putExtra("goodsimage", ((ExchangeRecordBean) adapter.records.get(position)).getImage());
		intent.putExtra("goodstitle", ((ExchangeRecordBean) adapter.records.get(position)).getTitle());
		intent.putExtra("goodsscord", ((ExchangeRecordBean) adapter.records.get(position)).getScord());
		intent.putExtra("exchangetime", ((ExchangeRecordBean) adapter.records.get(position)).getTime());
		// orderno is read from value2 and goodsid from value1, which matches how
		// ExchangeRecordHandler fills them from m_orderno and m_goodsid.
		intent.putExtra("orderno", ((ExchangeRecordBean) adapter.records.get(position)).getValue2());
		intent.putExtra("goodsid", ((ExchangeRecordBean) adapter.records.get(position)).getValue1());
		adapter.activity.startActivity(intent);
	}
	
}
