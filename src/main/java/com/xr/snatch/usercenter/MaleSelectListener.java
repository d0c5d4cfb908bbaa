/*
 * Handles the male option in the gender dialog. It highlights the clicked option with one
 * drawable, resets the other option's background and records "M" in tempText. Nothing is sent at
 * this point; GenderConfirmListener reads tempText when confirm is pressed.
 */
package com.xr.snatch.usercenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

class MaleSelectListener implements View.OnClickListener {
    final UserCenterInformationActivity userCenterInformationActivity;
    private final TextView selectedView;
    private final Drawable selectedBackground;
    private final TextView otherView;
    private final Drawable otherBackground;

    MaleSelectListener(UserCenterInformationActivity activity,
                       TextView selectedView, Drawable selectedBackground,
                       TextView otherView, Drawable otherBackground) {
        this.userCenterInformationActivity = activity;
        this.selectedView = selectedView;
        this.selectedBackground = selectedBackground;
        this.otherView = otherView;
        this.otherBackground = otherBackground;
    }

    @Override
    public void onClick(View view) {
        // Both backgrounds are set on every click, so a highlight left on the other option by an
        // earlier click is cleared.
        selectedView.setBackgroundDrawable(selectedBackground);
        otherView.setBackgroundDrawable(otherBackground);
        userCenterInformationActivity.tempText = "M";
    }
}
