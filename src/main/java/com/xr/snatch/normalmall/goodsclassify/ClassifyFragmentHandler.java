/*
 * Handles replies for the category list fragment: code 17 puts the returned MARTCLASSIFY list into
 * dataList and refreshes the adapter, while 18 passes the error text to showEmptyMessage.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.XRHandler;

import java.util.List;

class ClassifyFragmentHandler extends XRHandler {

    final ClassifyFragment fragment;

    ClassifyFragmentHandler(ClassifyFragment fg, Context context) {
        super(context);
        fragment = fg;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is cancelled and the raw result map is logged for every code, before
        // the switch.
        fragment.loadingDialog.cancelProgress();
        Log.i("YIREN", resultMap.toString());
        switch (msg.what) {
        case 17:
            // Replaces the whole category list, with no paging. The adapter is notified before
            // showMainView() runs.
            fragment.dataList = (List) resultMap.get("MARTCLASSIFY");
            

            fragment.adapter.notifyDataSetChanged();
            fragment.showMainView();
            break;
        case 18:
            String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");
            // Only the error text is passed on; dataList and the adapter are left as they were.
            fragment.showEmptyMessage(errorInfo);
            break;
        }
    }
}
