/*
 * Finishes a stopped wheel scroll by moving forward to the next item boundary. It drops the
 * remainder from lastScrollY and adds one itemHeight, sets currentIndex to startIndex + divided +
 * 1, and fires onSelectionChanged.
 */
package com.xr.snatch.widget;

class WheelSnapNextRunnable implements Runnable {
	final WheelScrollRunnable parent;
	private final int remainder;
	private final int divided;

	WheelSnapNextRunnable(WheelScrollRunnable parent, int remainder, int divided) {
		this.parent = parent;
		this.remainder = remainder;
		this.divided = divided;
	}

	@Override
	public void run() {
		// For example, with lastScrollY 170 and itemHeight 60, remainder is 50 and the target is
		// 180; the index is set before the animation ends.
		this.parent.wheel.smoothScrollTo(0, this.parent.wheel.lastScrollY - remainder + this.parent.wheel.itemHeight);
		this.parent.wheel.currentIndex = this.parent.wheel.startIndex + divided + 1;
		this.parent.wheel.onSelectionChanged();
	}
}
