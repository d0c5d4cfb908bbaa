/*
 * Runnable that reapplies one tab's badge count on the mall activity later; setBadgeCount posts it
 * with a delay while the tab bar is not yet bound.
 */
package com.xr.snatch.normalmall;

class DelayedBadgeRunnable implements Runnable {
    final NormalMallHomeFragmentActivity activity;
    private final int pageIndex;
    private final int badgeCount;

    DelayedBadgeRunnable(NormalMallHomeFragmentActivity activity, int pageIndex, int badgeCount) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.badgeCount = badgeCount;
    }

    @Override
    public void run() {
        this.activity.setBadgeCount(pageIndex, badgeCount);
    }
}
