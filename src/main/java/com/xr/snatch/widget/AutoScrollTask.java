/*
 * Timer task that asks an AutoScrollTextView to redraw and marks it scrollReady.
 */
package com.xr.snatch.widget;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final AutoScrollTextView view;

	AutoScrollTask(AutoScrollTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// postInvalidate is used because a TimerTask runs off the UI thread.
		view.postInvalidate();
		view.scrollReady=true;
	}
}
