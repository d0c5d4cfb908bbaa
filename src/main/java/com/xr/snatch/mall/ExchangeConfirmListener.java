/*
 * Confirms an exchange: it reports "exchange" through the popup's callback and then dismisses the
 * popup, which restores the window alpha.
 */
package com.xr.snatch.mall;

import android.view.View;

class ExchangeConfirmListener implements View.OnClickListener {

  final ExchangePopup exchangePopup;

  ExchangeConfirmListener(ExchangePopup exchangePopup) {
    this.exchangePopup = exchangePopup;
  }

  @Override
  public void onClick(View paramView) {
    // The callback runs first, while the popup is still showing; only then does dismiss close it.
    exchangePopup.callback.onResult("exchange");
    exchangePopup.dismiss();
  }

}
