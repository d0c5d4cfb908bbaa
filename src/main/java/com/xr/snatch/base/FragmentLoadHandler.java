/*
 * Moves a BaseFragment from its loading overlay to the content container on any message it
 * receives.
 */
package com.xr.snatch.base;

import android.os.Handler;
import android.os.Message;

class FragmentLoadHandler extends Handler {
	final BaseFragment fragment;

	FragmentLoadHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.showContent();
	}
}
