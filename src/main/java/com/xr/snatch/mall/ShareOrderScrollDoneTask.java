/*
 * Runnable posted by ShareOrderActivity.onRefresh; when it runs, it ends the list's
 * pull-to-refresh indicator.
 */
package com.xr.snatch.mall;

class ShareOrderScrollDoneTask implements Runnable {
    
    final ShareOrderActivity activity;
    
    ShareOrderScrollDoneTask(ShareOrderActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void run() {
            activity.listView.onRefreshComplete();
        }
        
}
