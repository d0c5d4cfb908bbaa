/*
 * Shows the current selection count on the confirm button, so a count of 2 reads 完成(2).
 */
package com.xr.snatch.usercenter.selectorpicture;

/** 选中张数变化时更新“完成”按钮 */
class GridResponseListener implements ImageGridAdapter.ResponseListener {
	final ImageGridActivity activity;

	GridResponseListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int count) {
		activity.confirmButton.setText("完成(" + count + ")");
	}
}
