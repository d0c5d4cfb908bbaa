/*
 * Keeps the cart's selected-item count in its summary label, reading the current number back from
 * the label text and writing it again after each check change.
 */
package com.xr.snatch.adapter;

import android.widget.CompoundButton;

/**
 * 购物车选中项目数量监听器
 */
class SelectedCountListener implements CompoundButton.OnCheckedChangeListener {
    final ShoppingCartListAdapter adapter;

    SelectedCountListener(ShoppingCartListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String str = (String) adapter.summaryText.getText();
        int start = str.indexOf("了") + 1;
        int end = str.indexOf("件");

        // For "总共选择了3件奖品" the digits between 了 and 件 give 3, and checking a box makes it 4.
        int count = Integer.valueOf(str.substring(start, end));

        if (isChecked) {
            count++;
        } else {
            count--;
        }

        adapter.summaryText.setText("总共选择了" + count + "件奖品");
    }
}
