/*
 * Copies the paths of the selected grid images into Bimp.drr in list order and then closes the
 * grid.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.view.View;

/** 完成：选中图片的路径放入 Bimp.drr（最多3张） */
class ConfirmClickListener implements View.OnClickListener {
	final ImageGridActivity activity;

	ConfirmClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.imageList != null) {
			for (Object o : activity.imageList) {
				ImageItem item = (ImageItem) o;
				// Once drr holds MAX_COUNT paths, any further selections are skipped without
				// notice.
				if (item.isSelected && Bimp.drr.size() < ImageGridAdapter.MAX_COUNT) {
					Bimp.drr.add(item.imagePath);
				}
			}
		}
		activity.finish();
	}
}
