/*
 * Maps pull gestures on the tour search scroll view to page requests. Pull-down restarts at page 1
 * and pull-up moves to the next page. Each one sets pageIndex before requestGoods reads it.
 */
package com.xr.snatch.normalmall.goodsclassify.search;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TourRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final SearchTourGoodslActivity activity;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		/**
		 * **************************** 下拉执行此方法 ***********************
		 * ***********************
		 */
		activity.pageIndex = 1;
		activity.requestGoods();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		/**
		 * **************************** 上拉执行此方法***********************
		 * ***********************
		 */
		activity.pageIndex++;
		activity.requestGoods();
	}

	TourRefreshListener(SearchTourGoodslActivity act) {
		activity = act;
	}

}
