/*
 * Forwards a click on the record dialog's sure button to the builder's sureListener, passing the
 * dialog and BUTTON_NEGATIVE as the button code; dismissing is left to that listener.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.view.View;

class RecordSureListener implements View.OnClickListener {
    private final RecordListDialog dialog;
	final RecordListDialog.RecordListBuilder builder;

	RecordSureListener(RecordListDialog.RecordListBuilder builder, RecordListDialog dialog) {
			this.builder = builder;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
            builder.sureListener.onClick(dialog,
                    DialogInterface.BUTTON_NEGATIVE);
        }
    }
