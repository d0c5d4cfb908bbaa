/*
 * Forwards a click on the protocol dialog's confirm button to the builder's confirmListener,
 * passing the dialog and BUTTON_NEGATIVE as the button code; the dialog is not dismissed here.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.view.View;

class ProtocolSureListener implements View.OnClickListener {
    private final ProtocolDialog dialog;
	final ProtocolDialog.ProtocolDialogBuilder builder;

	ProtocolSureListener(ProtocolDialog.ProtocolDialogBuilder builder, ProtocolDialog dialog) {
			this.builder = builder;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
            builder.confirmListener.onClick(dialog,
                    DialogInterface.BUTTON_NEGATIVE);
        }
    }
