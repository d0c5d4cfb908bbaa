/*
 * Click listener shared by a RatingBar's star children. When the bar is clickable, it sets the
 * rating to the tapped child's position plus one and reports the same number to
 * indexChangeListener if one is set.
 */
package com.xr.snatch.widget;

import android.view.View;

class RatingStarClickListener implements View.OnClickListener {

	final RatingBar ratingBar;

	RatingStarClickListener(RatingBar bar) {
		this.ratingBar = bar;
	}

	@Override
	public void onClick(View v) {
		if (this.ratingBar.clickable) {
			// indexOfChild is 0-based, so tapping the third star gives 3; a view not in the bar
			// gives -1 + 1 = 0.
			this.ratingBar.setStar(this.ratingBar.indexOfChild(v) + 1);
			if (this.ratingBar.indexChangeListener != null)
				this.ratingBar.indexChangeListener.onIndexChanged(this.ratingBar.indexOfChild(v) + 1);
		}
	}

}
