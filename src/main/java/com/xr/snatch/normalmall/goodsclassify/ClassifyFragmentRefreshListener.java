/*
 * Pull-to-refresh callbacks for the classify detail fragment's grid. Pulling down does nothing.
 * Pulling up appends two GoodsBean entries with fixed titles and prices to the fragment's
 * goodsList and notifies its adapter, and a second later RefreshCompleteTask ends the refresh.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.xr.snatch.bean.GoodsBean;

class ClassifyFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ClassifyDetailFragment fragment;

    ClassifyFragmentRefreshListener(ClassifyDetailFragment fg) {
        fragment = fg;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // 假数据
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setmTitle("雅培美国原装进口美版Similac婴幼儿配方牛奶粉");
        goodsBean.setmOlderprice("499.00");
        goodsBean.setmPrice("416.00");
        GoodsBean goodsBean2 = new GoodsBean();
        goodsBean2.setmTitle("雅培美国原装进口美版Similac婴幼儿配方牛奶粉");
        goodsBean2.setmOlderprice("269.00");
        goodsBean2.setmPrice("239.00");
        fragment.goodsList.add(goodsBean);
        fragment.goodsList.add(goodsBean2);
        fragment.mAdapter.notifyDataSetChanged();

        // Call onRefreshComplete when the list has been refreshed.
        new Handler().postDelayed(new RefreshCompleteTask(this), 1000);

    }
}
