/*
 * Click listener bound to one banner page; it forwards the position captured at construction to
 * the BannerView's clickListener.
 */
package com.xr.snatch.widget;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {

	final BannerView banner;
	private final int position;

	BannerItemClickListener(BannerView banner, int position) {
		this.banner = banner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.banner.clickListener.onBannerClick(position);
	}

}
