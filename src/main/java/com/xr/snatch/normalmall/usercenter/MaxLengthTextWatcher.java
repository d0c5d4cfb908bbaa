/*
 * Text watcher that limits the activity's advice input to 200 characters by cutting the text after
 * each change and moving the cursor to the end.
 */
package com.xr.snatch.normalmall.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

class MaxLengthTextWatcher implements TextWatcher {
    final NMlinkServiceActivity activity;
    private int maxLength;

    MaxLengthTextWatcher(NMlinkServiceActivity activity) {
        this.activity = activity;
        maxLength = 200;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the cut text fires afterTextChanged again, but the length is then exactly 200,
        // so this check fails and the recursion stops; pasting 205 characters keeps the first 200.
        if (s.toString().length() > maxLength) {
            activity.adviceInput.setText(s.toString().substring(0, maxLength));
            // Puts the cursor after the last kept character, position 200.
            activity.adviceInput.setSelection(maxLength);
        }
    }
}
