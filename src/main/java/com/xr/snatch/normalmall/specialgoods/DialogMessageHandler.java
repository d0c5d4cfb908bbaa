/*
 * Drives the spec popup from handler messages: code 18 closes the loading dialog, fades in the
 * popup's hint text and schedules HideTagRunnable to hide it; code 17 only closes the loading
 * dialog; other codes get only the base handling.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xr.snatch.server.XRHandler;

class DialogMessageHandler extends XRHandler {

	final GoodsSelectPopup popup;

	DialogMessageHandler(GoodsSelectPopup pop, Context context) {
		super(context);
		popup = pop;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch(msg.what) {
        	case 18:
        		// show the hint text and hide it again after two seconds
        		popup.loadingDialog.cancelProgress();
        		popup.animationText.setVisibility(View.VISIBLE);
        		popup.animationText.startAnimation(popup.showAnimation);
        		// A no-argument Handler binds to the current thread's looper, so the hide step
        		// runs on the same thread as this message.
        		Handler h = new Handler();
        		h.postDelayed(new HideTagRunnable(this), 2000);
        		break;
        	case 17:
        		popup.loadingDialog.cancelProgress();
        		break;
        }
	}
	
}
