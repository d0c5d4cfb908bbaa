/*
 * Reads every image row from the external MediaStore, newest first, and groups the rows into
 * ImageBuckets by album display name. The list is cached in a single shared instance. init must
 * supply a context before the first getImages call, because the query goes through the stored
 * ContentResolver.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取手机图片，按相册（文件夹）分组
 */
public class ImageHelper {
	private static ImageHelper instance;
	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	public static synchronized ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/** 相册列表；refresh 为 false 时用上次读取的结果 */
	public List<ImageBucket> getImages(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// LinkedHashMap keeps albums in the order they are first seen. The album holding the
		// newest image therefore comes first, and each album's first item is its newest image.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(2);
				String name = cursor.getString(1);
				// Grouping is by display name only, so two folders with the same name share one
				// bucket.
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList();
					map.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		buckets = new ArrayList<ImageBucket>(map.values());
		return buckets;
	}
}
