/*
 * Dialog button listener whose click ends the whole process at once through System.exit(0),
 * whichever button index is passed.
 */
package com.xr.snatch.service;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener{
	final UserLoginStateHandler handler;

	ExitClickListener(UserLoginStateHandler paramHandler) {
		super();
		handler = paramHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
