/*
 * Click listener that closes the ShareDialog it was created with.
 */
package com.xr.snatch.mall;

import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {

  final ShareDialog dialog;

  ShareDialogDismissListener(ShareDialog shareDialog) {
    this.dialog = shareDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }

}
