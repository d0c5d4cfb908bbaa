/*
 * Runnable that smooth-scrolls a WheelView so item index sits at offset index × itemHeight; for
 * example, index 3 at height 60 scrolls to 180.
 */
package com.xr.snatch.widget;

class WheelScrollToRunnable implements Runnable {
	final WheelView wheel;
	private final int index;

	WheelScrollToRunnable(WheelView wheel, int index) {
		this.wheel = wheel;
		this.index = index;
	}

	@Override
	public void run() {
		this.wheel.smoothScrollTo(0, index * this.wheel.itemHeight);
	}
}
