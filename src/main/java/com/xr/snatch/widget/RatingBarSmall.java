/*
 * A RatingBar subclass with nothing of its own; it inherits the five stars and the listener
 * handling unchanged.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号评分条，行为同RatingBar（SmallRatingStarClickListener按同样的字段工作）。
 */
public class RatingBarSmall extends RatingBar {

	public RatingBarSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
