/*
 * A concrete AssetCopier.DialogAsyncTask: its background step runs copyAssetsToExternal, prints
 * any IOException and returns null, and nothing more happens on completion.
 */
package com.xr.snatch.util;

import java.io.IOException;

class AssetCopyTask extends AssetCopier.DialogAsyncTask {

	final AssetCopier copier;
	
	AssetCopyTask(AssetCopier assetCopier) {
		assetCopier.super();
		copier = assetCopier;
	}

	protected Void doCopy(Void... params) {
		try {
			copier.copyAssetsToExternal();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onTaskResult(Object result) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doCopy((Void[]) params);
	}
}
