/*
 * Base handler for server replies: it stores each message's map in resultMap and, for what 1,
 * shows its ERRORDESTRIPTION in a toast, using App.app when no context was given. Subclasses that
 * call super.handleMessage first can then read resultMap and errortext.
 */
package com.xr.snatch.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xr.snatch.application.App;

import java.util.Map;

public class XRHandler extends Handler {

    protected Context mContext;
    protected String errortext = null;
    protected Map resultMap;

    public XRHandler(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        resultMap = (Map) msg.obj;
        if (msg.what == 1) {// 错误的返回
            errortext = (String) resultMap.get("ERRORDESTRIPTION");
            Toast.makeText(mContext != null ? mContext : App.app, errortext, Toast.LENGTH_SHORT).show();
        }
    }
}
