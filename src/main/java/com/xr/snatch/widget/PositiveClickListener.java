/*
 * Turns a click on the positive button into a call to the builder's positiveListener with the
 * built NormalDialog and BUTTON_POSITIVE; dismissing is left to that listener.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    private final NormalDialog dialog;
	final NormalDialog.NormalDialogBuilder builder;

	PositiveClickListener(NormalDialog.NormalDialogBuilder builder, NormalDialog dialog) {
			this.builder = builder;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
            builder.positiveListener.onClick(dialog,
                    DialogInterface.BUTTON_POSITIVE);
        }
    }
