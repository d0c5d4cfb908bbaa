/*
 * Wraps a Context for toasts: showToast uses the long duration, and showDebugToast adds a fixed
 * prefix and uses the short duration.
 */
package com.xr.snatch.mainfragment;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    Context context;

    public ToastHelper(Context context){
        this.context = context;
    }
    public void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    public void showDebugToast(String msg){
        Toast.makeText(context, "调用fun2:" + msg, Toast.LENGTH_SHORT).show();
    }

}
