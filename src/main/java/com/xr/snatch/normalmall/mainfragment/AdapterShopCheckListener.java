/*
 * Handles a click on one shop's checkbox in NMShoppingCartFragment's cart list by working on the
 * fragment's cartData. In cartData, each row is a map whose "shop" value is the string "true" or
 * "false", and whose "goods" value is a list of those same strings, one per item. After flipping
 * the row, the click scans every row to set the fragment's selectAll flag and checkAll box. It
 * then calls notifyDataSetChanged on the fragment's adapter so the list redraws from cartData.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import java.util.List;

/**
 * Toggles one shop in cartData and copies the new state onto every goods entry of that
 * shop, then recomputes the select-all box.
 */
class AdapterShopCheckListener implements View.OnClickListener {
    /**
     * Index of this listener's shop row in cartData, fixed at construction.
     */
    private final int position;
    private final NMShoppingCartFragment.ShopHolder holder;
    final NMShoppingCartFragment.MyExpandListViewAdapter adapter;

    AdapterShopCheckListener(NMShoppingCartFragment.MyExpandListViewAdapter adapter1, int position1, NMShoppingCartFragment.ShopHolder holder1) {
        adapter = adapter1;
        position = position1;
        holder = holder1;
    }

    @Override
    public void onClick(View v) {
        // The state is a string compare, so any value other than "false" counts as checked and
        // goes to the else branch.
        if (adapter.fragment.cartData.get(position).get("shop").equals("false")) {
            holder.checkBox.setChecked(true);
            adapter.fragment.cartData.get(position)
                .put("shop", "true");
            final List<String> cl = (List<String>) adapter.fragment.cartData
                .get(position)
                .get("goods");
            // Each goods flag is overwritten in place, so every item follows the shop after this
            // click; an empty goods list leaves only the shop flag changed.
            for (int i = 0; i < cl.size(); i++) {
                ((List<String>) adapter.fragment.cartData
                    .get(position)
                    .get("goods"))
                    .set(i, "true");
            }
        } else {
            holder.checkBox.setChecked(false);
            adapter.fragment.cartData.get(position)
                .put("shop", "false");
            final List<String> cl = (List<String>) adapter.fragment.cartData
                .get(position)
                .get("goods");
            for (int i = 0; i < cl.size(); i++) {
                ((List<String>) adapter.fragment.cartData
                    .get(position)
                    .get("goods"))
                    .set(i, "false");
            }
            adapter.fragment.selectAll = false;
            adapter.fragment.checkAll.setChecked(false);

        }
        // Example: with three shops where only the second is "false", the scan stops at index 1
        // and clears select-all; with an empty cartData the loop never runs and select-all becomes
        // checked.
        boolean ishave = true;
        for (int i = 0; i < adapter.fragment.cartData.size(); i++) {// 只要有一个商家不勾选则全选勾不上
            if (adapter.fragment.cartData.get(i)
                .get("shop")
                .equals("false")) {
                ishave = false;
                break;
            }
        }
        if (ishave) {
            adapter.fragment.selectAll = true;
            adapter.fragment.checkAll.setChecked(true);
        } else {
            adapter.fragment.selectAll = false;
            adapter.fragment.checkAll.setChecked(false);
        }

        System.out.println(adapter.fragment.cartData.toString());
        adapter.fragment.adapter.notifyDataSetChanged();
    }
}
