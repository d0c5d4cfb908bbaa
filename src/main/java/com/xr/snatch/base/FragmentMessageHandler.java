/*
 * Hands every message it receives to the fragment's onHandleMessage, on the thread it was bound
 * to.
 */
package com.xr.snatch.base;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {
	final BaseFragment fragment;

	FragmentMessageHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.onHandleMessage(msg);
	}
}
