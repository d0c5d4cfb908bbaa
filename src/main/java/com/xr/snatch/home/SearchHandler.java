/*
 * Applies hot-search results to SearchActivity. On 1001 it stores the HOTSEARCHLIST words, shows
 * them in the grid through an ArrayAdapter with the item_search layout, and attaches a listener
 * that opens a search for the tapped word. On 1002 it shows the error description as a toast.
 */
package com.xr.snatch.home;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.xr.snatch.R;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.Map;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Map<String, Object> data = (Map<String, Object>) msg.obj;
        switch (msg.what) {
            case 1001:
                if (data != null) {
                    // The click listener looks words up by position in this same list, so it must
                    // stay in step with what the adapter displays.
                    activity.hotWords = (ArrayList<String>) data.get("HOTSEARCHLIST");
                    activity.adapter = new ArrayAdapter<String>(activity, R.layout.item_search, activity.hotWords);
                    activity.gridView.setAdapter(activity.adapter);
                    activity.gridView.setOnItemClickListener(new SearchItemClickListener(this));
                }
                break;
            case 1002:
                String errorCode = "";
                if (data != null) {
                    errorCode = (String) data.get("ERRORDESTRIPTION");
                    AppUtils.showToast(activity, errorCode);
                }
                break;
        }
    }
}
