/*
 * Negative-button handler that closes the fragment's shared message dialog with cancel(), leaving
 * the order untouched and sending nothing.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final MyOrderFragment fragment;
  
  CancelDialogListener(MyOrderFragment aFragment)
  {
    this.fragment = aFragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.messageDialog.cancel();
  }
}
