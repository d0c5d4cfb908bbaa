/*
 * Feeds the album list, where each row is one ImageBucket shown as a cover picture above its name
 * and count, such as Camera(12). Rows are built in code rather than inflated, and they are reused
 * through convertView.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：封面（第一张图片）和“相册名(张数)”
 */
class BucketAdapter extends BaseAdapter {
	final Activity activity;
	final List buckets;

	BucketAdapter(Activity activity, List buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			// 100 dp converted to pixels; at a density of 2.0 the cover is 200 px tall.
			int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
			cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			ImageView cover = new ImageView(activity);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
			cell.addView(new TextView(activity));
		}
		ImageBucket bucket = (ImageBucket) buckets.get(position);
		((TextView) cell.getChildAt(1)).setText(bucket.bucketName + "(" + bucket.count + ")");
		ImageView cover = (ImageView) cell.getChildAt(0);
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			// The first image is used as the cover; ImageHelper orders each album newest first.
			ImageLoader.getInstance().displayImage("file://" + ((ImageItem) bucket.imageList.get(0)).imagePath, cover);
		} else {
			// An album with no images falls back to the shared SelectPhotosActivity.bimap.
			cover.setImageBitmap(SelectPhotosActivity.bimap);
		}
		return cell;
	}
}
