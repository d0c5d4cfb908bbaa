/*
 * Caps LinkServicerActivity's adviceEdit at 200 characters by cutting the text in afterTextChanged
 * and putting the cursor at the end.
 */
package com.xr.snatch.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

class MaxLengthTextWatcher implements TextWatcher {
    final LinkServicerActivity activity;
    private int maxLength;

    MaxLengthTextWatcher(LinkServicerActivity act) {
        this.activity = act;
        this.maxLength = 200;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > maxLength) {
            // setText runs this watcher again, but the text is then exactly 200 long, so the check
            // fails and the loop stops; for example, pasting 230 characters keeps the first 200.
            activity.adviceEdit.setText(s.toString().substring(0, maxLength));
            activity.adviceEdit.setSelection(maxLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
