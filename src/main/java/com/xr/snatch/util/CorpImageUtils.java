/*
 * Starts the system image picker or crop screen for a calling activity, and turns a returned image
 * Uri into a file path. Each start method sends its intent through startActivityForResult with the
 * caller's request code, so the result comes back to that activity. getPath handles file Uris
 * directly and resolves document Uris on KitKat and later. Otherwise it asks the content resolver
 * for the DATA column.
 */
package com.xr.snatch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选择相册图片并裁剪（头像）。结果回到 activity 的 onActivityResult(requestCode)，
 * 裁剪结果以 extras "data" 的 Bitmap 返回。
 */
public class CorpImageUtils {
	public static final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	private final Activity activity;

	private CorpImageUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call builds a new object bound to the given activity; nothing is shared between calls.
	 */
	public static CorpImageUtils getInstance(Activity activity) {
		return new CorpImageUtils(activity);
	}

	/** 4.4 及以上：文档选择器，返回的 Uri 用 getPath 取文件路径 */
	public void SelectImageUriAfterKikat(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 4.4 以下：相册 */
	public void SelectImageUri(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 系统裁剪，正方形，输出 outputX*outputY */
	public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 图片 Uri 对应的文件路径，找不到时为 null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Uri queryUri = uri;
		String selection = null;
		String[] args = null;
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			String[] id = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For example, the document id primary:DCIM/a.jpg gives the external storage root
				// plus /DCIM/a.jpg. The part before the colon is not used.
				return Environment.getExternalStorageDirectory() + "/" + id[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = MediaStore.Images.Media._ID + "=?";
				// A media document id such as image:42 becomes a query on the images table for _ID
				// 42.
				args = new String[] { id[id.length - 1] };
			}
		}
		Cursor cursor = context.getContentResolver().query(queryUri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, and an empty result gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
