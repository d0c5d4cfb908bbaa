/*
 * A ViewGroup that flows text tags from left to right and wraps them onto new rows; one shared
 * routine measures and places them. layoutTags rebuilds every child from a list, copying text size
 * and colors from a template TextView and giving each tag its list position as its view id. Clicks
 * go to an AutoFitItemClickListener holding this view, while selectListener keeps the callback.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签视图（选择规格等）：每个标签的id即其序号，点击后选中它并回调selectListener。
 */
public class AutoFitView extends ViewGroup {

	List<TextView> tagViews = new ArrayList<TextView>();
	OnIndexChangeListener selectListener;
	/**
	 * An 8dp gap in pixels, used between tags and between rows, and as tag padding (8dp vertical,
	 * 16dp horizontal).
	 */
	private final int gap;

	public AutoFitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/** 按tags逐个生成标签，字号和颜色取自template */
	public void layoutTags(List tags, TextView template, OnIndexChangeListener listener) {
		removeAllViews();
		tagViews.clear();
		selectListener = listener;
		for (int i = 0; i < tags.size(); i++) {
			TextView tag = new TextView(getContext());
			// getTextSize returns pixels, so the unit is set to PX to copy the size exactly.
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
			tag.setTextColor(template.getTextColors());
			tag.setText(String.valueOf(tags.get(i)));
			tag.setId(i);
			tag.setPadding(gap * 2, gap, gap * 2, gap);
			tag.setBackgroundResource(R.drawable.bg_white_sideline_grey_nr);
			tag.setOnClickListener(new AutoFitItemClickListener(this));
			tagViews.add(tag);
			addView(tag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured at most the view's width with unbounded height, so a tag wider
		// than the view is capped.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Height comes from a dry run of flow that computes positions without placing; resolveSize
		// then applies the parent's limit.
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same flow pass now places the children, so the layout matches what was measured
		// while the width is unchanged.
		flow(r - l, true);
	}

	/** 从左到右排列，放不下就换行；返回总高度 */
	private int flow(int width, boolean place) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A tag wraps only when it is not first in its row, so an oversized tag gets a row of
			// its own. Example: with width 300, no padding, gap 12 and tags 100 wide, x runs 0,
			// 112, 224; the third tag needs 324 > 300, so it starts a new row.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			if (place)
				child.layout(x, y, x + w, y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight + getPaddingBottom();
	}
}
