/*
 * Opens the product detail screen for a tapped cell of a grid whose adapter tags each view with an
 * RTHolder carrying gid and gperiod.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.adapter.RobTreasureNSGridViewAdapter;
import com.xr.snatch.mall.RobDetailActivity;

//跳转商品详情
class RobTreasureItemClickListener implements AdapterView.OnItemClickListener {

    final RobTreasureFragment fragment;

    RobTreasureItemClickListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RobTreasureNSGridViewAdapter.RTHolder holder = (RobTreasureNSGridViewAdapter.RTHolder) view.getTag();
        Intent intent = new Intent(fragment.context, RobDetailActivity.class);
        intent.putExtra("GID", holder.gid);
        intent.putExtra("GPOID", holder.gperiod);
        intent.putExtra("DFLAG", "1");
        // Unlike the goods grid listener, this one also passes the extra int with value 1
        // alongside DFLAG "1".
        intent.putExtra("int", 1);
        fragment.startActivity(intent);
    }
}
