/*
 * Reuses the area picker's callback for a date: the three strings are parsed as year, month and
 * day and stored on the user-info screen. The positions are ignored.
 */
package com.xr.snatch.usercenter;

import com.xr.snatch.widget.AreaPicker;

class BirthdayPickListener implements AreaPicker.OnAreaSelectedListener {
    final UserCenterInformationActivity userCenterInformationActivity;

    BirthdayPickListener(UserCenterInformationActivity activity) {
        userCenterInformationActivity = activity;
    }

    @Override
    public void onSelected(String year, String month, String day, int yp, int mp, int dp) {
        // Integer.valueOf throws NumberFormatException if a picked string is not a plain integer.
        userCenterInformationActivity.year = Integer.valueOf(year);
        userCenterInformationActivity.month = Integer.valueOf(month);
        userCenterInformationActivity.day = Integer.valueOf(day);
    }
}
