/*
 * Click handler that finishes the win detail activity, closing that screen.
 */
package com.xr.snatch.usercenter.record_win;

import android.view.View;

class WinDetailCloseListener implements View.OnClickListener {

	final WinDetailActivity activity;
	
	WinDetailCloseListener(WinDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
