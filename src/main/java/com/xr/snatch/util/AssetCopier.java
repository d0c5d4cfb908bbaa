/*
 * Copies each entry listed under the 'www' asset folder to a 'www' folder on external storage, off
 * the UI thread. startCopy runs an AssetCopyTask: onPreExecute shows a 'saving' dialog built on
 * the stored context, the background step calls copyAssetsToExternal, and onPostExecute dismisses
 * the dialog. The context must therefore be able to host a dialog.
 */
package com.xr.snatch.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

	private Context context;

	public AssetCopier(Context context) {
		this.context = context;
	}

	public void startCopy() {
		AssetCopyTask task = new AssetCopyTask(this);
		task.execute(new Void[0]);
	}

	/** 执行期间显示“正在保存...”对话框的任务 */
	abstract class DialogAsyncTask extends AsyncTask<Object, Object, Object> {
		AlertDialog.Builder builder;
		/**
		 * pb is created in onPreExecute and dismissed in onTaskFinished, so it exists only between
		 * those two callbacks.
		 */
		Dialog pb;

		@Override
		protected void onPostExecute(Object result) {
			// The background result is cast to Void, so it must be null, which AssetCopyTask
			// returns.
			onTaskFinished((Void) result);
		}

		protected void onTaskFinished(Void result) {
			pb.dismiss();
			onTaskResult(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			builder = new AlertDialog.Builder(context);
			builder.setTitle("正在保存...");
			pb = builder.show();
			super.onPreExecute();
		}
		public abstract void onTaskResult(Object result);
	}

	private boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	

	/** 复制assets/www下的文件到SD卡的www目录 */
	void copyAssetsToExternal() throws IOException {
		AssetManager assetManager = context.getAssets();
		String[] files = assetManager.list("www");
		int x = 0;
		int length = files.length;
		for (int i = 0; i < length; i++) {
			InputStream inputStream = context.getAssets().open("www/" + files[i]);
			try {
			byte[] buffer = new byte[1024];
			// The first chunk is read before the storage check. When storage is not mounted, the
			// asset is opened and read but nothing is written.
			x = inputStream.read(buffer);

			if (isSdCardMounted()) {
				File destinationFile = new File(Environment.getExternalStorageDirectory().getPath() + "/www/");
				if (!destinationFile.exists()) {
					destinationFile.mkdirs();
				}

				FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/www/" + files[i]);
				try {
				// The loop copies 1 KB chunks until read returns -1. An empty asset, where the
				// first read returns -1, leaves an empty file.
				while (x > 0) {
					fileOutputStream.write(buffer, 0, x);
					x = inputStream.read(buffer);
				}
				} finally {
					fileOutputStream.close();
				}
			}
			} finally {
				inputStream.close();
			}
		}
	}
}
