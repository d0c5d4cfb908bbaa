/*
 * Dialog button listener that cancels the number dialog of the RobDetailActivity that owns the
 * given ClickHandler.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class RobDetailCancelListener implements DialogInterface.OnClickListener {
    
    final RobDetailActivity.ClickHandler holder;
    
    RobDetailCancelListener(RobDetailActivity.ClickHandler clickHandler) {
        holder = clickHandler;
    }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            holder.activity.numberDialog.cancel();
        }
        
}
