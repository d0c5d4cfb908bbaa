/*
 * Closes the image grid without adding anything to Bimp.drr.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.view.View;

/** 取消选择图片 */
class CancelClickListener implements View.OnClickListener {
	final ImageGridActivity activity;

	CancelClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
