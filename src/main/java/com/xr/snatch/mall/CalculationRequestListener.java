/*
 * Forwards the calculation-details reply to the activity's handler, with what 273 for ERRORCODE
 * "0000" and 274 for "0001" through "0003"; any other code leaves what at 0.
 */
package com.xr.snatch.mall;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class CalculationRequestListener implements ServerDao.RequestListener {
    
     final CalculationDetailsActivity activity;
    
     CalculationRequestListener(CalculationDetailsActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void requestListener(Map response) {
            activity.message = new Message();
            if (response.get("ERRORCODE").equals("0000")) {
                activity.message.what = 273;
            } else if (response.get("ERRORCODE").equals("0001")) {
                activity.message.what = 274;
            } else if (response.get("ERRORCODE").equals("0002")) {
                activity.message.what = 274;
            } else if (response.get("ERRORCODE").equals("0003")) {
                activity.message.what = 274;
            }
            // The response goes to activity.result and not to message.obj, so the handler has to
            // read it from that field.
            activity.result = response;
            activity.handler.sendMessage(activity.message);
        }
}
