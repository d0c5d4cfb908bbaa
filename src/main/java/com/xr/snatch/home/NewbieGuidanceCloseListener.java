/*
 * Closes the newbie guidance screen by finishing its activity when the close view is clicked.
 */
package com.xr.snatch.home;

import android.view.View;

class NewbieGuidanceCloseListener implements View.OnClickListener {
    final NewbieGuidanceActivity activity;

    NewbieGuidanceCloseListener(NewbieGuidanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {//关闭
        activity.finish();
    }
}
