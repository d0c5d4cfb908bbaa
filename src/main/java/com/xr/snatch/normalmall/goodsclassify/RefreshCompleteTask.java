/*
 * ClassifyFragmentRefreshListener posts this task with a delay to end the pull-to-refresh state on
 * its fragment's gridView.
 */
package com.xr.snatch.normalmall.goodsclassify;

class RefreshCompleteTask implements Runnable {

    final ClassifyFragmentRefreshListener owner;

    RefreshCompleteTask(ClassifyFragmentRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.gridView.onRefreshComplete();

    }

}
