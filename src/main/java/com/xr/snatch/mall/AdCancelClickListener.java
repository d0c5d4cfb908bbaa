/*
 * Dialog button handler that cancels the numberDialog of the activity reached through the given
 * ButtonClickListener; which button was pressed is ignored.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class AdCancelClickListener implements DialogInterface.OnClickListener {

  final OldRobDetailActivity.ButtonClickListener clickListener;

  AdCancelClickListener(OldRobDetailActivity.ButtonClickListener buttonClickListener) {
    this.clickListener = buttonClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    clickListener.activity.numberDialog.cancel();
  }

}
