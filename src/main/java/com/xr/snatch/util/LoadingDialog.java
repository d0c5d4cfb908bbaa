/*
 * Holds one AlertDialog that is created up front. When shown, the dialog gets a progress layout
 * sized to 130dp square, with the given message. showProgress shows the dialog before it sets
 * content and size on its window. cancelProgress and dismissProgress close that same dialog.
 */
package com.xr.snatch.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.xr.snatch.R;

public class LoadingDialog {
	private AlertDialog dialog;
	private Activity activity;

	public LoadingDialog(Activity activity) {
		this.activity = activity;
		dialog = new AlertDialog.Builder(activity).create();
	}

	/** 显示进度框 */
	public void showProgress(String msg) {
		DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
		float density = displaymetrics.density;

		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		// 设定显示的大小改成130dp
		window.setLayout((int) (130 * density), (int) (130 * density));

		TextView tv = (TextView) window.findViewById(R.id.tv_loadingmsg);
		// The message is skipped if the layout has no view with that id.
		if (tv != null)
			tv.setText(msg);

	}

	/** 设置点击窗口外部是否关闭窗口 */
	public void setCancelOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/** 取消进度框 */
	public void cancelProgress() {
		dialog.cancel();
	}

	/** 关闭进度框 */
	public void dismissProgress() {
		dialog.dismiss();
	}
}
