/*
 * Closes the teletext detail screen by finishing its activity when the back view is clicked.
 */
package com.xr.snatch.home;

import android.view.View;

class TeletextBackClickListener implements View.OnClickListener {
    final TeletextDetailActivity activity;

    TeletextBackClickListener(TeletextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
