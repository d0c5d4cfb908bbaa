/*
 * Applies a tag choice in GoodsSelectPopup: the spec at that index becomes the selection, its
 * value2 and value5 go into slots 0 and 2 of the selection array, value5 is shown as the price and
 * the spec callback is told.
 */
package com.xr.snatch.normalmall.specialgoods;

import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.widget.OnIndexChangeListener;

class SpecItemSelectedListener implements OnIndexChangeListener {
	
	private final GoodsSelectPopup popup;

	SpecItemSelectedListener(GoodsSelectPopup activity) {
		popup = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		popup.selectedGuiGe = (GuiGeBean) popup.guiGeList.get(index);
		// Slot 1, the quantity, is left as it is.
		popup.selectedValuesNM[0] = popup.selectedGuiGe.getValue2();
		popup.selectedValuesNM[2] = popup.selectedGuiGe.getValue5();
		popup.priceText.setText(popup.selectedGuiGe.getValue5());
		popup.goodsSelectCallback.onGuigeSelected(popup.selectedGuiGe.getValue5(), popup.selectedGuiGe.getValue6(), popup.selectedGuiGe.getValue3());
	}

}
