/*
 * Hides the popup's hint text, reached through the handler's popup field; DialogMessageHandler
 * posts it two seconds after showing that text.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.view.View;

class HideTagRunnable implements Runnable {

	private final DialogMessageHandler dialogHandler;

	HideTagRunnable(DialogMessageHandler popupMessageHandler) {
		dialogHandler = popupMessageHandler;
	}

	@Override
	public void run() {
		dialogHandler.popup.animationText.setVisibility(View.GONE);
	}

}
