/*
 * Dialog key listener that consumes Back key events whose repeat count is zero, so Back does not
 * close the dialog; all other keys pass through.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final NormalDialog.NormalDialogBuilder builder;

    BackKeyListener(NormalDialog.NormalDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}
