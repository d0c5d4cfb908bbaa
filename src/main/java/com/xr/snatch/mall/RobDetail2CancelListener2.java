/*
 * A second dialog button listener for the same GoodsClickHandler; it also cancels the activity's
 * number dialog and ignores the dialog and button passed in.
 */
package com.xr.snatch.mall;

import android.content.DialogInterface;

class RobDetail2CancelListener2 implements DialogInterface.OnClickListener {
    
    final RobDetailActivity2.GoodsClickHandler holder;
    
    RobDetail2CancelListener2(RobDetailActivity2.GoodsClickHandler goodsClickHandler) {
        holder = goodsClickHandler;
    }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            holder.activity.numberDialog.cancel();
        }
}
