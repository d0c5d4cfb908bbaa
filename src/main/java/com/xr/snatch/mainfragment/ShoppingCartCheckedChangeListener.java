package com.xr.snatch.mainfragment;

import android.widget.CompoundButton;

import com.xr.snatch.bean.GoodsBean;

//复选框选中状态改变监听器
class ShoppingCartCheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {

    final ShoppingCartFragment.ShoppingCartListAdapter adapter;
    private final int position;

    ShoppingCartCheckedChangeListener(
            ShoppingCartFragment.ShoppingCartListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * position is fixed when this listener is built, so it must still index the same cartItems
     * entry.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // 刷新当前购物车数据，用于更新当前商品对应的 复选框 的 选中状态
        adapter.fragment.cartItems.get(position).setmIsChecked(isChecked);

        // 计算被选中的 复选框 数量
        int temp = 0;
        for (GoodsBean bean : adapter.fragment.cartItems) {
            if (bean.ismIsChecked()) {
                temp++;
            }
        }
        // 同步全选框状态
        if (temp == adapter.fragment.cartItems.size()) {
            // Select-all is ticked only when every item is checked. setChecked does not fire a
            // click listener.
            adapter.fragment.selectAllCheckBox.setChecked(true);
        } else {
            adapter.fragment.selectAllCheckBox.setChecked(false);
        }
        // 更新「总共选择了几件奖品」
        adapter.fragment
                .chooseText.setText("总共选择了" + temp + "件奖品");
    }
}
