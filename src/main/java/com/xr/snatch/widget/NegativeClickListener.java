/*
 * Turns a click on the negative button into a DialogInterface.OnClickListener call: the builder's
 * negativeListener receives the built NormalDialog and BUTTON_NEGATIVE. Dismissing the dialog is
 * left to that listener.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    private final NormalDialog dialog;
	final NormalDialog.NormalDialogBuilder builder;

	NegativeClickListener(NormalDialog.NormalDialogBuilder builder, NormalDialog dialog) {
			this.builder = builder;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
            // negativeListener is read at click time, so a later setNegativeButton on the same
            // builder changes what runs.
            builder.negativeListener.onClick(dialog,
                    DialogInterface.BUTTON_NEGATIVE);
        }
    }
