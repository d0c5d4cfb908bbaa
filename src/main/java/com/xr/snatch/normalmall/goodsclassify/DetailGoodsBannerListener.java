/*
 * Banner click listener for the goods detail screen; it keeps the activity reference, but its
 * click handler does nothing with the tapped index.
 */
package com.xr.snatch.normalmall.goodsclassify;

import com.xr.snatch.widget.BannerView;

/**
 * 详情界面的BANNER监听
 */
class DetailGoodsBannerListener implements BannerView.BannerClickListener {

	final DetailGoodsActivity activity;

	DetailGoodsBannerListener(DetailGoodsActivity detailTourActivity) {
		this.activity = detailTourActivity;
	}

	@Override
	public void onBannerClick(int index) {

	}
}
