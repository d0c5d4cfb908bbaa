/*
 * Opens DetailShareOrderActivity for one share order, passing the list's goods id as GID and, as
 * PERIOD, the period captured when the row was bound.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.view.View;

class ShareOrderItemClickListener implements View.OnClickListener {
    
    final ShareOrderActivity.ShareOrderAdapter adapter;
    
    private final String period;
    
    /**
     * The period is fixed when the listener is built, so each bound row gets its own listener.
     */
    ShareOrderItemClickListener(ShareOrderActivity.ShareOrderAdapter adapter, String period) {
        this.adapter = adapter;
        this.period = period;
    }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(adapter.activity, DetailShareOrderActivity.class);
            intent.putExtra("GID", adapter.activity.goodsId);
            intent.putExtra("PERIOD", period);
            adapter.activity.startActivity(intent);
        }
        
}
