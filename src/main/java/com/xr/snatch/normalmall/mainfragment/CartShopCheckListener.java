/*
 * Toggles one shop's checked state in NMShoppingCartFragment2's shopList and copies it to all of
 * that shop's goods. It then counts the checked shops to set the fragment's allChecked flag and
 * allCheckBox. Finally it redraws through the shop adapter and recomputes the total price.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;

import java.util.List;

class CartShopCheckListener implements View.OnClickListener {

    final NMShoppingCartFragment2.ShopAdapter shopAdapter;
    private final ShopBean shopBean;

    CartShopCheckListener(NMShoppingCartFragment2.ShopAdapter adapter, ShopBean bean) {
        shopAdapter = adapter;
        shopBean = bean;
    }

    @Override
    public void onClick(View v) {
        // isCheck is the inverse of the shop's current state, so the goods follow the shop even if
        // some were set differently before.
        boolean isCheck = false;
        if (!shopBean.isChecked()) {
            isCheck = true;
        }
        shopBean.setChecked(isCheck);
        for (NMGoodsBean goodsBean : (List<NMGoodsBean>) shopBean.getSgoods()
            ) {
            goodsBean.setChecked(isCheck);
        }
        int checkShopNum = 0;
        for (int i = 0; i < shopAdapter.fragment.shopList.size(); i++) {
            if (shopAdapter.fragment.shopList.get(i)
                .isChecked()) {
                checkShopNum++;
            }
        }
        // Example: 3 shops with 2 checked gives 2 != 3, so allChecked turns false; an empty
        // shopList gives 0 == 0 and sets it true.
        if (checkShopNum == shopAdapter.fragment.shopList.size()) {
            shopAdapter.fragment.allChecked = true;
            shopAdapter.fragment.allCheckBox.setChecked(shopAdapter.fragment.allChecked);
        } else {
            shopAdapter.fragment.allChecked = false;
            shopAdapter.fragment.allCheckBox.setChecked(shopAdapter.fragment.allChecked);
        }
        shopAdapter.notifyDataSetChanged();
        shopAdapter.fragment.updateTotalPrice();
    }
}
