/*
 * Opens the home banner the user tapped. A banner flagged "1" is sent as a view intent to its web
 * address. Any other banner opens the activity detail screen with its id. Both lookups use the tap
 * index into lists that NMHomeHandler fills in step.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.xr.snatch.bean.BannerBean;
import com.xr.snatch.normalmall.banner.BannerDetailActivity;
import com.xr.snatch.widget.BannerView;

class BannerClickListener implements BannerView.BannerClickListener {

	final NMHomeFragment fragment;
	
	BannerClickListener(NMHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onBannerClick(int which) {
        // which indexes bannerLinks and goodsList together, since NMHomeHandler adds one entry to
        // each per banner; index 2 reads the third banner's id and bean.
        String ourId = (String) fragment.bannerLinks.get(which);
        BannerBean bean = (BannerBean) fragment.goodsList.get(which);
        /**
         * 1表示跳转链接直接跳转
         */
        Log.i("INFO", "___flag: " + bean.flag);
        if (bean.flag.equals("1")) {
        	fragment.intent = new Intent();
            fragment.intent.setAction("android.intent.action.VIEW");
            if (bean.url != null && !bean.url.isEmpty()) {
            	Uri uri = Uri.parse(bean.url);
                fragment.intent.setData(uri);
                fragment.startActivity(fragment.intent);
            }
        } else {
            if (ourId == null || ourId.isEmpty()) {
                return;
            } else {
            	/** 跳轉活動詳情 */
            	Intent intent = new Intent(fragment.context, BannerDetailActivity.class);
            	intent.putExtra("PID", ourId);
            	intent.putExtra("TITLE", "首页活动详情");
            	fragment.startActivity(intent);
            }
        }
	}
}
