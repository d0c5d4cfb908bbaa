/*
 * Dismisses the ExchangePopup without calling its callback; the popup's dismiss listener then
 * restores the window alpha.
 */
package com.xr.snatch.mall;

import android.view.View;

class ExchangeCancelListener implements View.OnClickListener{

  final ExchangePopup exchangePopup;

  ExchangeCancelListener(ExchangePopup exchangePopup) {
    this.exchangePopup = exchangePopup;
  }
  @Override
  public void onClick(View paramView) {
    exchangePopup.dismiss();
  }

}
