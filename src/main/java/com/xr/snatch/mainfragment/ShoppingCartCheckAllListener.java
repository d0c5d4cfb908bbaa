/*
 * Applies the select-all box to every cart item, updates the selected-count text and redraws the
 * list.
 */
package com.xr.snatch.mainfragment;

import android.view.View;

import com.xr.snatch.bean.GoodsBean;

//全选 / 取消全选
class ShoppingCartCheckAllListener implements View.OnClickListener {

    final ShoppingCartFragment fragment;

    ShoppingCartCheckAllListener(ShoppingCartFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when onClick runs, so isChecked gives the new state; with 4
        // items, ticking it shows a count of 4.
        if (fragment.selectAllCheckBox.isChecked()) {
            for (GoodsBean bean : fragment.cartItems) {
                bean.setmIsChecked(true);
            }
            fragment.chooseText.setText("总共选择了" + fragment.cartItems.size()
                    + "件奖品");
        } else {
            for (GoodsBean bean : fragment.cartItems) {
                bean.setmIsChecked(false);
            }
            fragment.chooseText.setText("总共选择了0件奖品");
        }
        // 通知adapter刷新数据
        fragment.adapter.notifyDataSetChanged();
    }
}
