/*
 * Draws a vertical ticker of InfoBean entries itself instead of showing TextView text. The first
 * setTexts creates a Timer that runs AutoScrollTask every 3 seconds. onDraw animates by elapsed
 * time: while scrollReady is set, it slides the current line up and the next one in over mDuration
 * ms, invalidating each frame until the offset reaches the view height, then advances index. The
 * timer is cancelled on detach.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 上下滚动的公告：每条InfoBean显示value1（前景色）+value2（背景色），每3秒用mDuration毫秒向上滚到下一条。
 */
public class AutoScrollTextView extends TextView {

	public interface AutoScrollItemClickListener {
		void onItemClick(InfoBean bean);
	}

	private List texts = new ArrayList();
	private int mDuration = 500;
	private int frontColor, backColor;
	/**
	 * onDraw clears this flag when a slide completes, and setTexts clears it when new data
	 * arrives.
	 */
	boolean scrollReady;
	private long scrollStart;
	private int index;
	private Timer timer;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTexts(List texts) {
		this.texts = texts;
		index = 0;
		scrollReady = false;
		// Only one timer exists at a time, so repeated setTexts calls keep a single schedule;
		// after a detach, the next setTexts creates a new one.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), 3000, 3000);
		}
		invalidate();
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	public void setFrontColor(int color) {
		frontColor = color;
	}

	public void setBackColor(int color) {
		backColor = color;
	}

	public void setOnClickLitener(final AutoScrollItemClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!texts.isEmpty())
					listener.onItemClick((InfoBean) texts.get(index % texts.size()));
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = texts.size();
		if (size == 0)
			return;
		// index is wrapped again in case the list shrank since the last frame.
		index %= size;
		float offset = 0;
		if (scrollReady && size > 1) {
			long now = SystemClock.uptimeMillis();
			// A scrollStart of 0 means no slide is in progress; the first frame of a slide records
			// its start time.
			if (scrollStart == 0)
				scrollStart = now;
			offset = getHeight() * (now - scrollStart) / (float) Math.max(1, mDuration);
			if (offset >= getHeight()) {
				scrollReady = false;
				scrollStart = 0;
				index = (index + 1) % size;
				offset = 0;
			} else {
				// Requests the next frame until the slide finishes.
				invalidate();
			}
		}
		drawItem(canvas, (InfoBean) texts.get(index), -offset);
		if (offset > 0)
			drawItem(canvas, (InfoBean) texts.get((index + 1) % size), getHeight() - offset);
	}

	private void drawItem(Canvas canvas, InfoBean bean, float dy) {
		Paint paint = getPaint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Centers the text vertically. ascent is negative, so (height - ascent - descent) / 2
		// places the baseline with the glyph box in the middle; dy then shifts it.
		float y = dy + (getHeight() - fm.ascent - fm.descent) / 2;
		String front = bean.getValue1() == null ? "" : bean.getValue1();
		String back = bean.getValue2() == null ? "" : bean.getValue2();
		paint.setColor(frontColor);
		canvas.drawText(front, getPaddingLeft(), y, paint);
		paint.setColor(backColor);
		// The second part starts where the first ends, measured with the same paint.
		canvas.drawText(back, getPaddingLeft() + paint.measureText(front), y, paint);
	}
}
