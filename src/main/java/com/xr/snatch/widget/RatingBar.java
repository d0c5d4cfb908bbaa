/*
 * A horizontal row of five star ImageViews using the platform star_on and star_off drawables. Each
 * star's click goes to a RatingStarClickListener holding this bar, with clickable and
 * indexChangeListener open to it. setOnRatingChangeListener adapts the public listener into that
 * OnIndexChangeListener.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分条：setStar(n)点亮前n颗星；可点击时点第i颗星即评i分并回调OnRatingChangeListener。
 */
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChanged(int rating);
	}

	boolean clickable = true;
	OnIndexChangeListener indexChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(context);
			star.setOnClickListener(new RatingStarClickListener(this));
			addView(star);
		}
		// The bar starts with every star off.
		setStar(0);
	}

	public void setStar(int count) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.star_on : android.R.drawable.star_off);
		}
	}

	public void setmClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
		// Each call replaces the earlier listener, and the index passed in is forwarded unchanged
		// as the rating.
		indexChangeListener = new OnIndexChangeListener() {
			@Override
			public void onIndexChanged(int index) {
				listener.onRatingChanged(index);
			}
		};
	}
}
