/*
 * Finishes a stopped wheel scroll by moving back to the current item's top. The target is
 * lastScrollY minus the remainder, and currentIndex becomes startIndex + divided.
 * onSelectionChanged fires at once, before the smooth scroll ends.
 */
package com.xr.snatch.widget;

class WheelSnapPrevRunnable implements Runnable {
	final WheelScrollRunnable parent;
	private final int remainder;
	private final int divided;

	WheelSnapPrevRunnable(WheelScrollRunnable parent, int remainder, int divided) {
		this.parent = parent;
		this.remainder = remainder;
		this.divided = divided;
	}

	@Override
	public void run() {
		this.parent.wheel.smoothScrollTo(0, this.parent.wheel.lastScrollY - remainder);
		this.parent.wheel.currentIndex = this.parent.wheel.startIndex + divided;
		this.parent.wheel.onSelectionChanged();
	}
}
