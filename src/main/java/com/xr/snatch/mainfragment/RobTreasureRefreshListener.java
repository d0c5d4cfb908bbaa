package com.xr.snatch.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//刷新监听
class RobTreasureRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final RobTreasureFragment fragment;

    RobTreasureRefreshListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新
        fragment.loadSwitchers();
        fragment.page = 1;
        fragment.goodsParams.put("m_page", new StringBuilder().append(fragment.page).toString());
        // Two requests go out here, the switchers already went with loadSwitchers. Their replies
        // share requestListener and are told apart by JUDGEMETHOD.
        fragment.serverDao.ServerRequestCallback(fragment.goodsParams, fragment.requestListener);
        fragment.serverDao.ServerRequestCallback(fragment.recentParams, fragment.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上滑加载
        fragment.page++;
        // Pull-up only fetches the next goods page and leaves the recent and switcher data as they
        // are.
        fragment.goodsParams.put("m_page", new StringBuilder().append(fragment.page).toString());
        fragment.serverDao.ServerRequestCallback(fragment.goodsParams, fragment.requestListener);
    }
}
