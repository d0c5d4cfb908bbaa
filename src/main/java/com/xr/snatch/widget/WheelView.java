/*
 * A ScrollView showing one column of fixed-height rows, with startIndex blank rows above and below
 * so the first and last items can reach the middle row. currentIndex is the selected row, counted
 * with the padding included. After a finger lift, scrollerTask, a WheelScrollRunnable holding this
 * view, is posted to check whether scrolling has settled. onSelectionChanged then recolors the
 * rows and notifies selectListener only when the item differs from the last one reported.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下各留startIndex行空白，中间两条分隔线之间的一行为选中项；松手后停稳时吸附到整行。
 */
public class WheelView extends ScrollView {

	final int startIndex = 2;
	final int scrollInterval = 50;
	final Runnable scrollerTask = new WheelScrollRunnable(this);
	final Paint dividerPaint = new Paint();
	/**
	 * currentIndex counts the padding rows, so item k is at currentIndex k+2. lastScrollY holds
	 * the scroll position at the last finger lift.
	 */
	int itemHeight, lastScrollY, currentIndex, width;
	List items = new ArrayList();
	OnIndexChangeListener selectListener;
	private final LinearLayout container;
	/**
	 * The zero-based item last reported, or last set without a callback; it suppresses duplicate
	 * callbacks.
	 */
	private int notifiedIndex;

	public WheelView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		dividerPaint.setColor(getResources().getColor(R.color.titlebar));
		dividerPaint.setStrokeWidth(density);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		setBackground(new WheelDividerDrawable(this));
	}

	/** 换一组数据并选中第一项（不回调） */
	void setItems(List list) {
		items = list;
		container.removeAllViews();
		// Example: 3 items make 7 rows, blank at rows 0, 1, 5 and 6, with items at rows 2, 3 and
		// 4.
		for (int i = 0; i < list.size() + startIndex * 2; i++) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setSingleLine(true);
			item.setText(i >= startIndex && i < startIndex + list.size() ? String.valueOf(list.get(i - startIndex)) : "");
			container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// setSelection also sets notifiedIndex to 0, so the new list's first item never triggers a
		// callback by itself.
		setSelection(0);
	}

	/** 选中第index项（不回调） */
	void setSelection(int index) {
		currentIndex = startIndex + index;
		notifiedIndex = index;
		highlight();
		// The scroll is posted because the new rows are not laid out yet when this runs.
		post(new WheelScrollToRunnable(this, index));
	}

	/** 滚动停稳后由吸附任务调用：刷新选中行，选中项变了才回调 */
	void onSelectionChanged() {
		highlight();
		if (currentIndex - startIndex != notifiedIndex) {
			notifiedIndex = currentIndex - startIndex;
			if (selectListener != null)
				selectListener.onIndexChanged(notifiedIndex);
		}
	}

	private void highlight() {
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(getResources().getColor(i == currentIndex ? R.color.titlebar : R.color.gray));
		}
	}

	/** 选中行上下两条分隔线的纵坐标 */
	int[] getLinePositions() {
		// With 40dp rows at density 2 (80px), the lines fall at 160 and 240 px and bound the third
		// visible row.
		return new int[] { itemHeight * startIndex, itemHeight * (startIndex + 1) };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to five rows (two padding rows above, the selection, two below),
		// whatever the parent allows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (startIndex * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The offset for item k is k * itemHeight, since the padding rows already put item 0 in
		// the middle row.
		if (changed)
			scrollTo(0, (currentIndex - startIndex) * itemHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Records the scroll position at the lift and schedules the settle check 50 ms later.
			lastScrollY = getScrollY();
			postDelayed(scrollerTask, scrollInterval);
		}
		return super.onTouchEvent(ev);
	}
}
