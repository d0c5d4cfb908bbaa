/*
 * Routes a banner tap: it logs a statistics event, then opens the newbie guide, a web page in an
 * outside viewer, or a product detail screen, depending on position and the banner's flag.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.net.Uri;

import com.baidu.mobstat.StatService;
import com.xr.snatch.bean.BannerBean;
import com.xr.snatch.home.NewbieGuidanceActivity;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.widget.BannerView;

//轮播图点击跳转
class RobTreasureBannerListener implements BannerView.BannerClickListener {

    final RobTreasureFragment fragment;

    RobTreasureBannerListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        // Event names are built from a one-based position, so position 2 gives "lunbo03".
        StatService.onEvent(fragment.context, "lunbo0" + (position + 1), "eventLabel", 1);
        BannerBean bean = fragment.bannerItems.get(position);
        // The first banner always opens the guide, whatever its bean holds.
        if (position == 0) {
            Intent intent = new Intent(fragment.context, NewbieGuidanceActivity.class);
            fragment.startActivity(intent);
        } else if (bean.flag.equals("0")) {// 跳转H5
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // With a null or empty url nothing is started.
            if (bean.url != null && !bean.url.isEmpty()) {
                intent.setData(Uri.parse(bean.url));
                fragment.startActivity(intent);
            }
        } else {// 跳转商品详情
            // Any flag other than "0" is treated as a product, and its gid and gperiod become GID
            // and GPOID.
            Intent intent = new Intent(fragment.context, RobDetailActivity.class);
            intent.putExtra("GID", bean.gid);
            intent.putExtra("GPOID", bean.gperiod);
            intent.putExtra("DFLAG", "1");
            fragment.startActivity(intent);
        }
    }
}
