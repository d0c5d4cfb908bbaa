/*
 * Polls a WheelView's scroll position to detect when scrolling stops, then snaps to an item. If
 * scrollY has changed since lastScrollY, it stores the new value and reposts scrollerTask after
 * scrollInterval. Once the position holds still, the offset within an item decides whether to
 * settle, snap forward or snap back.
 */
package com.xr.snatch.widget;

class WheelScrollRunnable implements Runnable {
	final WheelView wheel;

	WheelScrollRunnable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int top = wheel.getScrollY();
		if (wheel.lastScrollY - top == 0) {
			int remainder = wheel.lastScrollY % wheel.itemHeight;
			int divided = wheel.lastScrollY / wheel.itemHeight;

			if (remainder == 0) {
				// Already on an item boundary, so no snap is needed.
				wheel.currentIndex = wheel.startIndex + divided;
				wheel.onSelectionChanged();
			} else {
				// For example, with itemHeight 60 and lastScrollY 130: divided is 2 and remainder
				// is 10, which is not over 30, so it snaps back to 120. A remainder of exactly
				// half also snaps back.
				if (remainder > wheel.itemHeight / 2) {
					wheel.post(new WheelSnapNextRunnable(this, remainder, divided));
				} else {
					wheel.post(new WheelSnapPrevRunnable(this, remainder, divided));
				}
			}

		} else {
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.scrollInterval);
		}
	}
}
