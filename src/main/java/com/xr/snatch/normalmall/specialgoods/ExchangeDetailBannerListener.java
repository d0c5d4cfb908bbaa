/*
 * Fulfils the banner widget's click-listener contract for the goods detail screen, holding the
 * activity passed at construction.
 */
package com.xr.snatch.normalmall.specialgoods;

import com.xr.snatch.widget.BannerView;

class ExchangeDetailBannerListener implements BannerView.BannerClickListener{

    final ExchangeDetailGoodsActivity activity;

    ExchangeDetailBannerListener(ExchangeDetailGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClick(int position) {
        // banner clicks are ignored on this screen
    }
}
