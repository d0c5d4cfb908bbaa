/*
 * Opens the product detail screen when an item of the scrolling notice is tapped, after logging a
 * statistics event.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.xr.snatch.bean.InfoBean;
import com.xr.snatch.mall.RobDetailActivity;
import com.xr.snatch.widget.AutoScrollTextView;

//滑动公告监听事件
class RobTreasureScrollTextListener implements AutoScrollTextView.AutoScrollItemClickListener {

    final RobTreasureFragment fragment;

    RobTreasureScrollTextListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(InfoBean bean) {
        StatService.onEvent(fragment.context, "gbodetaile", "eventLabel");
        Intent intent = new Intent(fragment.context, RobDetailActivity.class);
        // getValue4 supplies GID and getValue5 supplies GPOID; DFLAG is "1", as in the other
        // detail launches.
        intent.putExtra("GID", bean.getValue4());
        intent.putExtra("GPOID", bean.getValue5());
        intent.putExtra("DFLAG", "1");
        fragment.startActivity(intent);
    }
}
