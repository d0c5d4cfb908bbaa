/*
 * Pull-to-refresh callbacks for the category detail screen: pulling down resets the activity's
 * page to 1 and pulling up moves to the next page, and both then reload the goods.
 */
package com.xr.snatch.normalmall.goodsclassify;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 分类详细界面刷新监听类
 *
 */
class ClassifyDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ClassifyDetailActivity activity;

    ClassifyDetailRefreshListener(ClassifyDetailActivity ctx) {
        activity = ctx;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.loadGoods();
    }

    /**
     * 上拉自动更多的监听
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.page = activity.page + 1;
        activity.loadGoods();

    }
}
