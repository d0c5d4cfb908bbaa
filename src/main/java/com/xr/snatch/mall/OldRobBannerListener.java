/*
 * Receives banner clicks for OldRobDetailActivity; onBannerClick ignores the position, so tapping
 * a banner has no effect.
 */
package com.xr.snatch.mall;

import com.xr.snatch.widget.BannerView;

class OldRobBannerListener implements BannerView.BannerClickListener {

  final OldRobDetailActivity activity;

  OldRobBannerListener(OldRobDetailActivity oldRobDetailActivity) {
    this.activity = oldRobDetailActivity;
  }

  @Override
  public void onBannerClick(int position) {
  
  }

}
