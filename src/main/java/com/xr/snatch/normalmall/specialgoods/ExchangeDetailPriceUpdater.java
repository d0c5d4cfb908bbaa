/*
 * Copies the strings passed to onGuigeSelected into the detail screen's price, prime-price
 * (prefixed ￥) and guige text views.
 */
package com.xr.snatch.normalmall.specialgoods;

class ExchangeDetailPriceUpdater implements ExchangeDetailGoodsActivity.GuigeCallback {

    final ExchangeDetailGoodsActivity activity;

    ExchangeDetailPriceUpdater(ExchangeDetailGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuigeSelected(String... guiges) {
        // The arguments are read by position 0 to 2, so fewer than three throws
        // ArrayIndexOutOfBoundsException.
        activity.priceText.setText(guiges[0]);
        activity.primePrice.setText("￥" + guiges[1]);
        activity.guigeText.setText(guiges[2]);
    }
}
