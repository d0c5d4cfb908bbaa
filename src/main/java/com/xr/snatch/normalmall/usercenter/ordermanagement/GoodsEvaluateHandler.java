/*
 * Handles the messages that GoodsEvaluateRequestListener posts for the comment submission. Code 1
 * shows the server's ERRORDESTRIPTION and closes the progress. Code 1001 closes the progress,
 * returns the order number to the caller with result code 1, posts a refresh event and finishes.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.xr.snatch.application.App;
import com.xr.snatch.entities.RefreshEventType;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 *  商品评价Handler
 * */
class GoodsEvaluateHandler extends Handler {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateHandler(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		switch (msg.what) {
		case 1:
			// With a null msg.obj both cases do nothing, so helper.cancelProgress() is not called.
			if (map != null) {
				String info = (String) map.get("ERRORDESTRIPTION");
				AppUtils.showToast(App.app, info);
				activity.helper.cancelProgress();
			}
			break;
		case 1001:// 评论成功
			if (map != null) {
				activity.helper.cancelProgress();
				AppUtils.showToast(activity, "提交成功");
				// The caller gets the order number back in the orderno extra, and EventBus
				// subscribers get an evaluate_c event for the same order.
				Intent intent1 = new Intent();
				intent1.putExtra("orderno", activity.orderNo);
				activity.setResult(1, intent1);
				EventBus.getDefault().post(new RefreshEventType(
						"evaluate_c", activity.orderNo));
				activity.finish();
			}
			break;
		}
	}
}
