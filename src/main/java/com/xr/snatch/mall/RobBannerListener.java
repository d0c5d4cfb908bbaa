/*
 * Receives banner clicks for RobDetailActivity; onBannerClick ignores the position, so tapping a
 * banner has no effect.
 */
package com.xr.snatch.mall;

import com.xr.snatch.widget.BannerView;

class RobBannerListener implements BannerView.BannerClickListener {

  final RobDetailActivity activity;

  RobBannerListener(RobDetailActivity robDetailActivity) {
    this.activity = robDetailActivity;
  }

  @Override
  public void onBannerClick(int position) {
  
  }

}
