/*
 * Switches the shared mall pager to the tapped tab index without a page-change animation.
 */
package com.xr.snatch.normalmall;

import android.view.View;

class MallIndicatorListener implements NMFragmentIndicator.OnIndicateListener {

    @Override
    public void onIndicate(View v, int which) {
        NormalMallHomeFragmentActivity.mPager.setCurrentItem(which, false);
    }
}
