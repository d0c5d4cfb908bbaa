/*
 * A Runnable whose run only sends an empty message with what 0 to the activity's taskHandler.
 */
package com.xr.snatch.base;

/**
 * startLoadTask() 的后台任务：加载结束后通知 taskHandler，由它切换到内容界面。
 */
class ActivityLoadTask implements Runnable {
	final BaseActivity activity;

	ActivityLoadTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.taskHandler.sendEmptyMessage(0);
	}
}
