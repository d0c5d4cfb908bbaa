/*
 * Opens the product detail screen for a tapped goods grid cell, logging a statistics event first
 * when the fragment's sign is 1.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.xr.snatch.adapter.RobTreasureGoodsGridViewAdapter;
import com.xr.snatch.mall.RobDetailActivity;

//商品列表单项点击跳转商品详情事件
class RobTreasureGoodsItemClickListener implements AdapterView.OnItemClickListener {

    final RobTreasureFragment fragment;

    RobTreasureGoodsItemClickListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.sign == 1) {
            // The event name uses the one-based position, so the first cell logs "renqi01".
            StatService.onEvent(fragment.context, "renqi0" + (position + 1), "eventLabel");
        }
        // The tag must be the grid adapter's Holder; its gid and gperiod become the GID and GPOID
        // extras.
        RobTreasureGoodsGridViewAdapter.Holder holder = (RobTreasureGoodsGridViewAdapter.Holder) view.getTag();
        Intent intent = new Intent(fragment.context, RobDetailActivity.class);
        intent.putExtra("GID", holder.gid);
        intent.putExtra("GPOID", holder.gperiod);
        intent.putExtra("DFLAG", "1");
        fragment.startActivity(intent);
    }
}
