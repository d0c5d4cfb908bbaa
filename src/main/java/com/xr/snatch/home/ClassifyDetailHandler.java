/*
 * Applies server results to ClassifyDetailActivity2 on the thread whose looper was current when
 * the handler was built, choosing by the message code that the request listener set. A successful
 * add to cart bumps the cart badge, and a failed add shows the error text. A successful search
 * rebuilds the goods list adapter from CLASSIFYGOODSINFO, and a failed search shows its error.
 * Both search outcomes end the loading state.
 */
package com.xr.snatch.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class ClassifyDetailHandler extends Handler {
    final ClassifyDetailActivity2 activity;

    ClassifyDetailHandler(ClassifyDetailActivity2 activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Map<String, Object> data = (Map<String, Object>) msg
                .obj;
        switch (msg.what) {
            case 275:
                // The badge stays hidden until the first successful add reveals it. After that the
                // count is only incremented locally, for example from 2 to 3, without reading a
                // total from the server.
                if(activity.cartCountView.getVisibility() == View.GONE){
                    activity.cartCountView.setVisibility(View.VISIBLE);
                }
                activity.cartCount += 1;
                activity.cartCountView.setText(activity.cartCount+"");
                activity.loadingDialog.dismissProgress();
                break;
            case 276:
                AppUtils.showToast(activity.context, (String) data.get("ERRORDESTRIPTION"));
                activity.loadingDialog.dismissProgress();
                break;
            case 1001:
                if(data != null){
                    activity.goodsList = (List<Map<String, String>>) data.get("CLASSIFYGOODSINFO");
                    activity.adapter = activity.new GoodsAdapter2();
                    activity.listView.setAdapter(activity.adapter);
                }
                activity.finishLoading();
                break;
            case 1002:
                String errorCode = "";
                if(data != null){
                    errorCode = (String) data.get("ERRORDESTRIPTION");
                    AppUtils.showToast(activity, errorCode);
                }
                activity.finishLoading();
                break;
        }

    }

}
