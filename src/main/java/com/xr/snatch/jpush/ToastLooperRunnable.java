package com.xr.snatch.jpush;

import android.content.Context;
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
		Looper.prepare();
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
