/*
 * Shows a short toast from whichever thread runs it, by posting the Toast call to a Handler on the
 * main looper; the context and text are fixed at construction.
 */
package com.xr.snatch.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ToastLooperRunnable implements Runnable {

	private final Context context;
	private final String message;

	ToastLooperRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
