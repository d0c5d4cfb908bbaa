/*
 * Reacts to a spec tag being chosen in GoodsSpecPopup. It makes that spec the current one, writes
 * its id and price into slots 0 and 2 of the shared selection array, and shows its price. It then
 * passes price, original price and name to the popup's callback.
 */
package com.xr.snatch.normalmall.goodsclassify;

import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.widget.OnIndexChangeListener;

class GoodsSpecSelectListener implements OnIndexChangeListener {

    final GoodsSpecPopup popup;

    GoodsSpecSelectListener(GoodsSpecPopup goodsSpecPopup) {
        this.popup = goodsSpecPopup;
    }

    @Override
    public void onIndexChanged(int index) {
        // index must be a valid position in specs.
        popup.selectedSpec = (GuiGeBean) popup.specs.get(index);
        popup.selection[0] = popup.selectedSpec.getId(); // 规格标识
        popup.selection[2] = popup.selectedSpec.getPrice(); // 点击规格标识后，同步加入购物车与购买的价格
        popup.priceText.setText((popup.selectedSpec.getPrice())); // 点击规格标识后，修改价格

        popup.callback.onSelected(popup.selectedSpec.getPrice(), popup.selectedSpec.getOlderPrice(),
                popup.selectedSpec.getGuige());
    }
}
