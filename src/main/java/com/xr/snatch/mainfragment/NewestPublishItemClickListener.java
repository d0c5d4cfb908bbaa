/*
 * Opens the product detail screen for a tapped row of the newest-results list, reading the goods
 * id and period number from the row's view tag.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.mall.RobDetailActivity;

//点击列表项监听
class NewestPublishItemClickListener implements AdapterView.OnItemClickListener {

    final NewestPublishFragment fragment;

    NewestPublishItemClickListener(NewestPublishFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 点击进入商品详情，传入ID
        NewestPublishFragment.NewestItemHolder holder = (NewestPublishFragment.NewestItemHolder) view.getTag();
        // The row view's tag must be a NewestItemHolder set by the list adapter; the fixed extras
        // FLAG "a", DFLAG "1" and int 1 go with every tap.
        Intent intent = new Intent();
        intent.putExtra("FLAG", "a");
        intent.putExtra("GID", holder.goodsId);
        intent.putExtra("GPOID", holder.periodNo);
        intent.putExtra("DFLAG", "1");
        intent.putExtra("int", 1);
        intent.setClass(fragment.context, RobDetailActivity.class);
        fragment.startActivity(intent);
    }
}
