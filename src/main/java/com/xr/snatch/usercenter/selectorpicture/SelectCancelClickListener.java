/*
 * Closes the album list screen without opening any album.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.view.View;

/** 取消选择相册 */
class SelectCancelClickListener implements View.OnClickListener {
	final SelectPhotosActivity activity;

	SelectCancelClickListener(SelectPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
