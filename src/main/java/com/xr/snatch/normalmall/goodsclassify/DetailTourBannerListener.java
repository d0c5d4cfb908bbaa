/*
 * Banner click listener for the tour detail screen; it keeps the activity reference, but its click
 * handler does nothing with the tapped index.
 */
package com.xr.snatch.normalmall.goodsclassify;

import com.xr.snatch.widget.BannerView;

/**
 * 详情界面的BANNER监听
 */
class DetailTourBannerListener implements BannerView.BannerClickListener {

	final DetailTourActivity activity;

	DetailTourBannerListener(DetailTourActivity detailTourActivity) {
		this.activity = detailTourActivity;
	}

	@Override
	public void onBannerClick(int index) {

	}
}
