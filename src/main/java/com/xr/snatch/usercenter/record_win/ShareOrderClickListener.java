/*
 * Click handler that opens the share-order screen, passing the win detail activity's goods title,
 * goods id and period as extras.
 */
package com.xr.snatch.usercenter.record_win;

import android.content.Intent;
import android.view.View;

class ShareOrderClickListener implements View.OnClickListener {

	final WinDetailActivity activity;
	
	ShareOrderClickListener(WinDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The intent is stored in the activity's shared intent field, replacing whatever it held
		// before.
		activity.intent = new Intent(activity, RecordShareOrderActivity.class);
		activity.intent.putExtra("title", activity.goodsTitleText);
		activity.intent.putExtra("goodsid", activity.goodsId);
		activity.intent.putExtra("period", activity.period);
		activity.startActivity(activity.intent);
	}

}
