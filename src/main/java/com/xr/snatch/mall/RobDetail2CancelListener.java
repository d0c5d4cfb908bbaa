/*
 * Dialog button listener that cancels the number dialog of the activity reached through a
 * GoodsClickHandler, whichever button or dialog fired it.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class RobDetail2CancelListener implements DialogInterface.OnClickListener {
    
    final RobDetailActivity2.GoodsClickHandler holder;
    
    RobDetail2CancelListener(RobDetailActivity2.GoodsClickHandler goodsClickHandler) {
        holder = goodsClickHandler;
    }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            holder.activity.numberDialog.cancel(); 
        }
        
}
