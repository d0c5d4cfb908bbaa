/*
 * Dialog button listener that sends the user to NewLoginActivity with extra INDEX 0. The intent is
 * built on the service's application context but started from the static
 * HomeFragmentActivity.mContext, which is then finished.
 */
package com.xr.snatch.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.usercenter.NewLoginActivity;

class ReloginClickListener implements DialogInterface.OnClickListener{
	final UserLoginStateHandler handler;

	ReloginClickListener(
			UserLoginStateHandler paramHandler) {
		super();
		handler = paramHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		intent=new Intent(handler.service.getApplicationContext(),NewLoginActivity.class);
		intent.putExtra("INDEX", 0);
		HomeFragmentActivity.mContext.startActivity(intent);
		HomeFragmentActivity.mContext.finish();
	}
}
