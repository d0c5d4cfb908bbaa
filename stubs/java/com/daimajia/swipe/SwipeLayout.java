/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (not served by any registry): a FrameLayout whose
 * last child (the surface) slides left to uncover the first child (the bottom view) when swiped
 * left or opened from code; a right swipe, a tap or close() covers it again. A tap on a closed row
 * is the item click of the list holding it. No drag animation.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

	public enum Status {
		Open, Close
	}

	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private Status status = Status.Close;
	private float downX;
	private boolean swiping;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void open() {
		if (status == Status.Open || getChildCount() < 2) {
			return;
		}
		for (SwipeListener l : swipeListeners) l.onStartOpen(this);
		getSurfaceView().setTranslationX(-getChildAt(0).getWidth());
		status = Status.Open;
		for (SwipeListener l : swipeListeners) l.onOpen(this);
	}

	public void close() {
		if (status == Status.Close || getChildCount() < 2) {
			return;
		}
		for (SwipeListener l : swipeListeners) l.onStartClose(this);
		getSurfaceView().setTranslationX(0);
		status = Status.Close;
		for (SwipeListener l : swipeListeners) l.onClose(this);
	}

	public View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			swiping = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			swiping = Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		// 关着时底下的视图被盖住，触摸都归这一行
		return swiping || status == Status.Close;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (action == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dx < -slop) {
				open();
			} else if (dx > slop) {
				close();
			} else if (status == Status.Open) {
				close();
			} else {
				performAdapterViewItemClick();
			}
			swiping = false;
		}
		return true;
	}

	/** A tap on a closed row is the row's item click in the list holding it. */
	private void performAdapterViewItemClick() {
		for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(this);
				if (position != AdapterView.INVALID_POSITION) {
					list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
							list.getItemIdAtPosition(position));
				}
				return;
			}
		}
	}
}
