/*
 * Banner click listener attached to a RobDetailActivity2; onBannerClick takes no action for any
 * position.
 */
package com.xr.snatch.mall;

import com.xr.snatch.widget.BannerView;

class RobDetail2BannerListener implements BannerView.BannerClickListener {
    
    final RobDetailActivity2 activity;
    
    RobDetail2BannerListener(RobDetailActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBannerClick(int position) {
    }
    
}
