/*
 * On a click of the error layout, returns the fragment to its loading state and has it reload its
 * data.
 */
package com.xr.snatch.base;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {
	final BaseFragment fragment;

	FragmentRetryClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showLoading();
		fragment.loadData();
	}
}
