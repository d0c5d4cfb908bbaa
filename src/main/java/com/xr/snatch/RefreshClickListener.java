/*
 * Sets the activity's refreshRequested flag before calling refresh, so refresh already sees the
 * flag set.
 */
package com.xr.snatch;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MainActivity activity;

	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.refreshRequested = true;
		activity.refresh();

	}

}
