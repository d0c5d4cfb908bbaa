/*
 * On a click of the error layout, puts the activity back into its loading state and has it load
 * its data again.
 */
package com.xr.snatch.base;

import android.view.View;

class ActivityRetryClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ActivityRetryClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.loadData();
	}
}
