/*
 * Handler that, for any message, moves the BannerView's ViewPager to the banner's currentPosition;
 * the message contents are ignored.
 */
package com.xr.snatch.widget;

import android.os.Handler;
import android.os.Message;

 class BannerPageHandler extends Handler {

	final BannerView banner;
	
	BannerPageHandler(BannerView banner){
		this.banner = banner;
	}

	@Override  
	public void handleMessage(Message msg) {  
	    this.banner.viewPager.setCurrentItem(banner.currentPosition);
	}  
}
