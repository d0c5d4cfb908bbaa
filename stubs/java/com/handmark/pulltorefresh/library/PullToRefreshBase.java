/*
 * Stand-in for Android-PullToRefresh PullToRefreshBase (only an apklib is served): a LinearLayout
 * holding the refreshable view. Dragging past the top (or bottom) edge and letting go refreshes when
 * the mode allows it; there is no header animation. pullDown()/pullUp() do the same from code (tests).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/** pull, refreshing and release labels; [0] start (header), [1] end (footer) */
	private final CharSequence[][] labels = new CharSequence[2][3];
	private float downY;
	private boolean dragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		T view = createRefreshableView(context, attrs);
		view.setId(View.NO_ID); // the layout's id belongs to this outer view
		super.addView(view, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		refreshableView = view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Children declared in the layout go into the refreshable view (e.g. the ScrollView's content). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(refreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				setLabel(0, label);
			}

			public void setRefreshingLabel(CharSequence label) {
				setLabel(1, label);
			}

			public void setReleaseLabel(CharSequence label) {
				setLabel(2, label);
			}

			private void setLabel(int kind, CharSequence label) {
				if (includeStart) labels[0][kind] = label;
				if (includeEnd) labels[1][kind] = label;
			}
		};
	}

	/** The user pulled past the start and let go. */
	public void pullDown() {
		if (mode.allowsStart()) {
			refresh(true);
		}
	}

	/** The user pulled past the end and let go. */
	public void pullUp() {
		if (mode.allowsEnd()) {
			refresh(false);
		}
	}

	private void refresh(boolean fromStart) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			dragging = dy > slop && mode.allowsStart() && !refreshableView.canScrollVertically(-1)
					|| dy < -slop && mode.allowsEnd() && !refreshableView.canScrollVertically(1);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			// letting go beyond a tenth of the height refreshes
			float dy = event.getY() - downY;
			if (action == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 10f) {
				if (dy > 0) {
					pullDown();
				} else {
					pullUp();
				}
			}
		}
		return true;
	}
}
