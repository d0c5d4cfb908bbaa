/*
 * Turns the comment-submission reply into handler messages, so the work runs on the handler's
 * thread instead of inside the callback. An ACCESS_DATA_STATE of 1 or 2 becomes message 1 whatever
 * the method. Otherwise only a PUBLISH-COMMENT reply is forwarded, as 1001 or 1.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

/**
 *  提交评论请求回调
 * */
class GoodsEvaluateRequestListener implements ServerDao.RequestListener {
	final GoodsEvaluateActivity activity;
	
	GoodsEvaluateRequestListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map map) {
		String infoString = map.toString();
		Log.i("INFO", "3" + infoString);
		// The map must hold an Integer ACCESS_DATA_STATE, because unboxing a missing value throws
		// NullPointerException.
		final int STATE = (Integer) map.get("ACCESS_DATA_STATE");
		if (STATE == 1 || STATE == 2) {
			Message message = activity.handler.obtainMessage();
			message.what = 1;
			message.obj = map;
			activity.handler.sendMessage(message);
		} else {
			if ("PUBLISH-COMMENT".equals(map.get("JUDGEMETHOD"))) {
				// 0000 posts success; any other ERRORCODE posts the error case. Any other
				// JUDGEMETHOD posts nothing.
				if (map.get("ERRORCODE").equals("0000")) {
					Message message = activity.handler.obtainMessage();
					message.what = 1001;
					message.obj = map;
					activity.handler.sendMessage(message);
				} else {
					Message message = activity.handler.obtainMessage();
					message.what = 1;
					message.obj = map;
					activity.handler.sendMessage(message);
				}
			}
		}
	}
}
