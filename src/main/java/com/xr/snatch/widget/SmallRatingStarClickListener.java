/*
 * Star-tap handler for RatingBarSmall, using the same logic as RatingStarClickListener. When the
 * bar is clickable, the tapped child's 0-based index plus one becomes the star count and is sent
 * to indexChangeListener if one is set.
 */
package com.xr.snatch.widget;

import android.view.View;

class SmallRatingStarClickListener implements View.OnClickListener {

	final RatingBarSmall ratingBar;

	SmallRatingStarClickListener(RatingBarSmall bar) {
		this.ratingBar = bar;
	}

	@Override
	public void onClick(View v) {
		if (this.ratingBar.clickable) {
			this.ratingBar.setStar(this.ratingBar.indexOfChild(v) + 1);
			if (this.ratingBar.indexChangeListener != null)
				this.ratingBar.indexChangeListener.onIndexChanged(this.ratingBar.indexOfChild(v) + 1);
		}
	}

}
