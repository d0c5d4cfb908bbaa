/*
 * A second button listener for the RobDetailActivity number dialog; like the first, it cancels
 * numberDialog whichever button was pressed.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class RobDetailCancelListener2 implements DialogInterface.OnClickListener {
    
    final RobDetailActivity.ClickHandler holder;
    
    RobDetailCancelListener2(RobDetailActivity.ClickHandler clickHandler) {
        holder = clickHandler;
    }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            holder.activity.numberDialog.cancel();
        }
        
}
