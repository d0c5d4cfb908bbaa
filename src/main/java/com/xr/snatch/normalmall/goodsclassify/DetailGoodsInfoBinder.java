/*
 * Shows a chosen spec's values on the goods detail screen.
 */
package com.xr.snatch.normalmall.goodsclassify;

class DetailGoodsInfoBinder implements com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity.GuigeCallback {

    final DetailGoodsActivity activity;

    DetailGoodsInfoBinder(DetailGoodsActivity detailTourActivity) {
        this.activity = detailTourActivity;
    }

    /**
     * Expects at least three values in the order price, original price, spec name; only the
     * original price gets the ￥ prefix.
     */
    @Override
    public void onSelected(String... params) {
        activity.priceText.setText(params[0]);
        activity.primePrice.setText("￥" + params[1]);
        activity.guigeText.setText(params[2]);
    }
}
