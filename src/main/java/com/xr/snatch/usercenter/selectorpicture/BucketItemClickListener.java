/*
 * Opens the image grid for the tapped album and closes the album screen straight away.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 打开相册的图片列表；选完或取消后直接回到晒单页
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final SelectPhotosActivity activity;

	BucketItemClickListener(SelectPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageBucket bucket = (ImageBucket) activity.imageList.get(position);
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The list travels as a Serializable extra, so the list object itself must implement
		// Serializable; ImageHelper fills it with an ArrayList.
		intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
		activity.startActivity(intent);
		activity.finish();
	}
}
