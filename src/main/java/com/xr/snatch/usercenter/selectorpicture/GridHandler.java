/*
 * Shows a short toast naming MAX_COUNT when the grid adapter reports the selection limit. It runs
 * on the looper of the thread that created it.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 选择超过上限时提示 */
class GridHandler extends Handler {
	final ImageGridActivity activity;

	GridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ImageGridAdapter.MSG_LIMIT) {
			Toast.makeText(activity, "最多选择" + ImageGridAdapter.MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
		}
	}
}
