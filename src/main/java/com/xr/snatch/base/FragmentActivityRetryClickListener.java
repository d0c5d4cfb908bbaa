/*
 * On a click of the error layout, returns the fragment activity to its loading state and has it
 * reload its data.
 */
package com.xr.snatch.base;

import android.view.View;

class FragmentActivityRetryClickListener implements View.OnClickListener {
	final BaseFragmentActivity activity;

	FragmentActivityRetryClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.loadData();
	}
}
