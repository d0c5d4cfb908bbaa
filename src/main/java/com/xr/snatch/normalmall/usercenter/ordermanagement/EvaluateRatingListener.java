/*
 * Stores the star rating for one goods row in the activity's ratings array at the row's fixed
 * position, as a decimal string; for example, a rating of 4 is stored as "4".
 * GoodsEvaluateSubmitListener later sends it as m_starnum.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import com.xr.snatch.widget.RatingBar;

/**
 * 评分条监听
 * */
class EvaluateRatingListener implements RatingBar.OnRatingChangeListener {
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;

	EvaluateRatingListener(GoodsEvaluateActivity.MyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onRatingChanged(int rating) {
		adapter.activity.ratings[position] = new StringBuilder(String.valueOf(rating)).toString();
	}

}
