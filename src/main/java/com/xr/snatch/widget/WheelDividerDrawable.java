/*
 * Drawable that paints a WheelView's two selection divider lines with the wheel's dividerPaint.
 * Each line spans the middle two-thirds of the wheel's width, at the heights given by
 * getLinePositions()[0] and [1]. Alpha and color filters are ignored.
 */
package com.xr.snatch.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
	final WheelView wheel;

	WheelDividerDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
		// Integer math: for a width of 600, each line runs from x=100 to x=500.
		canvas.drawLine(this.wheel.width * 1 / 6, this.wheel.getLinePositions()[0], this.wheel.width * 5 / 6,
				this.wheel.getLinePositions()[0], this.wheel.dividerPaint);
		canvas.drawLine(this.wheel.width * 1 / 6, this.wheel.getLinePositions()[1], this.wheel.width * 5 / 6,
				this.wheel.getLinePositions()[1], this.wheel.dividerPaint);

	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
