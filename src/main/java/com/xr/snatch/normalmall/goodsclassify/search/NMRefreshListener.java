/*
 * Turns pull gestures on the search grid into page requests. Pulling down restarts at page 1 and
 * pulling up moves to the next page. Each one sets pageIndex before calling requestGoods, which
 * reads it.
 */
package com.xr.snatch.normalmall.goodsclassify.search;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NMRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final SearchNMGoodsActivity activity;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		/**
		 * **************************** 下拉执行此方法 ***********************
		 * ***********************
		 */
		activity.pageIndex = 1;
		activity.requestGoods();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		/**
		 * **************************** 上拉执行此方法***********************
		 * ***********************
		 */
		activity.pageIndex++;
		activity.requestGoods();
	}

	NMRefreshListener(SearchNMGoodsActivity act) {
		activity = act;
	}

}
