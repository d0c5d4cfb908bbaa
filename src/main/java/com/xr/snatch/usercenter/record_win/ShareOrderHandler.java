/*
 * Refreshes RecordShareOrderActivity's imageAdapter on message 1, which BitmapSaveTask sends after
 * each saved picture and once after its loop; other codes only reach the base Handler.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Handler;
import android.os.Message;

class ShareOrderHandler extends Handler {

    final RecordShareOrderActivity activity;

    ShareOrderHandler(RecordShareOrderActivity recordshareorderactivity) {
        super();
        this.activity = recordshareorderactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.imageAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(message);
    }
}
