/*
 * Dialog button handler with the same effect as the cancel handler: whichever button it is bound
 * to, it cancels the activity's numberDialog and does nothing else.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class AdCancelConfirmListener implements DialogInterface.OnClickListener {

  final OldRobDetailActivity.ButtonClickListener clickListener;

  AdCancelConfirmListener(OldRobDetailActivity.ButtonClickListener buttonClickListener) {
    this.clickListener = buttonClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    clickListener.activity.numberDialog.cancel();
  }

}
