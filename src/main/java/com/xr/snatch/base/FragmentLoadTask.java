/*
 * A Runnable whose run only sends an empty message with what 0 to the fragment's taskHandler.
 */
package com.xr.snatch.base;

/**
 * startLoadTask() 的后台任务：加载结束后通知 taskHandler，由它切换到内容界面。
 */
class FragmentLoadTask implements Runnable {
	final BaseFragment fragment;

	FragmentLoadTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.taskHandler.sendEmptyMessage(0);
	}
}
