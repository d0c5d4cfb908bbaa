/*
 * Opens RobDetailActivity for the tapped record of the shown list, with its id, period, title,
 * total count and remaining count as extras.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.bean.RecordBean;

import com.xr.snatch.mall.RobDetailActivity;

/**
 * 跳转到一元抢购详细页面
 */
class ShownItemClickListener implements AdapterView.OnItemClickListener {
    final ShownFragment fragment;

    ShownItemClickListener(ShownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


        // Position arg2 is one past the records index, so position 1 reads entry 0; remaining is
        // total minus sold, e.g. "50" and "12" give "38".
        String last = String.valueOf(Integer.valueOf(((RecordBean) fragment.records.get(arg2-1)).getmAllcount())
                -Integer.valueOf(((RecordBean) fragment.records.get(arg2-1)).getmSellcount()));

        Intent intent = new Intent();
        intent.putExtra("FLAG","a" );
        intent.putExtra("GID",((RecordBean) fragment.records.get(arg2-1)).getmId());
        intent.putExtra("GPOID",((RecordBean) fragment.records.get(arg2-1)).getmPeriod());
        intent.putExtra("TITLE",((RecordBean) fragment.records.get(arg2-1)).getmTitle());
        intent.putExtra("ALL",((RecordBean) fragment.records.get(arg2-1)).getmAllcount());
        intent.putExtra("LAST",last);
        // DFLAG here takes the fragment's mode field, unlike the all-records listener, which sends
        // its page.
        intent.putExtra("DFLAG", fragment.mode);
        intent.setClass(fragment.context, RobDetailActivity.class);
        fragment.startActivity(intent);
    }

}
