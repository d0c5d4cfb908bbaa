/*
 * Flips the fragment's allChecked flag and writes the new value onto every shop and every goods
 * entry in shopList, then redraws the list and recomputes the total price.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;

import java.util.List;

class CheckAllClickListener implements View.OnClickListener {
    final NMShoppingCartFragment2 fragment;

    CheckAllClickListener(NMShoppingCartFragment2 fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        // The flag is toggled from its own value rather than read from allCheckBox, which is not
        // set here; shopList must be non-null for the loop below.
        if (fragment.allChecked) {
            fragment.allChecked = false;
        } else {
            fragment.allChecked = true;
        }
        for (ShopBean shop : fragment.shopList) {
            shop.setChecked(fragment.allChecked);
            for (NMGoodsBean goods : (List<NMGoodsBean>) shop.getSgoods()
                ) {
                goods.setChecked(fragment.allChecked);
            }
        }
        fragment.shopAdapter.notifyDataSetChanged();
        fragment.updateTotalPrice();
    }
}
